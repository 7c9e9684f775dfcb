/*
 * Robolectric tests for screens shared across the app: the share sheet, system messages with their
 * detail and image preview, the in-app browser, the guide video, and the logged-out prompt that
 * ends in a login reward. Screens are reached through StartUi helpers such as opened, started and
 * mainScreen, and are driven through Ui. Some tests log in first, while others run logged out from
 * the main screen. The two private helpers work in sequence: logInOn fills in and submits the
 * login form and waits for it to finish, and comes then drains started intents until the expected
 * screen appears and launches it.
 */
package com.landarix.hnxy

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.landarix.hnxy.data.model.Notice
import android.os.Looper
import android.widget.EditText
import com.landarix.hnxy.ui.box.activity.BoxDetailNewActivity
import com.landarix.hnxy.ui.box.activity.BoxOpenDetailActivity
import com.landarix.hnxy.ui.user.activity.LoginActivity
import com.landarix.hnxy.ui.user.activity.MyBoxActivity
import com.landarix.hnxy.ui.common.activity.*
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.ui.user.activity.AboutActivity
import com.landarix.hnxy.util.web.MJavascriptInterface
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import com.landarix.hnxy.app.ext.FragmentListUtils
import com.landarix.hnxy.StartUi.items
import com.landarix.hnxy.StartUi.mainScreen
import com.landarix.hnxy.StartUi.opened
import com.landarix.hnxy.StartUi.shows
import com.landarix.hnxy.StartUi.started
import com.landarix.hnxy.StartUi.tab
import com.landarix.hnxy.StartUi.tap
import com.landarix.hnxy.StartUi.toast
import org.junit.runner.RunWith
import com.landarix.hnxy.widget.player.EduGsyVideoPlayer
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommonJobsTest {
    @Before
    fun noDialogOfAnEarlierRun() { FragmentListUtils.loadingDialog = null }

    /**
     * Finds the first WebView in the screen's view tree; the cast throws if there is none.
     */
    private fun web(a: android.app.Activity) = Ui.find(a.window.decorView) { it is WebView } as WebView

    @Test
    fun shareSheetForABoxAndAGoodsReachesWeChat() {
        Ui.login()
        val box = Ui.launch(BoxDetailNewActivity::class.java, Intent().putExtra("EXTRA_STRING", "201"))
        Ui.waitFor("box") { "星辰潮玩盒" in Ui.texts(box) }
        box.findViewById<View>(R.id.ivShare).performClick()
        var sheet = opened(ShareActivity::class.java)
        Ui.waitFor("box share") { "快来和我一起开盲盒" in Ui.texts(sheet) }
        // With no client installed, a share target only shows a toast and leaves the sheet open;
        // cancel is what closes it.
        tap(sheet, "微信好友")
        assertEquals("您还未安装微信客户端", toast())
        assertFalse(sheet.isFinishing)
        tap(sheet, "取消")
        assertTrue(sheet.isFinishing)

        val goods = Ui.launch(GoodsDetailActivity::class.java, Intent().putExtra("EXTRA_STRING", "101").putExtra("EXTRA_BOOLEAN", true))
        // Waits for a click listener on the share button rather than for text, so the click below
        // can start the sheet.
        Ui.waitFor("goods") { goods.findViewById<View>(R.id.ivSahre).hasOnClickListeners() }
        goods.findViewById<View>(R.id.ivSahre).performClick()
        sheet = opened(ShareActivity::class.java)
        Ui.waitFor("goods share") { "星元盲盒商城" in Ui.texts(sheet) }
        tap(sheet, "朋友圈")
        assertEquals("您还未安装微信客户端", toast())
    }

    @Test
    fun messagesPageRefreshOpenReadAndPreviewImages() {
        Ui.login()
        val main = mainScreen()
        // Tab 3 of the main screen holds the system messages entry.
        tab(main, 3)
        tap(main, "系统消息")
        val list = opened(NoticeListActivity::class.java)
        val rcv = list.findViewById<RecyclerView>(R.id.rcvNotice)
        Ui.waitFor("first page") { rcv.items<Notice>().size == 10 }
        assertTrue("新人福利盒上线" in Ui.texts(list))
        assertTrue(rcv.items<Notice>().none { it.readed })
        val srl = list.findViewById<SmartRefreshLayout>(R.id.srlNotice)
        // The first page holds 10 notices and the second load adds 2. A third load adds none, so
        // after idling the list still has 12.
        srl.autoLoadMore(); Ui.waitFor("second page") { rcv.items<Notice>().size == 12 }
        srl.autoLoadMore(); Ui.idle(1000)
        assertEquals(12, rcv.items<Notice>().size)

        val row = rcv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.vDot).visibility)
        // Tapping an unread row marks it read in the list and opens its detail with EXTRA_INT 1.
        row.performClick(); Ui.idle()
        assertTrue(rcv.items<Notice>()[0].readed)
        val detail = opened(NoticeDetailActivity::class.java)
        assertEquals(1, detail.intent.getIntExtra("EXTRA_INT", 0))
        Ui.waitFor("html", 30000) { Ui.find(detail.window.decorView) { it is WebView } != null }
        // The detail arrives as data, so the HTML is read from the shadow's last
        // loadDataWithBaseURL call; the first src attribute gives the image address.
        val html = shadowOf(web(detail)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("新用户注册即可领取新人福利盒一个。"))
        val img = Regex("src=\"([^\"]+)\"").find(html)!!.groupValues[1]
        (shadowOf(web(detail)).getJavascriptInterface("imagelistener") as MJavascriptInterface).openImage(img, arrayOf("x.png", img))
        val preview = opened(ImagePreviewActivity::class.java)
        assertTrue("2/2" in Ui.texts(preview))
        Ui.find(preview.window.decorView) { it is android.widget.ImageView && it.isShown }!!.performClick()
        assertTrue(preview.isFinishing)

        // After a refresh the list is back to its first 10 rows; the row opened above stays read,
        // while the next is still unread.
        srl.autoRefresh(); Ui.waitFor("refreshed") { rcv.items<Notice>().size == 10 && rcv.items<Notice>()[0].readed }
        assertFalse(rcv.items<Notice>()[1].readed)

        // An unknown id, 99, ends in the not-found toast.
        Ui.launch(NoticeDetailActivity::class.java, Intent().putExtra("EXTRA_INT", 99))
        Ui.waitFor("error") { toast() == "消息不存在" }
    }

    @Test
    fun browserShowsAgreementGoesBackThroughHistoryAndRefusesAnEmptyAddress() {
        val about = Ui.launch(AboutActivity::class.java)
        tap(about, "用户协议")
        val page = opened(WebViewActivity::class.java)
        assertTrue("用户协议" in Ui.texts(page))
        val w = web(page)
        assertEquals("https://about.app.example/#/userAgreement", shadowOf(w).lastLoadedUrl)
        // Robolectric's WebView keeps no history of its own, so each loaded address is pushed by
        // hand. With two entries, the first back tap goes back in history instead of closing the
        // screen.
        shadowOf(w).pushEntryToHistory(shadowOf(w).lastLoadedUrl)
        w.loadUrl("https://about.app.example/#/privacyPolicy")
        shadowOf(w).pushEntryToHistory(shadowOf(w).lastLoadedUrl)
        page.findViewById<View>(R.id.ivBack2).performClick()
        assertFalse(page.isFinishing)
        assertEquals("https://about.app.example/#/userAgreement", w.originalUrl)
        Ui.idle(600)
        page.findViewById<View>(R.id.ivBack2).performClick()
        // The second back tap, with nothing left to go back to, closes the screen.
        assertTrue(page.isFinishing)

        val rules = Ui.launch(WebViewActivity::class.java, Intent().putExtra("EXTRA_STRING", "").putExtra("EXTRA_URL", TestApp.server.baseUrl() + "page/rules"))
        // The heading comes from the title the page reports through the chrome client, which the
        // test calls itself.
        shadowOf(web(rules)).webChromeClient.onReceivedTitle(web(rules), "玩法说明")
        shows(rules, "玩法说明")

        // Started with no address, the screen shows the empty-address toast, and the test closes
        // it.
        val empty = Ui.launch(WebViewActivity::class.java)
        assertEquals("url不能为空", toast())
        empty.finish()
    }

    @Test
    fun guideVideoOpensFromTheMineTabPlaysOnAfterLeavingAndCloses() {
        val main = mainScreen()
        tab(main, 3)
        tap(main, "玩法视频")
        // The intent the mine tab started is replayed through an ActivityController so the
        // lifecycle can be driven step by step; setup runs create, start and resume.
        val ctl = Robolectric.buildActivity(VideoActivity::class.java, started(VideoActivity::class.java)).setup()
        val player = ctl.get().findViewById<EduGsyVideoPlayer>(R.id.evpVideo)
        // Reads mCurrentState by reflection from the class named here, as getDeclaredField looks
        // only at that class.
        val state = { StandardGSYVideoPlayer::class.java.getDeclaredField("mCurrentState").apply { isAccessible = true }.getInt(player) }
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, state())
        // A full pause, stop, restart and resume cycle must not stop a video that began on its
        // own, while a video the user paused must stay paused through pause and resume.
        ctl.pause().stop().restart().resume()
        assertEquals("the video that started by itself plays on", StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, state())
        player.startButton.performClick()
        assertEquals("the first tap pauses", StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, state())
        ctl.pause().resume()
        assertEquals("a video the user paused stays paused", StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, state())
        ctl.get().findViewById<View>(R.id.ivClose).performClick()
        assertTrue(ctl.get().isFinishing)
    }

    /** The screen of [cls] once the app has started it. */
    private fun <T : android.app.Activity> comes(cls: Class<T>): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var i: Intent? = null
        // Pulls started intents one by one until one names cls; those ahead of it are consumed and
        // dropped. The search repeats until Ui.waitFor gives up.
        Ui.waitFor(cls.simpleName) { i = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }; i != null }
        return Ui.launch(cls, i)
    }

    private fun logInOn(login: LoginActivity) {
        // Taps ivAgree and tvChange before filling in the phone and password fields, then submits
        // and waits for the login screen to finish.
        login.findViewById<View>(R.id.ivAgree).performClick()
        login.findViewById<View>(R.id.tvChange).performClick()
        login.findViewById<EditText>(R.id.etPhone).setText("13800138000")
        login.findViewById<EditText>(R.id.etPwd).setText("abc12345")
        login.findViewById<View>(R.id.tvLogin).performClick()
        Ui.waitFor("logged in") { login.isFinishing }
    }

    @Test
    fun loggedOutPromptLeadsToLoginAndTheRewardGoesToTheBackpack() {
        val main = mainScreen()
        // Ten virtual seconds on the main looper let the delayed logged-out prompt appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val warn = comes(SystemActivityWarnDialog::class.java)
        // Logged out, the prompt offers login but not the backpack button.
        assertTrue("去登录" in Ui.texts(warn)); assertFalse("放入背包" in Ui.texts(warn))
        tap(warn, "去登录")
        assertTrue(warn.isFinishing)
        val login = comes(LoginActivity::class.java)
        // The prompt starts login with EXTRA_BOOLEAN true, the same flag the next test sets to get
        // the reward after logging in.
        assertTrue(login.intent.getBooleanExtra("EXTRA_BOOLEAN", false))
        logInOn(login)
        val reward = comes(SystemActivityDialog::class.java)
        assertTrue(Ui.texts(reward).containsAll(listOf("×1", "放入背包", "立即开启")))
        tap(reward, "放入背包")
        assertTrue(reward.isFinishing)
        val pack = comes(MyBoxActivity::class.java)
        shows(pack, "新人福利盒")
        // The main screen stays open through the whole flow.
        assertFalse(main.isFinishing)
    }

    @Test
    fun theRewardOpensTheGiftedBoxOrClosesAndIsReceivedOnce() {
        val prompted = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("EXTRA_BOOLEAN", true)
        logInOn(Ui.launch(LoginActivity::class.java, prompted))
        var reward = comes(SystemActivityDialog::class.java)
        // Kept so the reward can be shown again after ivClose closes it.
        val given = reward.intent
        reward.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(reward.isFinishing)
        reward = Ui.launch(SystemActivityDialog::class.java, given)
        tap(reward, "立即开启")
        // Opening now starts the open screen for the gifted box 204, one box, with its image
        // address in EXTRA_URL.
        val open = started(BoxOpenDetailActivity::class.java)
        assertEquals("204", open.getStringExtra("EXTRA_STRING")); assertEquals(1, open.getIntExtra("EXTRA_INT", 0))
        assertTrue(open.getStringExtra("EXTRA_URL")!!.endsWith("static/box204.png"))

        // A second prompted login finds the reward already taken: it shows a toast and starts no
        // new screen.
        logInOn(Ui.launch(LoginActivity::class.java, prompted))
        Ui.waitFor("refused") { toast() == "活动奖励已领取" }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
