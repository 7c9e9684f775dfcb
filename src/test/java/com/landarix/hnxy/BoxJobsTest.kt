/*
 * Robolectric tests that drive the box screens against the test server in TestApp.server, then
 * check what each screen shows, which intents it starts and what the server records. A login in
 * @Before yields the token that api() sends. owned() and myGoods() use it to read box counts and
 * goods, so a test can compare a screen's labels with the server's records. Tests that draw a good
 * call seed() just before the tap that draws, so the good that comes out is fixed. The carousel
 * test swaps in a TestScheduler for the computation scheduler, and @After undoes that by resetting
 * every RxJava plugin hook.
 */
package com.landarix.hnxy

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.landarix.hnxy.ui.box.activity.*
import com.landarix.hnxy.ui.user.activity.PropsActivity
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.Random
import java.util.concurrent.TimeUnit
import com.landarix.hnxy.StartUi.toast

/** Jobs 9-14: box detail, trial play, opening, buying, the older box screens, regret card. */
@RunWith(RobolectricTestRunner::class)
class BoxJobsTest {
    /**
     * Filled by logIn before every test; because it is lateinit, an api() call made before login
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var token: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() { token = Ui.login() }

    /**
     * Resets every RxJava plugin hook, so the TestScheduler installed as the computation scheduler
     * in the carousel test cannot freeze timers in later tests.
     */
    @After
    fun clock() = RxJavaPlugins.reset()

    /**
     * Sends the request through Ui.http with the stored token and returns the data member of the
     * JSON reply; a reply that is not a JSON object makes asJsonObject throw.
     */
    private fun api(path: String): JsonElement = JsonParser.parseString(Ui.http(TestApp.server.baseUrl() + path, null, token)).asJsonObject["data"]

    /**
     * How many of this box the logged-in user holds on the server. Tests expect it to fall by one
     * per real opening and rise per purchase, e.g. box 201 goes from 3 to 2 after one opening.
     */
    private fun owned(box: String) = api("box/userCount?boxId=$box").asJsonObject["count"].asInt
    /**
     * Goods names in server order, from a single page of at most 50, so the trial test can compare
     * the whole list before and after.
     */
    private fun myGoods() = api("mine/goods?pageSize=50").asJsonObject["items"].asJsonArray.map { it.asJsonObject["goodsName"].asString }

    /** The server's draws follow this seed from the next request on. */
    private fun seed(n: Long) = (TestApp.server.javaClass.getDeclaredField("rnd").apply { isAccessible = true }.get(TestApp.server) as Random).setSeed(n)

    /**
     * Builds an explicit intent for cls; only String and Int extras are copied, and a value of any
     * other type matches no branch of the when.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val i = Intent(app, cls)
        for ((k, v) in extras) when (v) { is String -> i.putExtra(k, v); is Int -> i.putExtra(k, v) }
        return Ui.launch(cls, i)
    }

    /**
     * Opens the new detail screen for a box id and returns only once the goods carousel adapter
     * has rows, so callers never assert against a screen that has not loaded.
     */
    private fun detail(id: String): BoxDetailNewActivity = open(BoxDetailNewActivity::class.java, "EXTRA_STRING" to id).also { a ->
        until("box goods") { rv(a, R.id.rcvGoods2).adapter!!.itemCount > 0 }
    }

    /** Waits as Ui.waitFor does, with room for a busy machine. */
    private fun until(what: String, cond: () -> Boolean) = Ui.waitFor(what, 30000, cond)

