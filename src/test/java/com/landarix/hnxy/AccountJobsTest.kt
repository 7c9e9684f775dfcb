/*
 * Drives the account screens end to end under Robolectric against the in-process backend. Each
 * test builds MainActivity, or a screen the app started, then types and taps through the real
 * views. It checks dialogs, toasts, the session saved in MMKV and the AppViewModel LiveData.
 * Screens the app starts are brought up by next(), and results flow back to the screen that
 * started them through result(). SMS codes and password checks are read straight from the backend,
 * and tests that start logged in seed the session through Ui.login.
 */
package com.landarix.hnxy

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.landarix.hnxy.ui.common.activity.MainActivity
import com.landarix.hnxy.ui.common.activity.WebViewActivity
import com.landarix.hnxy.ui.user.activity.*
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.util.wechat.WeChatApiHolder
import com.landarix.hnxy.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Account jobs 24-27: log in (code, password, one-click, WeChat), bind a phone after WeChat, settings, 401 logout. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * The application's shadow records started intents, granted permissions and shown toasts.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Read anew on every access, so it follows the view model that Ui.restart rebuilds.
     */
    private val vm get() = Ui.appViewModel()
    /**
     * Set only by mine(), so main, backToMain and openLoginFromMain work only after mine() has
     * run.
     */
    private lateinit var mainCtl: ActivityController<MainActivity>
    private val main get() = mainCtl.get()
    /**
     * Controllers of screens built by next(), so a test can later pause and resume one, as the
     * notification test does.
     */
    private val ctls = mutableMapOf<Activity, ActivityController<*>>()

    /** The main screen on its Mine tab. */
    private fun mine(): MainActivity {
        // setup() takes MainActivity through create, start and resume. The wait lets start-up work
        // settle, and any dialog shown at start is closed so it does not cover the tabs.
        mainCtl = Robolectric.buildActivity(MainActivity::class.java).setup()
        Ui.idle(300)
        ShadowDialog.getLatestDialog()?.dismiss()
        var v = Ui.find(main.window.decorView) { it is TextView && it.text.toString() == "我的" }
        // The matching label may lack a click listener, so the search climbs to the nearest parent
        // that has one; v!! fails the test when none does.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick(); Ui.idle()
        return main
    }

    /** Back on the main screen (it resumes, as Android does when the screen above closes). */
    private fun backToMain() { mainCtl.pause().resume(); Ui.idle(300) }

    /**
     * Idles after setting the text so that work posted by the change runs before the next step.
     */
    private fun Activity.type(id: Int, s: String) { findViewById<EditText>(id).setText(s); Ui.idle() }

    /** A person taps the same view again only after a moment (the app's debounce is 500 ms). */
    private fun Activity.tap(id: Int) = findViewById<View>(id).let { if (ClickDebouncer.lastView === it) Ui.idle(500); it.performClick(); Ui.idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Lists the visible, non-blank texts of the latest dialog in view order; it fails when no
     * dialog was shown.
     */
    private fun dialog() = Ui.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    private fun dialogTap(text: String) {
        Ui.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text.toString() == text }!!.performClick(); Ui.idle()
    }

    /** The latest toast's text, once (the next call waits for a newer one). */
    private fun toast() = app.shownToasts.lastOrNull()?.view?.let { (Ui.find(it) { v -> v is TextView } as TextView).text.toString() }.also { ShadowToast.reset() }

    /**
     * Builds cls with the intent StartUi.started gives for it and keeps its controller in ctls.
     */
    private fun <T : Activity> next(cls: Class<T>): T =
        Robolectric.buildActivity(cls, StartUi.started(cls)).setup().also { ctls[it.get()] = it; Ui.idle() }.get()

    private fun started(cls: Class<*>): Int {
        var n = 0
        // Drains the queue of started intents and counts those aimed at cls. The queue is empty
        // afterwards, so a later call counts only newer starts.
        while (true) (app.nextStartedActivity ?: return n).let { if (it.component?.className == cls.name) n++ }
    }

    /** The result a closed screen hands back to the one that started it. */
    private fun result(from: Activity, to: Activity) = shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    /**
     * Polls the backend until it holds a code for tel, then returns it; waitFor fails the test
     * after its timeout.
     */
    private fun code(tel: String): String { Ui.waitFor("SMS code for $tel") { TestApp.server.lastSmsCode(tel) != null }; return TestApp.server.lastSmsCode(tel)!! }

    /** WeChat's answer to an auth request, as the open SDK hands it to WXEntryActivity (WeChat itself is not installed). */
    private fun weChatAnswers(code: String) {
        val b = Bundle()
        // Builds a successful auth answer (errCode 0) carrying the given code, written into the
        // bundle the entry activity is started with.
        SendAuth.Resp().apply { errCode = 0; this.code = code; state = "wechat_sdk_oauth" }.toBundle(b)
        val content = "weixin://sendresp?appid=" + WeChatApiHolder.APP_ID
        // The message extras carry the app id, and the checksum comes from the SDK's own routine
        // over the same content, version 0 and package.
        Ui.launch(WXEntryActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(b)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0).putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 1)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm")))
        Ui.idle(300)
    }

    private fun post(path: String, json: String) = Ui.http(TestApp.server.baseUrl() + path, json)

    /**
     * Asks the backend directly for a password login (loginType 2); state 1 counts as success, so
     * the check leaves the app's session untouched.
     */
    private fun passwordWorks(tel: String, pwd: String) = JsonParser.parseString(post("mine/new/login", """{"loginType":2,"tel":"$tel","password":"$pwd"}""")).asJsonObject["state"].asInt == 1

    /** The second seeded user (no password set) logged in by SMS code, session kept as the app keeps it. */
    private fun loginSecondUser() {
        post("mine/sendphonecode", """{"tel":"13900139000","sendCodeType":1}""")
        // loginType 1 is the code login. Only the token is saved here, unlike Ui.login, which also
        // saves the user info.
        val token = JsonParser.parseString(post("mine/new/login", """{"loginType":1,"tel":"13900139000","code":"${code("13900139000")}"}""")).asJsonObject["data"].asString
        MMKV.defaultMMKV().encode("key_userToken", token)
        Ui.restart()
    }

    private fun openLogin(): LoginActivity { mine().tap(R.id.llUser); return next(LoginActivity::class.java) }

    @Test
    fun loginBySmsCodeAfterAgreeingFillsTheMineTab() {
        val login = openLogin()
        login.type(R.id.etPhone, "1380013")
        login.tap(R.id.tvGetCode)
        // Seven digits is not a valid phone number: a dialog refuses it and the backend records no
        // code.
        assertEquals(listOf("温馨提示", "请输入正确的手机号", "确定"), dialog()); dialogTap("确定")
        assertNull(TestApp.server.lastSmsCode("1380013"))
        login.type(R.id.etPhone, "13800138000")
        login.tap(R.id.tvGetCode)
        // A valid number starts the countdown at once and disables the button while it runs.
        assertEquals("剩余60s", login.text(R.id.tvGetCode)); assertFalse(login.findViewById<View>(R.id.tvGetCode).isEnabled)
        Ui.waitFor("code sent") { toast() == "验证码已发送" }

        login.type(R.id.etPwd, "000000")
        login.tap(R.id.tvLogin)
        // A login before the agreement box is ticked is refused by a dialog, whatever the code.
        assertEquals("请先阅读并同意用户协议和隐私政策", dialog()[1]); dialogTap("确定")
        val terms = login.findViewById<TextView>(R.id.tvPrivacy).text as Spanned
        for (page in listOf("隐私政策", "用户协议")) {
            // getSpans over the single index where the page's name starts must find exactly one
            // clickable span. That span opens a WebViewActivity titled with the page's name.
            terms.getSpans(terms.indexOf(page), terms.indexOf(page), ClickableSpan::class.java).single().onClick(login.findViewById(R.id.tvPrivacy))
            assertEquals(page, next(WebViewActivity::class.java).text(R.id.tvTitle))
        }
        login.tap(R.id.ivAgree)
        login.tap(R.id.tvLogin)
        Ui.waitFor("wrong code refused") { toast() == "验证码错误或已失效" }
        // A wrong code leaves the screen open and no token in the view model.
        assertFalse(login.isFinishing); assertNull(vm.tokenLiveData.value)

        login.type(R.id.etPwd, code("13800138000"))
        login.tap(R.id.tvLogin)
        Ui.waitFor("logged in") { login.isFinishing }
        val token = vm.tokenLiveData.value!!
        assertEquals("13800138000", vm.userInfoLiveData.value!!.tel)
        // The token is kept in MMKV under the session key as well as in the view model.
        assertEquals(token, MMKV.defaultMMKV().decodeString("key_userToken"))
        backToMain()
        assertTrue(Ui.texts(main).containsAll(listOf("星元玩家", "13800138000", "星元币：50000")))
        assertNull("a request after the login went without the token", vm.errorCodeLiveData.value)
    }

    @Test
    fun loginByPasswordChecksThePasswordRule() {
        val login = openLogin()
        // tvChange switches to password mode: the label flips, the field masks its input and the
        // code button hides.
        login.tap(R.id.tvChange)
        assertEquals("验证码登录", login.text(R.id.tvChange)); assertEquals("密码", login.text(R.id.tvPwd))
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, login.findViewById<EditText>(R.id.etPwd).inputType)
        assertFalse(login.findViewById<View>(R.id.tvGetCode).isShown)
        login.tap(R.id.ivAgree)
        login.type(R.id.etPhone, "13800138000")
        // Letters only, digits only, three characters and eighteen characters each break the 6-16
        // letters-and-digits rule and are refused at once, with no waiting.
        for (weak in listOf("abcdefgh", "12345678", "ab1", "abc123456789012345")) {
            login.type(R.id.etPwd, weak); login.tap(R.id.tvLogin)
            assertEquals(weak, "请输入6-16位字母和数字组合的密码", toast())
        }
        // abc99999 fits the rule but is not the seeded password, so the backend refuses it.
        login.type(R.id.etPwd, "abc99999"); login.tap(R.id.tvLogin)
        Ui.waitFor("wrong password refused") { toast() == "手机号或密码错误" }
        assertFalse(login.isFinishing)
        // abc12345 is the same password Ui.login uses for this number.
        login.type(R.id.etPwd, "abc12345"); login.tap(R.id.tvLogin)
        Ui.waitFor("logged in") { login.isFinishing }
        assertEquals("星元玩家", vm.userInfoLiveData.value!!.nickname)
    }

    @Test
    fun oneClickAndWeChatLoginReachTheirStandInsAndLeaveTheOtherWaysOpen() {
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Opening and closing login once with the permission granted must leave the
        // permission_read_phone flag in MMKV.
        openLogin().finish()
        assertTrue(MMKV.defaultMMKV().decodeBool("permission_read_phone"))
        val before = ShadowDialog.getShownDialogs().size
        val login = openLoginFromMain()
        // Opening login from the main screen shows exactly one new dialog, and that dialog must
        // already be closed.
        val loading = ShadowDialog.getShownDialogs().drop(before).single()
        assertFalse("one-click pre-login answered, loading closed", loading.isShowing)
        login.tap(R.id.llWxLogin)
        assertEquals("请先阅读并同意用户协议和隐私政策", dialog()[1]); dialogTap("确定")
        login.tap(R.id.ivAgree)
        login.tap(R.id.llWxLogin)
        assertFalse(WeChatApiHolder.api!!.isWXAppInstalled)
        // With WeChat not installed, the tap starts no entry activity, and the login screen stays
        // open without a token.
        assertEquals(0, started(WXEntryActivity::class.java))
        assertFalse(login.isFinishing); assertNull(vm.tokenLiveData.value)
        assertTrue(Ui.texts(login).containsAll(listOf("获取验证码", "密码登录", "登录", "微信登录")))
    }

    @Test
    fun weChatLoginOfANewWeChatBindsAPhoneThenLogsIn() {
        val login = openLogin()
        login.tap(R.id.ivAgree); login.tap(R.id.llWxLogin)
        // An unknown WeChat code makes the app ask for a phone number before it can log in.
        weChatAnswers("wx-new-0001")
        Ui.waitFor("a phone asked for") { toast() == "请先绑定手机号" }
        val bind = next(WxBindPhoneActivity::class.java)
        assertEquals("绑定手机号", bind.text(R.id.tvTitle)); assertFalse(bind.findViewById<View>(R.id.tvBinding).isEnabled)
        // Ten digits is refused just as seven was.
        bind.type(R.id.etPhone, "1370013700"); bind.tap(R.id.tvGetCode)
        assertEquals("请输入正确的手机号", dialog()[1]); dialogTap("确定")
        bind.type(R.id.etPhone, "13700137000"); bind.tap(R.id.tvGetCode)
        bind.type(R.id.etCode, code("13700137000")); bind.tap(R.id.tvBinding)
        Ui.waitFor("bound and logged in") { bind.isFinishing }
        // Handing the bind screen's result to login closes login too.
        result(bind, login)
        assertTrue(login.isFinishing)
        assertEquals("13700137000", vm.userInfoLiveData.value!!.tel); assertTrue(vm.userInfoLiveData.value!!.weiXinIsBand)
        backToMain()
        assertTrue(Ui.texts(main).contains("13700137000"))

        // After logout, the same WeChat code now maps to the bound phone and logs in without the
        // bind step.
        vm.logout(); backToMain()
        val again = openLoginFromMain()
        again.tap(R.id.ivAgree); again.tap(R.id.llWxLogin)
        weChatAnswers("wx-new-0001")
        Ui.waitFor("the same WeChat logs straight in") { again.isFinishing }
        assertEquals("13700137000", vm.userInfoLiveData.value!!.tel)
    }

    private fun openLoginFromMain(): LoginActivity { main.tap(R.id.llUser); return next(LoginActivity::class.java) }

    private fun settings(): SettingActivity {
        // The settings tap waits until user info has loaded.
        mine(); Ui.waitFor("user info") { vm.userInfoLiveData.value != null }
        main.tap(R.id.tvSetting); return next(SettingActivity::class.java)
    }

    @Test
    fun settingsSetsAPasswordWhenNoneIsSetThenChangesIt() {
        // The second user has no password, so the password row opens SetPwdActivity; once a
        // password is set, the same row opens ChangePwdActivity.
        loginSecondUser()
        val set = settings()
        set.tap(R.id.rlPwd)
        val setPwd = next(SetPwdActivity::class.java)
        // abcdef has no digit and is refused.
        setPwd.type(R.id.etPwd, "abcdef"); setPwd.tap(R.id.tvComplete)
        assertEquals("请输入6-16位字母和数字组合的密码", toast())
        setPwd.type(R.id.etPwd, "pass1234"); setPwd.tap(R.id.tvComplete)
        Ui.waitFor("password set") { setPwd.isFinishing }
        assertTrue(passwordWorks("13900139000", "pass1234"))

        set.tap(R.id.rlPwd)
        val change = next(ChangePwdActivity::class.java)
        // Two visibility taps bring the new-password field back to masked input.
        change.tap(R.id.ivVisibility); change.tap(R.id.ivVisibility)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, change.findViewById<EditText>(R.id.etNewPwd).inputType)
        // The backend checks the old password, while the new one's length is checked locally
        // before any request.
        change.type(R.id.etOldPwd, "pass0000"); change.type(R.id.etNewPwd, "word5678"); change.tap(R.id.tvComplete)
        Ui.waitFor("wrong old password refused") { toast() == "原密码错误" }
        change.type(R.id.etOldPwd, "pass1234"); change.type(R.id.etNewPwd, "word"); change.tap(R.id.tvComplete)
        assertEquals("密码需为6-16位字母和数字组合", toast())
        change.type(R.id.etNewPwd, "word5678"); change.tap(R.id.tvComplete)
        Ui.waitFor("password changed") { change.isFinishing }
        assertEquals("修改成功", toast())
        // The backend now accepts only the new password.
        assertTrue(passwordWorks("13900139000", "word5678")); assertFalse(passwordWorks("13900139000", "pass1234"))
    }

    @Test
    fun settingsChangesThePhoneInTwoSmsSteps() {
        Ui.login()
        val set = settings()
        assertEquals("13800138000", set.text(R.id.tvPhone))
        set.tap(R.id.rlPhone)
        val bp = next(BindingPhoneActivity::class.java)
        assertEquals("13800138000", bp.text(R.id.etPhoneOld))
        bp.tap(R.id.tvGetCodeOld)
        val old = code("13800138000")
        // Types a code other than the real one: if the real code is 000000, 111111 is typed
        // instead.
        bp.type(R.id.etCodeOld, if (old == "000000") "111111" else "000000"); bp.tap(R.id.tvNet)
        Ui.waitFor("wrong old code refused") { toast() == "验证码错误或已失效" }
        // A refused old code keeps the first step shown.
        assertTrue(bp.findViewById<View>(R.id.clOld).isShown)
        bp.type(R.id.etCodeOld, old); bp.tap(R.id.tvNet)
        Ui.waitFor("step two") { !bp.findViewById<View>(R.id.clOld).isShown }
        bp.type(R.id.etPhoneNew, "1361111222"); bp.tap(R.id.tvGetCodeNew)
        assertEquals("请输入正确的手机号", dialog()[1]); dialogTap("确定")
        bp.type(R.id.etPhoneNew, "13900139000"); bp.tap(R.id.tvGetCodeNew)
        // 13900139000 belongs to the second seeded user, so the backend refuses to bind it.
        Ui.waitFor("a bound phone refused") { toast() == "该手机号已被绑定" }
        bp.type(R.id.etPhoneNew, "13611112222"); bp.tap(R.id.tvGetCodeNew)
        bp.type(R.id.etCodeNew, code("13611112222")); bp.tap(R.id.tvBinding)
        Ui.waitFor("changed") { bp.isFinishing }
        assertEquals("换绑成功", toast())
        result(bp, set)
        // The settings row masks the middle four digits of the new number.
        assertEquals("136****2222", set.text(R.id.tvPhone))
        // The password follows the account to the new number.
        assertTrue(passwordWorks("13611112222", "abc12345")); assertFalse(passwordWorks("13800138000", "abc12345"))
    }

    @Test
    fun settingsBindsWeChatThenChangesIt() {
        Ui.login()
        var set = settings()
        assertEquals("绑定微信", set.text(R.id.tvBindWx))
        set.tap(R.id.rlWx)
        // WeChat is not installed, so the auth answer is delivered by weChatAnswers.
        assertFalse(WeChatApiHolder.api!!.isWXAppInstalled)
        weChatAnswers("wx-bind-1111")
        Ui.waitFor("bound") { set.text(R.id.tvNickName) == "微信用户1111" }
        // Closing settings and resuming main must bring user info that shows WeChat bound.
        set.finish(); backToMain()
        Ui.waitFor("user info refreshed") { vm.userInfoLiveData.value!!.weiXinIsBand }
        main.tap(R.id.tvSetting); set = next(SettingActivity::class.java)
        // Once WeChat is bound, the row offers rebinding and opens BindingWxActivity.
        assertEquals("已绑定，点击换绑", set.text(R.id.tvBindWx))
        set.tap(R.id.rlWx)
        val wx = next(BindingWxActivity::class.java)
        assertEquals("微信用户1111", wx.text(R.id.tvName))
        wx.tap(R.id.tvChange)
        weChatAnswers("wx-bind-2222")
        Ui.waitFor("changed") { wx.isFinishing }
        assertEquals("微信绑定成功", toast())
        // The new nickname reaches settings through the result of the closed screen.
        result(wx, set)
        assertEquals("微信用户2222", set.text(R.id.tvNickName))
    }

    @Test
    fun settingsNotificationsAddressBookAndLogout() {
        Ui.login()
        val set = settings()
        assertEquals("已开启", set.text(R.id.tvNotificationStatus))
        // Notifications are turned off outside the app, and tapping the row opens the app
        // notification settings.
        shadowOf(set.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        set.tap(R.id.rlNotification)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, app.nextStartedActivity.action)
        // Resuming settings re-reads the notification status.
        ctls[set]!!.pause().resume()
        assertEquals("未开启", set.text(R.id.tvNotificationStatus))
        set.tap(R.id.rlAddress)
        val book = next(AddressActivity::class.java)
        // The contacts arrive later, so the test waits for both rows.
        Ui.waitFor("address book") { Ui.texts(book).containsAll(listOf("张三 13800138000", "李四 13912345678")) }
        book.finish()

        set.tap(R.id.tvLogout)
        // Logout closes settings at once and clears the token, the user info and the saved token.
        assertTrue(set.isFinishing)
        assertNull(vm.tokenLiveData.value); assertNull(vm.userInfoLiveData.value)
        assertNull(MMKV.defaultMMKV().decodeString("key_userToken"))
        backToMain()
        assertTrue(Ui.texts(main).containsAll(listOf("点击登录", "登录后查看盲盒、商品与订单")))
        main.tap(R.id.tvSetting)
        // Once logged out, the settings button opens login exactly once.
        assertEquals(1, started(LoginActivity::class.java))
    }

    @Test
    fun cancelAccountWantsAReasonOf50To300CharsAndAConfirmation() {
        Ui.login()
        val set = settings()
        set.tap(R.id.rlCancelAccount)
        val ca = next(CancelAccountActivity::class.java)
        ca.tap(R.id.tvOk)
        val reason = ShadowDialog.getLatestDialog()
        // 49 characters is one short of the 50-300 range, so a toast refuses it and the dialog
        // stays open.
        reason.findViewById<EditText>(R.id.etReason).setText("因".repeat(49))
        reason.findViewById<View>(R.id.tvOk).performClick(); Ui.idle()
        assertEquals("请输入50-300字的注销原因", toast()); assertTrue(reason.isShowing)
        reason.findViewById<EditText>(R.id.etReason).setText("因".repeat(50))
        // The 500 ms wait lets the same OK button be tapped again. 50 characters then closes the
        // reason dialog and brings up the confirmation.
        Ui.idle(500); reason.findViewById<View>(R.id.tvOk).performClick(); Ui.idle()
        assertFalse(reason.isShowing)
        assertEquals(listOf("温馨提示", "一旦注销不可恢复，请确认执行该操作", "确定", "取消"), dialog())
        dialogTap("取消")
        // Cancelling the confirmation leaves the account usable.
        assertTrue(passwordWorks("13800138000", "abc12345"))

        ca.tap(R.id.tvOk)
        // Four characters repeated 13 times make 52, inside the range.
        ShadowDialog.getLatestDialog().run { findViewById<EditText>(R.id.etReason).setText("不再使用".repeat(13)); findViewById<View>(R.id.tvOk).performClick() }
        Ui.idle(); dialogTap("确定")
        Ui.waitFor("account closed") { ca.isFinishing }
        assertFalse(passwordWorks("13800138000", "abc12345"))
        assertNull(vm.tokenLiveData.value)
        val intent = app.nextStartedActivity
        // Closing the account starts MainActivity with EXTRA_INT 3, and newIntent hands that
        // intent to the existing main screen.
        assertEquals(MainActivity::class.java.name, intent.component!!.className); assertEquals(3, intent.getIntExtra("EXTRA_INT", 0))
        mainCtl.newIntent(intent); backToMain()
        assertTrue(Ui.texts(main).contains("点击登录"))
    }

    @Test
    fun anExpiredTokenLogsOutAndOpensTheLoginScreenOnce() {
        Ui.login()
        mine()
        assertTrue(Ui.texts(main).contains("星元玩家"))
        // Resetting the backend to its seed drops the session the old token belongs to. The
        // started queue is emptied so that the count below sees only new starts.
        TestApp.server.reset()
        app.clearNextStartedActivities()
        // Opening coupons makes requests with the stale token.
        main.tap(R.id.tvCoupon)
        next(CouponActivity::class.java)
        backToMain()
        Ui.waitFor("logged out") { vm.tokenLiveData.value == null }
        // The extra wait lets any further failing requests land, so a second login start would be
        // counted.
        Ui.idle(500)
        assertEquals(1, started(LoginActivity::class.java))
        assertNull(MMKV.defaultMMKV().decodeString("key_userToken"))
        assertTrue(Ui.texts(main).contains("点击登录"))
    }
}
