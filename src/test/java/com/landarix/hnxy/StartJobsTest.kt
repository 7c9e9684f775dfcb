/*
 * Tests the start and common screens under ui/ against TestApp's server: consent, splash, main
 * tabs, update checks, push landing, box and store lists and the mine tab. StartUi gathers the
 * shared helpers. They read Robolectric's queue of started intents and launch the screen an intent
 * names. They also seed MMKV so the box rule dialog is skipped, find and tap views by their text,
 * and catch System.exit with a temporary SecurityManager. StartJobsTest clears the shared loading
 * dialog before each test, then consumes started intents in order.
 */
package com.landarix.hnxy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.KeyEvent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.google.gson.JsonObject
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.ui.box.activity.BoxDetailNewActivity
import com.landarix.hnxy.ui.common.activity.MainActivity
import com.landarix.hnxy.ui.common.activity.PrivacyDialogActivity
import com.landarix.hnxy.ui.common.activity.SplashActivity
import com.landarix.hnxy.ui.common.activity.WebViewActivity
import com.landarix.hnxy.ui.store.activity.ClassifyActivity
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.ui.store.activity.OrderDetailActivity
import com.landarix.hnxy.ui.store.activity.SearchActivity
import com.landarix.hnxy.ui.user.activity.*
import com.landarix.hnxy.ui.common.activity.NoticeListActivity
import com.landarix.hnxy.ui.store.activity.OrderActivity
import com.landarix.hnxy.util.tencent.push.PushResultActivity
import com.landarix.hnxy.util.version.UpdateActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import com.landarix.hnxy.app.ext.FragmentListUtils
import com.landarix.hnxy.StartUi.items
import com.landarix.hnxy.StartUi.mainScreen
import com.landarix.hnxy.StartUi.opened
import com.landarix.hnxy.StartUi.refusingExit
import com.landarix.hnxy.StartUi.serverData
import com.landarix.hnxy.StartUi.shows
import com.landarix.hnxy.StartUi.started
import com.landarix.hnxy.StartUi.startedScreens
import com.landarix.hnxy.StartUi.tab
import com.landarix.hnxy.StartUi.tap
import com.landarix.hnxy.StartUi.toast
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.security.Permission