    private fun rv(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)!!
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()
    /**
     * isShown is false unless the view and every ancestor are visible, so a view inside a hidden
     * parent also counts as not shown.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id)!!.isShown
    /**
     * Ui.idle after the click lets the work the click posted run before the caller asserts.
     */
    private fun tap(a: Activity, id: Int) { a.findViewById<View>(id)!!.performClick(); Ui.idle() }
    /** The texts of a list's rows, scrolled into view or not. */
    private fun names(r: RecyclerView): List<String> {
        val out = mutableListOf<String>()
        // Depth-first, parent before children, so texts come out in layout order; a badge list
        // therefore yields each row's level name followed by its percentage. Hidden and blank
        // TextViews are skipped.
        fun walk(v: View) { if (v is TextView && v.isShown && v.text.isNotBlank()) out += v.text.toString(); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(r); return out
    }

    private fun tapRow(r: RecyclerView, text: String) {
        // Picks the first attached row whose subtree holds a TextView with exactly this text and
        // clicks the row itself; first() throws NoSuchElementException when no row matches.
        val row = (0 until r.childCount).map { r.getChildAt(it) }.first { Ui.find(it) { v -> v is TextView && v.text.toString() == text } != null }
        row.performClick(); Ui.idle()
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses; a missing name
     * throws NoSuchFieldException.
     */
    private fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).run { isAccessible = true; get(o) }

    /**
     * peekNextStartedActivity leaves the intent queued, unlike nextStartedActivity used elsewhere,
     * which removes it.
     */
    private fun started(): Intent = shadowOf(app).peekNextStartedActivity() ?: throw AssertionError("no screen was started")

    private fun dialogOk() {
        // Clicks the button with the exact confirm text in the latest dialog's window; throws if
        // no dialog has been shown or the button is absent.
        Ui.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text.toString() == "确定" }!!.performClick(); Ui.idle()
    }

    /**
     * The open screen counts as done once its goods list has rows and the clGoods panel is shown.
     */
    private fun opened(a: Activity) = until("opened goods") { rv(a, R.id.rcvGoods).adapter!!.itemCount > 0 && shown(a, R.id.clGoods) }

    @Test
    fun boxDetailShowsCarouselLevelsSiblingsCountRulesAndShare() {
        // Installed before the screen opens, so the carousel's timer on the computation scheduler
        // fires only when clock is advanced by hand.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val a = detail("201")
        assertEquals("星辰潮玩盒", text(a, R.id.tvBoxName))
        assertEquals("已有3个", text(a, R.id.tvNum)); assertTrue(shown(a, R.id.tvNum))
        assertEquals(7, rv(a, R.id.rcvGoods2).adapter!!.itemCount)
        assertEquals(7, rv(a, R.id.rcvGoods).adapter!!.itemCount)
        // One all-levels row at 100.0%, followed by three levels whose shares, 2.0 + 8.0 + 90.0,
        // add up to it.
        assertEquals(listOf("全部", "100.0%", "隐藏款", "2.0%", "稀有款", "8.0%", "普通款", "90.0%"), names(rv(a, R.id.rcvBadge)))
        assertEquals("星辰隐藏款手办", text(a, R.id.tvGoodsName))
        // Advancing three virtual seconds turns the carousel one step, from the first good to the
        // second.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        until("carousel turns by itself") { text(a, R.id.tvGoodsName) == "限定手办·星辰" }
        tap(a, R.id.ivLeft)
        until("back") { text(a, R.id.tvGoodsName) == "星辰隐藏款手办" }
        // A left tap on the first good wraps round to the last; the right tap after it wraps
        // forward to the first again.
        tap(a, R.id.ivLeft)
        until("carousel wraps back to the last good") { text(a, R.id.tvGoodsName) == "100星元币" }
        tap(a, R.id.ivRight)
        until("and on to the first") { text(a, R.id.tvGoodsName) == "星辰隐藏款手办" }
        // Tapping a goods row starts another screen, with that good's id as EXTRA_STRING.
        tapRow(rv(a, R.id.rcvGoods2), "限定手办·星辰")
        assertEquals("104", shadowOf(app).nextStartedActivity.getStringExtra("EXTRA_STRING"))

        tapRow(rv(a, R.id.rcvBadge), "稀有款")
        until("level filter") { rv(a, R.id.rcvGoods2).adapter!!.itemCount == 2 }
        // The filter drops price texts starting with ¥, leaving just the two names at that level.
        assertEquals(listOf("限定手办·星辰", "无线蓝牙耳机"), names(rv(a, R.id.rcvGoods2)).filter { !it.startsWith("¥") })
        tapRow(rv(a, R.id.rcvBadge), "全部")
        until("all levels") { rv(a, R.id.rcvGoods2).adapter!!.itemCount == 7 }

        // Choosing a sibling box reloads the same screen in place; that box has 4 goods and hides
        // the held-count label.
        tapRow(rv(a, R.id.rcvMore), "数码惊喜盒")
        until("sibling box") { text(a, R.id.tvBoxName) == "数码惊喜盒" && rv(a, R.id.rcvGoods2).adapter!!.itemCount == 4 }
        assertFalse(shown(a, R.id.tvNum))

        tap(a, R.id.tvRules)
        assertEquals("玩法规则", started().getStringExtra("EXTRA_STRING"))
        Ui.next()
        tap(a, R.id.ivShare)
        // The share screen is started with EXTRA_INT 2 for this box.
        assertEquals(2, started().getIntExtra("EXTRA_INT", 0))
        val sh = Ui.next()
        until("share sheet") { "快来和我一起开盲盒" in Ui.texts(sh) }
    }

