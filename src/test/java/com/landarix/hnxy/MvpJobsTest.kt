/*
 * Drives the screens under the mvp package through Robolectric against TestApp's server. They
 * cover the welcome flow with consent, version check and ad download, the three-tab main screen,
 * the mine tab with its login-dependent rows and account cancellation, and the paged order lists.
 * Helpers launch screens, tap after a pause that clears the screens' 500 ms repeat-tap guard and
 * answer the newest AlertDialog. They also reach into ApiServer's private fields by reflection to
 * add orders or drop tokens. Started activities are read from Robolectric's queue in order, so an
 * intent left unconsumed shows up in a later nextStartedActivity check.
 */
package com.landarix.hnxy

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.landarix.hnxy.adapter.MyOrderListAdapter
import com.landarix.hnxy.mvp.model.OrderListModel
import com.landarix.hnxy.mvp.view.activity.MyOrderListActivity
import com.landarix.hnxy.mvp.view.activity.WelcomeActivity
import com.landarix.hnxy.mvp.view.fragment.MineFragment
import com.landarix.hnxy.mvp.view.fragment.MyOrderFragment
import com.landarix.hnxy.ui.common.activity.WebViewActivity
import com.landarix.hnxy.ui.home.fragment.HomeFragment
import com.landarix.hnxy.ui.hot.fragment.HotFragment
import com.landarix.hnxy.ui.user.activity.*
import com.landarix.hnxy.utils.ADIntentService
import com.landarix.hnxy.utils.SPManager
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import com.landarix.hnxy.mvp.view.activity.MainActivity as MvpMain
import com.landarix.hnxy.StartUi.refusingExit
import com.landarix.hnxy.StartUi.started
import com.landarix.hnxy.StartUi.toast