/** Helpers of the start and common jobs' tests. */
internal object StartUi {
    /** The intent that started [cls] (skipping others the app started meanwhile). */
    fun started(cls: Class<*>): Intent {
        // Drains the started-activity queue until an intent for cls appears; intents ahead of it
        // are discarded, and an empty queue fails the test.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val i = app.nextStartedActivity ?: throw AssertionError("${cls.simpleName} was not started")
            if (i.component?.className == cls.name) return i
        }
    }

    /** Brings up the started screen of [cls]. */
    fun <T : Activity> opened(cls: Class<T>): T = Ui.launch(cls, started(cls))

    /**
     * Empties the queue and returns simple class names in start order; tests also call it only to
     * discard earlier starts.
     */
    fun startedScreens(): List<String> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.map { it.component!!.className.substringAfterLast('.') }.toList()
    }

    /** The main screen after the rules were confirmed on an earlier start, its update check answered. */
    fun mainScreen(): MainActivity {
        // With this flag set, the main screen opens without the box rule dialog.
        MMKV.defaultMMKV().encode("common_box_rule_dialog", true)
        return Ui.launch(MainActivity::class.java).also {
            // Waits until the start-up update check has started a screen; peek leaves that intent
            // queued, so a later call to started skips it.
            Ui.waitFor("update check") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        }
    }

    /**
     * The server's private db object, read by reflection so tests can change seeded records, such
     * as the version, in place.
     */
    fun serverData(): JsonObject = ApiServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(TestApp.server) as JsonObject

    /** The latest toast's text (the app's toasts carry their text in a custom view). */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.let { (Ui.find(it) { v -> v is TextView } as? TextView)?.text?.toString() }

    /** Taps the shown text as a finger would: the nearest view that handles the tap gets it. */
    fun tap(a: Activity, text: String) {
        // Finds a shown TextView with exactly this text, then climbs to the nearest clickable
        // ancestor, since the text itself may have no click listener; the climb stops at the root.
        var v: View = Ui.find(a.window.decorView) { it is TextView && it.text?.toString() == text && it.isShown }
            ?: throw AssertionError("no \"$text\" on ${a.javaClass.simpleName}: ${Ui.texts(a)}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick(); Ui.idle()
    }

    /** Waits until [text] shows on [a]. */
    fun shows(a: Activity, text: String) = try {
        // Passes as soon as any shown text contains text as a substring; on timeout the error
        // lists what the screen showed.
        Ui.waitFor(text) { Ui.texts(a).any { text in it } }
    } catch (e: AssertionError) {
        throw AssertionError("no \"$text\" on ${a.javaClass.simpleName}: ${Ui.texts(a)}")
    }

    /**
     * The cast assumes a BaseQuickAdapter and is unchecked, so a wrong T fails only when an
     * element is used.
     */
    fun <T> RecyclerView.items(): List<T> {
        @Suppress("UNCHECKED_CAST")
        return (adapter as com.chad.library.adapter.base.BaseQuickAdapter<T, *>).data
    }

    /**
     * The tab views are the children of the CommonTabLayout's first child, in tab index order.
     */
    fun tabs(main: MainActivity) = (main.findViewById<CommonTabLayout>(R.id.cblMain).getChildAt(0) as ViewGroup)
    fun tab(main: MainActivity, i: Int) {
        tabs(main).getChildAt(i).performClick(); Ui.idle()
    }

    /** Runs [block], which must exit the app with status 0 (the exit is refused). */
    fun <T> refusingExit(block: () -> T) {
        // The previous manager is restored in finally, so later code runs without the exit check.
        val sm = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission passes, so only exit is blocked.
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // If block returns without exiting, fail raises an AssertionError, which the
            // SecurityException catch does not catch.
            block(); fail("no exit")
        } catch (e: SecurityException) {
            assertEquals("exit 0", e.message)
        } finally {
            System.setSecurityManager(sm)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * loadingDialog is a static field, so clearing it stops a dialog from an earlier test's
     * activity from carrying over.
     */
    @Before
    fun noDialogOfAnEarlierRun() { FragmentListUtils.loadingDialog = null }

    private fun pager(main: MainActivity) = main.findViewById<ViewPager>(R.id.vpMain)

    /**
     * Searches the whole tree under v; the cast fails if no view has the id.
     */
    private fun rows(v: View, id: Int) = Ui.find(v) { it.id == id } as RecyclerView

    @Test
    fun consentOpensItsPagesDeclineLeavesAgreeGoesThroughSplashToMain() {
        var privacy = Ui.launch(PrivacyDialogActivity::class.java)
        assertTrue(Ui.texts(privacy).contains("用户协议与隐私政策"))
        // Each link opens the web screen with its own address, while the consent screen stays
        // open.
        tap(privacy, "《用户协议》")
        assertEquals("https://about.app.example/#/userAgreement", started(WebViewActivity::class.java).getStringExtra("EXTRA_URL"))
        tap(privacy, "《隐私政策》")
        assertEquals("https://about.app.example/#/privacyPolicy", started(WebViewActivity::class.java).getStringExtra("EXTRA_URL"))
        tap(privacy, "不同意")
        assertTrue(privacy.isFinishing)
        // Declining finishes the consent screen and starts nothing else.
        assertEquals(emptyList<String>(), startedScreens())

        // The JSON extra must pass unchanged through the splash to the main screen.
        privacy = Ui.launch(PrivacyDialogActivity::class.java, Intent().putExtra("EXTRA_DATA", "{\"type\":\"none\"}"))
        tap(privacy, "同意")
        val splash = opened(SplashActivity::class.java)
        assertEquals("{\"type\":\"none\"}", splash.intent.getStringExtra("EXTRA_DATA"))
        // The 1.5 s idle lets the splash finish and start the main screen.
        Ui.idle(1500)
        assertTrue(splash.isFinishing)
        val main = opened(MainActivity::class.java)
        assertEquals("{\"type\":\"none\"}", main.intent.getStringExtra("EXTRA_DATA"))
        assertTrue(Ui.texts(main).containsAll(listOf("首页", "热门", "任务", "我的")))

        // the next start skips the consent
        Ui.launch(PrivacyDialogActivity::class.java)
        started(SplashActivity::class.java)
    }

    @Test
    fun savedLoginIsRestoredOnTheNextStart() {
        val token = Ui.login()
        val main = mainScreen()
        val app = Ui.appViewModel()
        // On start the app view model restores the token and then loads the user info, so both
        // must be set.
        Ui.waitFor("restored session") { app.tokenLiveData.value == token && app.userInfoLiveData.value != null }
        assertEquals("13800138000", app.userInfoLiveData.value!!.tel)
        tab(main, 3)
        Ui.waitFor("user shown") { "星元玩家" in Ui.texts(main) }
    }

    @Test
    fun tabsFollowTapsAndSwipesAndBackTwiceWithinTwoSecondsExits() {
        val main = mainScreen()
        val bar = main.findViewById<CommonTabLayout>(R.id.cblMain)
        tab(main, 3)
        assertEquals(3, pager(main).currentItem)
        tab(main, 1)
        assertEquals(1, pager(main).currentItem)
        val vp = pager(main)
        // Dragging 70 % of the width to the left moves the pager one page forward, and the tab bar
        // must follow, as it did for taps.
        vp.beginFakeDrag(); vp.fakeDragBy(-vp.width * 0.7f); vp.endFakeDrag(); Ui.idle(500)
        assertEquals(2, vp.currentItem); assertEquals(2, bar.currentTab)
        vp.beginFakeDrag(); vp.fakeDragBy(vp.width * 0.7f); vp.endFakeDrag(); Ui.idle(500)
        assertEquals(1, bar.currentTab)

        main.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(main.isFinishing)
        // After 2.5 s the first warning has expired, so the next press warns again instead of
        // exiting.
        Ui.idle(2500)
        ShadowToast.reset()
        main.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        // A third press, right after the second, exits with status 0.
        refusingExit { main.onBackPressed() }
        assertTrue(main.isFinishing)
    }

    @Test
    fun boxRulesShowUntilConfirmedThenNotAgain() {
        Ui.launch(MainActivity::class.java)
        val dialog = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.rlConfirm) != null }
        assertTrue(dialog.isShowing)
        // Back does not close the rule dialog. Only the confirm button does, and it also stores
        // the MMKV flag.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.rlConfirm).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(MMKV.defaultMMKV().decodeBool("common_box_rule_dialog"))
        // Reset so the second launch is judged only by its own dialogs.
        ShadowDialog.reset()
        Ui.launch(MainActivity::class.java)
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.rlConfirm) != null })
    }

    @Test
    fun newerVersionOnStartOpensTheUpdateScreenAndDownloadsTheFile() {
        Ui.launch(MainActivity::class.java)
        // The server's version is newer, so start-up opens the update screen with its version and
        // notes.
        var update = opened(UpdateActivity::class.java)
        assertTrue(Ui.texts(update).any { "1.1.0" in it })
        assertTrue(Ui.texts(update).contains("新增盲盒试玩\n优化开盒动画\n修复已知问题"))
        // With the seeded update type, back is ignored, and tapping the update button only closes
        // the screen.
        update.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        update.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(update.isFinishing)
        tap(update, "立即更新")
        assertTrue(update.isFinishing)

        // With updateType 1 the screen offers no later button; it downloads in place, shows
        // progress up to 100 and stays open.
        serverData().getAsJsonObject("version").addProperty("updateType", 1)
        mainScreen()
        update = opened(UpdateActivity::class.java)
        assertFalse("暂不更新" in Ui.texts(update))
        tap(update, "立即更新")
        val bar = update.findViewById<ProgressBar>(R.id.pbVersion)
        assertEquals(View.VISIBLE, bar.visibility)
        Ui.waitFor("download") { bar.progress == 100 }
        assertFalse(update.isFinishing)
        // The saved file must be 262144 bytes, and the next started activity carries the APK MIME
        // type for installing.
        assertEquals(262144L, java.io.File(update.getExternalFilesDir(null), "app-1.1.0.apk").length())
        Ui.waitFor("install") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.type == "application/vnd.android.package-archive" }
    }

    @Test
    fun checkForUpdatePageOpensUpdateOrSaysLatest() {
        val page = Ui.launch(CheckVersionActivity::class.java)
        assertTrue(Ui.texts(page).contains("当前版本：V1.0.0"))
        page.findViewById<View>(R.id.tvCheck).performClick()
        Ui.waitFor("update") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertTrue(started(UpdateActivity::class.java).hasExtra("versionInfo"))

        // Setting the server's versionCode to 1 makes the installed version current, so the check
        // only toasts and starts no screen.
        serverData().getAsJsonObject("version").addProperty("versionCode", 1)
        Ui.idle(600)
        page.findViewById<View>(R.id.tvCheck).performClick()
        Ui.waitFor("answer") { toast() != null }
        assertEquals("已是最新版本", toast())
        assertEquals(emptyList<String>(), startedScreens())
    }

    /**
     * custom_content is the JSON a push carries: it names the order detail and gives the datatype
     * and the order id.
     */
    private fun push(order: String, type: String) = Intent(Intent.ACTION_VIEW, Uri.parse("hnxy://push"))
        .putExtra("custom_content", "{\"type\":\"orderdetails\",\"datatype\":\"$type\",\"data\":\"$order\"}")

    @Test
    fun pushOpensTheOrderDetailFromAColdStartAndWhileRunning() {
        Ui.login()
        MMKV.defaultMMKV().encode("privacy_agreed", true)
        MMKV.defaultMMKV().encode("common_box_rule_dialog", true)
        // On a cold start the landing screen finishes at once, and the app goes through the
        // privacy screen, splash and main before the detail; the MMKV flags set above keep the
        // consent and rule dialogs away.
        val landing = Ui.launch(PushResultActivity::class.java, push("2024050400004", "1"))
        assertTrue(landing.isFinishing)
        opened(PrivacyDialogActivity::class.java)
        opened(SplashActivity::class.java)
        Ui.idle(1500)
        opened(MainActivity::class.java)
        var detail = opened(OrderDetailActivity::class.java)
        // datatype 1 arrives as EXTRA_INT 1, and datatype 2 in the running case below arrives as
        // 5.
        assertEquals(1, detail.intent.getIntExtra("EXTRA_INT", 0))
        shows(detail, "无线蓝牙耳机")

        // While the app runs, the landing screen finishes and goes straight to the order detail.
        Ui.launch(PushResultActivity::class.java, push("2024050500005", "2")).also { assertTrue(it.isFinishing) }
        detail = opened(OrderDetailActivity::class.java)
        assertEquals(5, detail.intent.getIntExtra("EXTRA_INT", 0))
        shows(detail, "不锈钢保温杯")

        // a push without content only starts the app
        Ui.launch(PushResultActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("hnxy://push")))
        assertEquals(listOf("PrivacyDialogActivity"), startedScreens())
    }

    @Test
    fun homeTabListsBoxesFromTheServerFiltersByTypeAndOpensADetail() {
        val main = mainScreen()
        // rcvList holds every box and rcvNew the new ones; both are filled from server answers,
        // hence the waits.
        val list = rows(main.window.decorView, R.id.rcvList)
        Ui.waitFor("boxes") { list.items<BoxInfo>().size == 4 }
        assertEquals(setOf("星辰潮玩盒", "数码惊喜盒", "生活好物盒", "新人福利盒"), list.items<BoxInfo>().map { it.boxName }.toSet())
        Ui.waitFor("listed row") { Ui.find(list) { it is TextView && it.text.toString() == "星辰潮玩盒" } != null }
        val newBoxes = rows(main.window.decorView, R.id.rcvNew)
        Ui.waitFor("new boxes") { newBoxes.items<BoxInfo>().size == 2 }
        // Tapping a new box sends its boxId as EXTRA_STRING.
        newBoxes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(newBoxes.items<BoxInfo>()[1].boxId, started(BoxDetailNewActivity::class.java).getStringExtra("EXTRA_STRING"))
        Ui.waitFor("types") { "数码" in Ui.texts(main) }
        // Tapping a type filters the list to that type's boxes, and the one box left opens with id
        // 202.
        tap(main, "数码")
        Ui.waitFor("filtered") { list.items<BoxInfo>().map { it.boxName } == listOf("数码惊喜盒") }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("202", started(BoxDetailNewActivity::class.java).getStringExtra("EXTRA_STRING"))
    }

    @Test
    fun secondTabListsEveryBoxAndThirdTabTheStore() {
        val main = mainScreen()
        tab(main, 1)
        val boxes = rows(main.window.decorView, R.id.rcvBox)
        Ui.waitFor("boxes") { boxes.items<BoxInfo>().size == 4 }
        val names = rows(main.window.decorView, R.id.rcvName)
        // Unlike the home tab, this tab passes the box's id rather than its boxId to the detail
        // screen.
        names.findViewHolderForAdapterPosition(3)!!.itemView.performClick(); Ui.idle(300)
        boxes.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(boxes.items<BoxInfo>()[3].id, started(BoxDetailNewActivity::class.java).getStringExtra("EXTRA_STRING"))

        tab(main, 2)
        Ui.waitFor("categories") { "潮流玩具" in Ui.texts(main) }
        // A category opens the search screen with the category id as EXTRA_STRING.
        tap(main, "潮流玩具")
        assertEquals("2", started(SearchActivity::class.java).getStringExtra("EXTRA_STRING"))
        tap(main, "全部分类 >")
        started(ClassifyActivity::class.java)
        // Going two parents up from rcvClassify picks the rcvList on the store page, not the home
        // tab's list with the same id.
        val goods = rows(Ui.find(main.window.decorView) { it.id == R.id.rcvClassify }!!.parent.parent as View, R.id.rcvList)
        Ui.waitFor("goods") { goods.adapter!!.itemCount > 1 }
        // Rows take clicks on their llRoot child rather than on the item view itself.
        Ui.find(goods.findViewHolderForAdapterPosition(0)!!.itemView) { it.id == R.id.llRoot }!!.performClick()
        started(GoodsDetailActivity::class.java)
    }

    @Test
    fun mineTabLeadsToLoginWhenLoggedOut() {
        val main = mainScreen()
        tab(main, 3)
        assertTrue("点击登录" in Ui.texts(main))
        // Discards earlier starts, so only this test's taps are counted.
        startedScreens()
        tap(main, "我的订单")
        tap(main, "点击登录")
        tap(main, "关于我们")
        // Orders and the login row both lead to the login screen, and about opens without a login;
        // about's start comes first in the queue.
        assertEquals(listOf("AboutActivity", "LoginActivity", "LoginActivity"), startedScreens())
    }

    @Test
    fun mineTabShowsTheUserAndOpensEachEntry() {
        Ui.login()
        val main = mainScreen()
        tab(main, 3)
        shows(main, "星元玩家"); shows(main, "星元币：50000")
        startedScreens()
        // A linked map keeps the tap order. Each entry must start exactly its screen, and
        // startedScreens empties the queue between taps.
        val entries = linkedMapOf(R.id.tvOrder to OrderActivity::class.java, R.id.tvMyBox to MyBoxActivity::class.java,
            R.id.tvMyGoods to MyGoodsActivity::class.java, R.id.tvProps to PropsActivity::class.java,
            R.id.tvCoupon to CouponActivity::class.java, R.id.tvCollect to CollectActivity::class.java,
            R.id.tvAddress to AddressActivity::class.java, R.id.tvNotice to NoticeListActivity::class.java,
            R.id.tvSetting to SettingActivity::class.java, R.id.tvGift to GoodsPresentActivity::class.java,
            R.id.tvService to CustomServiceActivity::class.java, R.id.tvUpdate to CheckVersionActivity::class.java)
        entries.forEach { (id, screen) ->
            main.findViewById<View>(id).performClick()
            assertEquals(listOf(screen.simpleName), startedScreens())
        }
    }
}