    @Test
    fun trialPlayDrawsWithoutTouchingTheBackpack() {
        val a = detail("201")
        val goods = myGoods()
        // Seed 1 fixes the draw, so the first result row is a known good.
        seed(1)
        tap(a, R.id.ivPlay)
        val o = Ui.next() as BoxOpenDetailActivity
        assertEquals("盲盒收纳展示柜", names(rv(o, R.id.rcvGoods))[0])
        assertTrue(shown(o, R.id.tvPlayWarn) && shown(o, R.id.tvPlay)); assertFalse(shown(o, R.id.tvSearch))
        // Trial play changes nothing on the server: the count stays 3, the goods list is identical
        // and the detail screen's label is untouched.
        assertEquals(3, owned("201")); assertEquals(goods, myGoods()); assertEquals("已有3个", text(a, R.id.tvNum))
        Ui.click(o, "再玩一次")
        // Playing again restarts with the same box id and closes the result screen.
        assertEquals("201", started().getStringExtra("EXTRA_STRING")); assertTrue(o.isFinishing)
    }

    @Test
    fun openingAnOwnedBoxMovesTheGoodIntoMyGoods() {
        // Every media source now reports a 60000 ms length with no preparation delay, so the
        // opening sound can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val a = detail("201")
        seed(1)
        tap(a, R.id.gvOpen)
        val o = Ui.next()
        // Reads the screen's private player field, then that object's mediaPlayer field, to
        // confirm the sound is actually playing.
        until("sound") { field(o, "player") != null }
        val mp = field(field(o, "player")!!, "mediaPlayer") as MediaPlayer?
        assertTrue(mp!!.isPlaying)
        opened(o)
        // Each result row yields name, price and quantity, in that order.
        assertEquals(listOf("盲盒收纳展示柜", "¥59.00", "x1"), names(rv(o, R.id.rcvGoods)))
        assertEquals(2, owned("201")); assertTrue("盲盒收纳展示柜" in myGoods())
        // The detail screen, still alive underneath, updates its label from 3 to 2 without the
        // test reopening it.
        until("count down") { text(a, R.id.tvNum) == "已有2个" }
        tapRow(rv(o, R.id.rcvGoods), "盲盒收纳展示柜")
        assertEquals("105", shadowOf(app).nextStartedActivity.getStringExtra("EXTRA_STRING"))
        Ui.click(o, "去查看")
        assertEquals("MyGoodsActivity", started().component!!.shortClassName.substringAfterLast('.'))
    }