/** The other version's screens (mvp/), started directly, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MvpJobsTest {
    /**
     * These are getters, so each use reads the current test's application and server.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val base get() = TestApp.server.baseUrl()

    /** The mvp screens drop a tap within 500 ms of the last one. */
    private fun tap(v: View) {
        // Idling 550 ms first moves the clock past the 500 ms guard, so a tap that follows the
        // previous one is not dropped; the idle after the click lets posted work run.
        Ui.idle(550); v.performClick(); Ui.idle()
    }

    /**
     * which is a DialogInterface button constant, such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private fun answer(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick(); Ui.idle()
    }

    /**
     * Opens the mvp main screen and switches to the mine tab; single fails unless exactly one
     * MineFragment is present.
     */
    private fun mine(): Pair<MvpMain, View> {
        val main = Ui.launch(MvpMain::class.java)
        tap(main.findViewById(R.id.ll_mine))
        return main to main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Each MyOrderFragment is keyed by its orderStatus argument, where 0 is the list of all
     * orders; single fails unless exactly one fragment carries the status.
     */
    private fun rows(list: MyOrderListActivity, status: Int): RecyclerView = list.supportFragmentManager.fragments.filterIsInstance<MyOrderFragment>()
        .single { it.requireArguments().getInt("orderStatus") == status }.requireView().findViewById(R.id.mRecyclerView)

    /**
     * These are the orders held by the adapter, including rows not on screen.
     */
    private val RecyclerView.orders: List<OrderListModel> get() = (adapter as MyOrderListAdapter).data

    private fun RecyclerView.toEnd() {
        // Scrolling to the last row is what makes the adapter ask for more.
        scrollToPosition(adapter!!.itemCount - 1); Ui.idle()
    }

    /**
     * Reads a private field of the running ApiServer by reflection, so a test can change the
     * server's tables or tokens in place.
     */
    private fun server(field: String) = ApiServer::class.java.getDeclaredField(field).apply { isAccessible = true }.get(TestApp.server)

    /** Gives the test user [n] more finished orders (13 in all with the seed's 8). */
    @Suppress("UNCHECKED_CAST")
    private fun moreOrders(n: Int) {
        // Copies of the first order get new ids so they count as distinct rows. With n = 5 the
        // user has 13 orders, which fills one page of 10 and part of a second.
        val orders = (server("tables") as Map<String, MutableList<JsonObject>>)["orders"]!!
        repeat(n) { orders.add(orders[0].deepCopy().apply { addProperty("id", "20240601000$it") }) }
    }

    /**
     * Logs in over raw HTTP and returns the answer's state, so a test can see whether the account
     * still accepts its password.
     */
    private fun loginState(): Int =
        JsonParser.parseString(Ui.http("${base}mine/new/login", """{"loginType":2,"tel":"13800138000","password":"abc12345"}""")).asJsonObject["state"].asInt

    @Test
    fun welcomeAsksConsentChecksVersionFetchesAdThenOpensMain() {
        val w = Ui.launch(WelcomeActivity::class.java)
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent.isShowing)
        val yh = WelcomeActivity::class.java.getDeclaredField("yhAgreement").apply { isAccessible = true }
        // The agreement addresses come from the server, so the test waits until the private field
        // holds the server's page path before tapping the links.
        Ui.waitFor("agreement addresses") { yh.get(w) == "${base}page/agreement" }
        consent.findViewById<View>(R.id.tvAgreement).performClick(); Ui.idle()
        started(WebViewActivity::class.java).let {
            assertEquals("用户协议", it.getStringExtra("EXTRA_STRING"))
            assertEquals("${base}page/agreement", it.getStringExtra("EXTRA_URL"))
        }
        consent.findViewById<View>(R.id.tvPrivacy).performClick(); Ui.idle()
        assertEquals("${base}page/privacy", started(WebViewActivity::class.java).getStringExtra("EXTRA_URL"))
        assertTrue(consent.isShowing)

        // Agreeing closes the dialog and lets the version check and the ad fetch run; they end
        // with the main screen started and the welcome screen finishing.
        consent.findViewById<View>(R.id.tvAgree).performClick()
        assertFalse(consent.isShowing)
        Ui.waitFor("main screen") { w.isFinishing }
        started(MvpMain::class.java)
        // Robolectric only queues the ad service, so the test builds ADIntentService itself and
        // runs it with the queued intent; the saved path and a non-empty file show the download
        // worked.
        val fetch = shadowOf(app).nextStartedService
        assertEquals("${base}static/ad.png", fetch.getStringExtra("downUrl"))
        Robolectric.buildIntentService(ADIntentService::class.java, fetch).create().startCommand(0, 1)
        Ui.waitFor("ad saved") { SPManager.getADFilePath(app).isNotEmpty() }
        assertTrue(SPManager.getADFile(app).length() > 0)

        // On the second start consent is already given and an ad is saved, so no new dialog opens
        // and no download service is queued.
        val again = Ui.launch(WelcomeActivity::class.java)
        Ui.waitFor("main screen after the ad") { again.isFinishing }
        started(MvpMain::class.java)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun declineExitsAndAsksAgainAndAnAdThatWontLoadStillGoesOn() {
        val w = Ui.launch(WelcomeActivity::class.java)
        // Declining makes the app call System.exit(0); refusingExit turns that call into an
        // exception so the test process keeps running.
        refusingExit { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDisagree).performClick() }
        assertTrue(w.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)

        // A directory now sits at the ad file path, so the saved ad cannot be read as a file, and
        // the next start must still reach the main screen.
        SPManager.getADFile(app).mkdirs()
        val again = Ui.launch(WelcomeActivity::class.java)
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent.isShowing)
        // After a decline the consent is asked again, so two dialogs have been shown in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        consent.findViewById<View>(R.id.tvAgree).performClick()
        Ui.waitFor("main screen") { again.isFinishing }
        started(MvpMain::class.java)
    }

    @Test
    fun mainScreenSwitchesItsThreeTabsAndBackTwiceExits() {
        val main = Ui.launch(MvpMain::class.java)
        // A fragment counts as shown when it is added, not hidden and has a view, and each tab
        // expects exactly one.
        fun shown() = main.supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden && it.view != null }.map { it.javaClass }
        assertEquals(listOf(HomeFragment::class.java), shown())
        tap(main.findViewById(R.id.ll_shopping_mall))
        assertEquals(listOf(HotFragment::class.java), shown())
        assertTrue(main.findViewById<View>(R.id.ll_shopping_mall).isSelected)
        tap(main.findViewById(R.id.ll_mine))
        assertEquals(listOf(MineFragment::class.java), shown())
        assertTrue(Ui.texts(main).containsAll(listOf("未登录", "我的订单")))
        tap(main.findViewById(R.id.ll_home))
        assertEquals(listOf(HomeFragment::class.java), shown())
        assertFalse(main.findViewById<View>(R.id.ll_mine).isSelected)

        // Clears earlier toasts, so toast() reads the one from this press.
        ShadowToast.reset()
        main.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun mineTabShowsUserAndCountsOpensEachRowAndLogsOut() {
        Ui.login()
        val (main, mine) = mine()
        // The tide box count is awaited first, before the other fields are read.
        Ui.waitFor("counts") { text(mine, R.id.mNumTideBox) == "5" }
        assertEquals(listOf("星元玩家", "已登录", "4", "3"), listOf(R.id.mName, R.id.mLoginStatus, R.id.mNumProduct, R.id.mNumFragment).map { text(mine, it) })
        // Each row must start exactly its paired screen; the tide box row and the fragment row
        // both lead to MyBoxActivity.
        for ((id, cls) in listOf(R.id.btnAllOrder to MyOrderListActivity::class.java, R.id.mLayoutAddress to AddressActivity::class.java,
                R.id.mLayoutProduct to MyGoodsActivity::class.java, R.id.mLayoutTideBox to MyBoxActivity::class.java, R.id.mLayoutFragment to MyBoxActivity::class.java,
                R.id.mLayoutContact to CustomServiceActivity::class.java, R.id.mLayoutQuestion to AboutActivity::class.java)) {
            tap(mine.findViewById(id))
            assertEquals(cls.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
        tap(mine.findViewById(R.id.mLayoutInfo))
        assertNull(shadowOf(app).nextStartedActivity)
        tap(mine.findViewById(R.id.mLayoutUpdate))
        assertEquals("已是最新版本", toast())

        // Logout asks first. The positive answer clears the stored token, starts the login screen
        // and finishes the main screen.
        tap(mine.findViewById(R.id.btnExitLogin))
        answer(DialogInterface.BUTTON_POSITIVE)
        started(LoginActivity::class.java)
        assertNull(MMKV.defaultMMKV().decodeString("key_userToken"))
        assertTrue(main.isFinishing)
    }

    @Test
    fun loggedOutRowsAskForLoginAndCancelAccountIsSentToTheServer() {
        // This is a var because the mine view is replaced after logging in below.
        var (_, mine) = mine()
        assertEquals("未登录", text(mine, R.id.mLoginStatus))
        assertEquals(View.GONE, mine.findViewById<View>(R.id.btnExitLogin).visibility)
        // While logged out, every row in this list only shows a login prompt toast and starts
        // nothing, whereas the info row opens the login screen.
        for (id in listOf(R.id.btnAllOrder, R.id.mLayoutAddress, R.id.mLayoutProduct, R.id.mLayoutTideBox, R.id.mLayoutLogout)) {
            ShadowToast.reset()
            tap(mine.findViewById(id))
            assertEquals("请登录", toast())
        }
        assertNull(shadowOf(app).nextStartedActivity)
        tap(mine.findViewById(R.id.mLayoutInfo))
        started(LoginActivity::class.java)

        Ui.login()
        mine = mine().second
        tap(mine.findViewById(R.id.mLayoutLogout))
        // Cancelling the confirmation leaves the account working, which the state of 1 from
        // loginState proves.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, loginState())
        tap(mine.findViewById(R.id.mLayoutLogout))
        val ask = ShadowDialog.getLatestDialog()
        answer(DialogInterface.BUTTON_POSITIVE)
        // The server's answer opens a new dialog; comparing identities waits until it has replaced
        // the confirmation.
        Ui.waitFor("cancellation answer") { ShadowDialog.getLatestDialog() !== ask }
        assertEquals("账号注销申请成功，等待管理员审核", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(MMKV.defaultMMKV().decodeString("key_userToken"))
        // Once the cancellation is accepted, the token is cleared and the account no longer logs
        // in with state 1.
        assertNotEquals(1, loginState())
        answer(DialogInterface.BUTTON_POSITIVE)
        started(LoginActivity::class.java)
    }

    @Test
    fun ordersByStatusLoadTenAtATimeAndMoreOnScroll() {
        moreOrders(5)
        Ui.login()
        tap(mine().second.findViewById(R.id.btnAllOrder))
        // The tap only queued the intent, so the list is launched with that same intent.
        val list = Ui.launch(MyOrderListActivity::class.java, started(MyOrderListActivity::class.java))
        Ui.idle(150)
        assertTrue(Ui.texts(list).containsAll(listOf("我的订单", "全部", "待发货", "待收货")))
        val all = rows(list, 0)
        Ui.waitFor("first page") { all.orders.size == 10 }
        assertTrue(Ui.texts(list).contains(all.orders[0].goodsName))
        all.toEnd()
        // The scroll loads the remaining 3 orders and switches load-more off; 13 distinct ids show
        // that no page was loaded twice.
        Ui.waitFor("second page") { all.orders.size == 13 }
        assertFalse((all.adapter as MyOrderListAdapter).loadMoreModule.isEnableLoadMore)
        assertEquals(13, all.orders.map { it.orderId }.toSet().size)

        // Each status tab loads its own list: status 3 holds only orders with status 2, and status
        // 4 only orders with status 6.
        Ui.click(list, "待发货")
        Ui.waitFor("awaiting shipment") { rows(list, 3).orders.isNotEmpty() }
        assertEquals(listOf(2), rows(list, 3).orders.map { it.status })
        Ui.click(list, "待收货")
        assertEquals(listOf(6), rows(list, 4).orders.map { it.status })
    }

    @Test
    fun failedLoadMoreEndsTheSpinnerAndRetriesTheSamePage() {
        moreOrders(5)
        Ui.login()
        (server("tokens") as MutableMap<*, *>).clear()
        // With the server's tokens dropped, the first page fails, and the list shows its empty
        // text with no loading text left.
        val failed = Ui.launch(MyOrderListActivity::class.java)
        Ui.waitFor("failed first page") { Ui.texts(failed).contains("暂无数据") }
        assertFalse(Ui.texts(failed).contains("加载中…"))
        Ui.login()
        val list = Ui.launch(MyOrderListActivity::class.java)
        Ui.idle(150)
        val all = rows(list, 0)
        Ui.waitFor("first page") { all.orders.size == 10 }
        (server("tokens") as MutableMap<*, *>).clear()
        // The tokens are dropped again after the first page, so only the load-more request fails.
        all.toEnd()
        val more = (all.adapter as MyOrderListAdapter).loadMoreModule
        Ui.waitFor("failed load-more") { more.loadMoreStatus == LoadMoreStatus.Fail }
        Ui.idle()
        // A failed load-more keeps the 10 rows already shown.
        assertEquals(10, all.orders.size)
        // With a valid token again, tapping the item that holds the library's load-failed text
        // retries the same page, bringing the list to 13 without a gap or a repeat.
        Ui.login()
        val retry = Ui.find(all) { it is TextView && it.text == list.getString(com.chad.library.R.string.brvah_load_failed) && it.isShown }!!
        all.findContainingItemView(retry)!!.performClick()
        Ui.waitFor("second page") { all.orders.size == 13 }
    }
}