    @Test
    fun checkingTheResultLeadsByWhatWasWon() {
        // Seeds, opens box 201 directly with count 1, and returns the started screen's simple
        // class name joined to its EXTRA_INT, so seed 6 yields CouponActivity0 and seed 2 yields
        // MainActivity3.
        fun openOne(n: Long): String {
            seed(n)
            val o = open(BoxOpenDetailActivity::class.java, "EXTRA_STRING" to "201", "EXTRA_INT" to 1)
            opened(o)
            Ui.click(o, "去查看")
            return shadowOf(app).nextStartedActivity.let { it.component!!.className.substringAfterLast('.') + it.getIntExtra("EXTRA_INT", 0) }
        }
        assertEquals("CouponActivity0", openOne(6))
        assertEquals("MainActivity3", openOne(2))
        // The two openings took the count from 3 to 1.
        assertEquals(1, owned("201"))
        // opened by order: all boxes of the order, then My Goods
        seed(11)
        // Opening through an order passes the box id, the number of boxes and the order number in
        // EXTRA_TITLE; both boxes are drawn and listed, and the server then reports no box 203
        // held.
        val o = open(BoxOpenDetailActivity::class.java, "EXTRA_STRING" to "203", "EXTRA_INT" to 2, "EXTRA_TITLE" to "2024050300003")
        opened(o)
        assertEquals(2, rv(o, R.id.rcvGoods).adapter!!.itemCount)
        assertEquals("1/2", text(o, R.id.tvNUm))
        assertEquals(0, owned("203"))
        Ui.click(o, "去查看")
        // Checking this order's result leads to My Goods with EXTRA_INT 0, whatever was won.
        assertEquals("MyGoodsActivity0", shadowOf(app).nextStartedActivity.let { it.component!!.className.substringAfterLast('.') + it.getIntExtra("EXTRA_INT", 0) })
    }

    @Test
    fun openingWithNoBoxLeftLeadsToBuyingAndAChannelLeavesItUnpaid() {
        val a = detail("202")
        tap(a, R.id.gvOpen)
        val o = Ui.next()
        // With no box 202 held, the open screen closes itself without a toast, and a buy dialog
        // follows.
        until("1005") { o.isFinishing }
        assertNull(toast())
        val d = Ui.next() as BoxBuyDialogActivity
        // Savings for buying three, five and ten boxes, read from the dialog's three labels.
        assertEquals(listOf("立省¥8.00", "立省¥16.00", "立省¥51.00"), listOf(R.id.tvDiscountedThree, R.id.tvDiscountedFive, R.id.tvDiscountedTen).map { text(d, it) })
        tap(d, R.id.rlBuyThree)
        val b = Ui.next() as BoxBuyActivity
        until("recommended coupon") { text(b, R.id.tvCouponName) == "盲盒满30减10" }
        // Three boxes cost 169.0 and the recommended coupon takes off 10.0, so the button asks for
        // 159.0, the amount the payment screen then receives.
        assertEquals(listOf("数码惊喜盒", "3", "¥169.0", "-¥10.0"), listOf(R.id.tvName, R.id.tvNum, R.id.tvPrice, R.id.tvCouponPrice).map { text(b, it) })
        assertEquals("确认支付 ¥159.0", text(b, R.id.tvPay))
        tap(b, R.id.tvPay)
        val p = Ui.next()
        assertEquals(159.0, p.intent.getDoubleExtra("EXTRA_DOUBLE", 0.0), 0.001)
        until("pay types") { rv(p, R.id.rcvType).adapter!!.itemCount > 0 }
        // Confirming a channel here does not complete payment: the screen shows the unfinished
        // toast and the server keeps an unpaid order.
        tap(p, R.id.tvConfirm)
        Ui.idle(500)
        assertEquals("支付未完成", toast())
        // The first backpack item with status 4 must be that order: box 202, three boxes,
        // payAmount 159.0.
        val unpaid = api("mine/boxs?pageSize=50").asJsonObject["items"].asJsonArray.map { it.asJsonObject }.first { it["status"].asInt == 4 }
        assertEquals("202", unpaid["boxId"].asString); assertEquals(3, unpaid["count"].asInt)
        assertEquals(159.0, unpaid["unpaidOrderInfo"].asJsonObject["payAmount"].asDouble, 0.001)
    }

    @Test
    fun zeroCostPurchaseSettlesAndOffersOpenNowOrMyBoxes() {
        // The older detail screen buys through a text button; one box with the recommended free
        // coupon costs 0.0.
        val a = open(BoxDetailActivity::class.java, "EXTRA_STRING" to "201")
        until("old detail") { text(a, R.id.tvBoxName) == "星辰潮玩盒" }
        Ui.click(a, "购买")
        val d = Ui.next()
        tap(d, R.id.rlBuyOne)
        val b = Ui.next()
        until("recommended coupon") { text(b, R.id.tvCouponName) == "星辰潮玩盒免单券" }
        assertEquals("确认支付 ¥0.0", text(b, R.id.tvPay))
        tap(b, R.id.tvPay)
        // A zero total settles without a payment screen: the buy screen finishes, the success
        // screen follows, and the count rises from 3 to 4.
        until("success") { b.isFinishing }
        val s = Ui.next()
        assertTrue(Ui.texts(s).containsAll(listOf("购买成功", "星辰潮玩盒", "×1", "立即开启")))
        assertEquals(4, owned("201"))
        until("count up") { text(a, R.id.tvNum) == "已有4个" }
        Ui.click(s, "放入背包")
        assertEquals("MyBoxActivity", started().component!!.className.substringAfterLast('.'))
        Ui.next()
        // A fresh success screen is launched from the same intent to try its other button, which
        // opens one box and takes the count back to 3.
        val s2 = Ui.launch(s.javaClass, s.intent)
        seed(1)
        Ui.click(s2, "立即开启")
        val o = Ui.next()
        opened(o)
        assertEquals(3, owned("201"))
    }

    @Test
    fun olderBoxScreensStartedDirectly() {
        val a = open(BoxDetailActivity::class.java, "EXTRA_STRING" to "201")
        // Waits until the ticker view bvNotice is shown and has text.
        until("ticker") { shown(a, R.id.bvNotice) && text(a, R.id.bvNotice).isNotEmpty() }
        assertEquals("小明 开出了 限定手办·星辰", text(a, R.id.bvNotice))
        // Unlike the new detail screen, this badge list has no all-levels row.
        assertEquals(listOf("隐藏款", "2.0%", "稀有款", "8.0%", "普通款", "90.0%"), names(rv(a, R.id.rcvBadge)))
        assertEquals("已有3个", text(a, R.id.tvNum)); assertEquals(7, rv(a, R.id.rcvGoods).adapter!!.itemCount)
        seed(1)
        tap(a, R.id.ivPlay)
        val t = Ui.next()
        // The trial result screen shows the good, keeps its warning visible and hides the backpack
        // button.
        assertEquals("盲盒收纳展示柜", text(t, R.id.tvContent)); assertTrue(shown(t, R.id.tvWarn)); assertFalse(shown(t, R.id.tvBackpack))
        Ui.click(t, "再玩一次")
        assertEquals("201", shadowOf(app).nextStartedActivity.getStringExtra("EXTRA_STRING"))
        // Seed 6 draws a coupon, so checking the backpack leads to the coupon list, and the count
        // falls from 3 to 2.
        seed(6)
        tap(a, R.id.gvOpen)
        val o = Ui.next()
        until("opened") { o.findViewById<View>(R.id.tvContent)!!.visibility == View.VISIBLE }
        assertEquals("10元盲盒优惠券", text(o, R.id.tvContent)); assertEquals(2, owned("201"))
        until("count down") { text(a, R.id.tvNum) == "已有2个" }
        Ui.click(o, "查看背包")
        assertEquals("CouponActivity", shadowOf(app).nextStartedActivity.component!!.className.substringAfterLast('.'))

        // The all-goods screen lists the same 7 goods under 3 levels.
        val g = open(BoxGoodsAllActivity::class.java, "EXTRA_STRING" to "201")
        until("all goods") { rv(g, R.id.rcvGoods).adapter!!.itemCount == 7 && rv(g, R.id.rcvBadge).adapter!!.itemCount == 3 }
        assertEquals(listOf("隐藏款", "2.0%", "稀有款", "8.0%", "普通款", "90.0%"), names(rv(g, R.id.rcvBadge)))
    }

    @Test
    fun regretCardIsUsedOnAnOpenedBoxOrder() {
        // Launches the props list and uses the first visible card button, which leads to the order
        // picker.
        val p = Ui.launch(PropsActivity::class.java)
        until("cards") { Ui.find(p.window.decorView) { it.id == R.id.tvUse && it.isShown } != null }
        Ui.find(p.window.decorView) { it.id == R.id.tvUse && it.isShown }!!.performClick(); Ui.idle()
        val r = Ui.next() as RegretOrderActivity
        val list = rv(r, R.id.rcvOrder)
        until("orders") { list.adapter!!.itemCount == 2 }
        // Both orders carry a status beginning with 已; the filter keeps only such texts.
        assertEquals(listOf("已回收", "已回收"), names(list).filter { it.startsWith("已") })
        assertEquals("选择一个订单使用后悔卡", text(r, R.id.tvWarn))
        // Tapping an order's goods-count label, here the one for five boxes, opens the goods that
        // order produced: two rows, each a name followed by a number.
        Ui.find(list) { it.id == R.id.tvGoodsNum && (it as TextView).text.startsWith("共5个") }!!.performClick(); Ui.idle()
        val g = Ui.next()
        until("opened goods") { rv(g, R.id.rcvGoods).adapter!!.itemCount == 2 }
        assertEquals(listOf("不锈钢保温杯", "4900", "100星元币", "100"), names(rv(g, R.id.rcvGoods)))

        // Choosing an order and confirming ends in the client-check toast; the server still holds
        // one box 202 and has not added the good.
        tapRow(list, "订单号：2024050200002")
        dialogOk()
        until("wechat") { toast() != null }
        assertEquals("请检查微信是否正常", toast())
        assertEquals(1, owned("202")); assertFalse("快充数据线" in myGoods())
        val ins = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        // Pausing and resuming makes the screen reload its orders. After that, this order shows as
        // refunded, and tapping it again opens no further dialog.
        ins.callActivityOnPause(r); ins.callActivityOnResume(r)
        until("reloaded") { "已退款" in names(list) }
        val dialogs = ShadowDialog.getShownDialogs().size
        tapRow(list, "订单号：2024050200002")
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aUsedRegretCardIsRefusedWithTheServersMessage() {
        // Opens the order picker directly with m3 as EXTRA_STRING; the server turns the card down,
        // its message appears as a toast, and box 203 stays at 2.
        val r = open(RegretOrderActivity::class.java, "EXTRA_STRING" to "m3")
        until("orders") { rv(r, R.id.rcvOrder).adapter!!.itemCount == 2 }
        tapRow(rv(r, R.id.rcvOrder), "订单号：2024050300003")
        dialogOk()
        until("refused") { toast() == "后悔卡不可用" }
        assertEquals(2, owned("203"))
    }

    @Test
    fun aCouponChosenFromTheListReplacesTheRecommendedOne() {
        val a = open(BoxDetailActivity::class.java, "EXTRA_STRING" to "201")
        until("old detail") { text(a, R.id.tvBoxName) == "星辰潮玩盒" }
        Ui.click(a, "购买")
        tap(Ui.next(), R.id.rlBuyThree)
        val b = Ui.next()
        until("recommended") { text(b, R.id.tvCouponName) == "星辰潮玩盒免单券" }
        // With the free coupon recommended, three boxes cost 70.0.
        assertEquals("确认支付 ¥70.0", text(b, R.id.tvPay))
        tap(b, R.id.tvCouponName)
        // Peeked rather than consumed, so the same intent can serve as the request that
        // receiveResult matches below.
        val asked = started()
        val c = Ui.next()
        val list = rv(c, R.id.rcvCoupon)
        until("coupons") { list.adapter!!.itemCount == 2 }
        tapRow(list, "盲盒满30减10")
        assertTrue(c.isFinishing)
        // Robolectric does not pass results back by itself, so the coupon screen's result code and
        // intent are handed to the buy screen as the answer to that request.
        shadowOf(b).receiveResult(asked, shadowOf(c).resultCode, shadowOf(c).resultIntent); Ui.idle()
        // The chosen coupon replaces the free one, and the payment screen is then given the new
        // total, 99.0.
        assertEquals("确认支付 ¥99.0", text(b, R.id.tvPay))
        tap(b, R.id.tvPay)
        assertEquals(99.0, Ui.next().intent.getDoubleExtra("EXTRA_DOUBLE", 0.0), 0.001)
    }
}
