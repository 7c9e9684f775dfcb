/*
 * Drives the store screens end to end under Robolectric against the backend that TestApp starts
 * in-process. Each test logs in through Ui.login, then launches or follows activities with
 * Ui.launch and Ui.next, tapping visible text where a person would. Network answers arrive
 * asynchronously, so checks on loaded data go through wait, which pumps the main looper until the
 * condition holds. Backend state is read directly with api, using the token the app keeps in MMKV,
 * so a test can prove that a tap changed an order or a favourite on the server. Started screens
 * are read from the shadow application's queue, and results are handed back by hand with back.
 */
package com.landarix.hnxy

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.data.model.GoodsClassify
import com.landarix.hnxy.data.model.Order
import com.landarix.hnxy.data.model.PayType
import com.landarix.hnxy.ui.common.activity.ShareActivity
import com.landarix.hnxy.ui.common.activity.WebViewActivity
import com.landarix.hnxy.ui.store.activity.*
import com.landarix.hnxy.ui.user.activity.AddressActivity
import com.landarix.hnxy.ui.user.activity.CollectActivity
import com.landarix.hnxy.ui.user.activity.CouponSelectListActivity
import com.landarix.hnxy.ui.user.activity.LoginActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.landarix.hnxy.StartUi.toast

/** Store jobs 15-22: categories, goods list and detail, confirm order, pay, result, order list and detail. */
@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {
    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Taps the text as a finger would: the nearest view that handles clicks gets it. */
    private fun tap(root: View, text: String) {
        // Depth-first search from root that matches only shown TextViews; on failure the message
        // lists every visible text so the screen's state is in the report.
        var v: View = Ui.find(root) { it is TextView && it.text?.toString() == text && it.isShown } ?: throw AssertionError("no \"$text\" in ${Ui.texts(root)}")
        // Climbs to the first ancestor with a click listener, so a label inside a list row clicks
        // the row; climbing past the decor view fails with a ClassCastException because its parent
        // is not a View.
        while (!v.hasOnClickListeners()) v = v.parent as View
        // Idling after the click lets posted work and quick backend answers run before the next
        // step.
        v.performClick(); Ui.idle()
    }

    private fun tap(a: Activity, text: String) = tap(a.window.decorView, text)
    /**
     * Clicks the view with that id directly, without climbing to a parent.
     */
    private fun tap(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); Ui.idle() }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).isShown
    /**
     * Only sets the text and presses nothing, so callers follow with a search-icon tap or
     * onEditorAction.
     */
    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)
    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(a: Activity, id: Int) = (a.findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<T, *>).data
    private fun goods(a: Activity) = rows<Goods>(a, R.id.rcvGoods).map { it.goodsName }
    /**
     * Scrolls the first RecyclerView found depth-first, so a row beyond the screen gets bound and
     * becomes tappable by text.
     */
    private fun scroll(a: Activity, to: Int) { (Ui.find(a.window.decorView) { it is RecyclerView } as RecyclerView).scrollToPosition(to); Ui.idle() }
    /**
     * Ui.texts skips text clipped out of view, so has passes only for texts a person could see;
     * the failure message lists them.
     */
    private fun has(a: Activity, vararg t: String) = assertTrue("${Ui.texts(a)}", Ui.texts(a).containsAll(t.toList()))
    /**
     * Uses 30 s instead of Ui.waitFor's 20 s default, and on timeout rethrows with the activity's
     * visible texts, when one is given, and the last toast.
     */
    private fun wait(what: String, a: Activity? = null, cond: () -> Boolean) =
        try { Ui.waitFor(what, 30000, cond) } catch (e: AssertionError) { throw AssertionError("$what: ${a?.let { Ui.texts(it) }} ${toast()}") }

    /**
     * The cast fails if the latest dialog is not a MaterialDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog
    private fun dialogTexts() = Ui.texts(dialog().window!!.decorView)
    /**
     * POSITIVE performs the action; NEGATIVE is used to back out and check that nothing changed.
     */
    private fun confirm(b: WhichButton = WhichButton.POSITIVE) { dialog().getActionButton(b).performClick(); Ui.idle() }
    private fun pause() = Thread.sleep(550) // a person's second tap on the same view, past the debounce
    /**
     * Empties the started-activity queue, so a later null from started proves the tap launched
     * nothing.
     */
    private fun clearStarted() = shadowOf(app).clearNextStartedActivities()
    /**
     * Peeks without consuming, so Ui.next can still pop and launch the same intent.
     */
    private fun started() = shadowOf(app).peekNextStartedActivity()?.component?.className

    /** The result of [from] handed back to [to], as Android does when [from] finishes. */
    private fun back(from: Activity, to: Activity) {
        // A result counts only once the screen has finished itself.
        assertTrue(from.isFinishing)
        // Delivers from's result code and data to the waiting screen, keyed by the intent that
        // started from.
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent); Ui.idle()
    }

    /**
     * Posts as the logged-in user by sending the token saved under key_userToken.
     */
    private fun api(path: String, json: String): JsonObject =
        JsonParser.parseString(Ui.http(TestApp.server.baseUrl() + path, json, MMKV.defaultMMKV().decodeString("key_userToken"))).asJsonObject

    /**
     * Looks only at the first 50 orders; null means the order is no longer listed, which the
     * delete check depends on.
     */
    private fun order(id: String) = api("app/order/list", """{"pageSize":50}""")["data"].asJsonObject["items"].asJsonArray
        .map { it.asJsonObject }.firstOrNull { it["orderId"].asString == id }

    private fun favourites() = api("app/collection/list", "{}")["data"].asJsonObject["items"].asJsonArray.map { it.asJsonObject["goodsName"].asString }

    /** The goods list as the category page opens it: a first-level category, then one of its children. */
    private fun searchFrom(first: String, child: String): SearchActivity {
        val c = Ui.launch(ClassifyActivity::class.java)
        // First-level categories load from the backend, so four rows must be present before
        // tapping.
        wait("categories") { rows<GoodsClassify>(c, R.id.rcvFirst).size == 4 }
        // Tapping the child starts SearchActivity, which Ui.next brings up.
        tap(c, first); tap(c, child)
        val s = Ui.next() as SearchActivity
        wait("goods") { goods(s).isNotEmpty() }
        Ui.idle(300)
        return s
    }

    private fun parentTab(s: SearchActivity) {
        // Tab 0 is the parent category's tab, ahead of its children.
        s.findViewById<TabLayout>(R.id.tbClassify).getTabAt(0)!!.view.performClick()
        // Ten rows is the parent's first page; one load-more brings it to eleven.
        wait("parent category") { goods(s).size == 10 }
    }

    private fun detail(id: String): GoodsDetailActivity {
        // The goods id reaches the detail page as EXTRA_STRING.
        val d = Ui.launch(GoodsDetailActivity::class.java, Intent(app, GoodsDetailActivity::class.java).putExtra("EXTRA_STRING", id))
        wait("detail") { text(d, R.id.tvGoodsName).isNotEmpty() }
        return d
    }

    private fun submit(d: GoodsDetailActivity, coins: Boolean, spec: String? = null): SubmitOrderActivity {
        // Either buy button opens the spec panel; the optional spec is tapped in it before
        // confirming.
        tap(d, if (coins) "金币兑换" else "直接购买")
        spec?.let { tap(d, it) }
        tap(d, "确定")
        val s = Ui.next() as SubmitOrderActivity
        // Coin orders fill tvTotalPrice and cash orders tvTotalPayMarketPrice, so waiting on
        // either covers both kinds.
        wait("order summary", s) { text(s, R.id.tvTotalPayMarketPrice).isNotEmpty() || text(s, R.id.tvTotalPrice).isNotEmpty() }
        return s
    }

    private fun orders(tab: Int): OrderActivity {
        // The status tab goes in as EXTRA_INT; waiting for a non-empty list means a tab with no
        // orders would time out.
        val o = Ui.launch(OrderActivity::class.java, Intent(app, OrderActivity::class.java).putExtra("EXTRA_INT", tab))
        wait("orders") { rows<Order>(o, R.id.rcvOrder).isNotEmpty() }
        return o
    }

    @Test
    fun categoriesOpenTheChildsGoodsWithItsTabSelected() {
        Ui.login()
        val c = Ui.launch(ClassifyActivity::class.java)
        wait("categories") { rows<GoodsClassify>(c, R.id.rcvFirst).size == 4 }
        has(c, "数码电子", "潮流玩具", "生活家居", "虚拟卡券", "手机配件", "耳机音响")
        tap(c, "潮流玩具")
        assertEquals(listOf("手办", "盲盒周边"), rows<GoodsClassify>(c, R.id.rcvSecond).map { it.typeName })
        tap(c, "盲盒周边")
        val s = Ui.next() as SearchActivity
        wait("goods of the child") { goods(s) == listOf("盲盒收纳展示柜", "后悔卡") }
        val tabs = s.findViewById<TabLayout>(R.id.tbClassify)
        assertEquals(listOf("全部", "手办", "盲盒周边"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The child that was tapped is preselected; index 2 follows the leading all tab and the
        // first child.
        assertEquals(2, tabs.selectedTabPosition)
        Ui.idle(300)
        tabs.getTabAt(0)!!.view.performClick()
        // The parent tab adds the sibling child's goods ahead of the two shown before.
        wait("goods of the parent") { goods(s) == listOf("限定手办·星辰", "盲盒收纳展示柜", "后悔卡") }
    }

    @Test
    fun goodsListSearchesSortsFiltersByPriceAndPages() {
        Ui.login()
        val s = searchFrom("数码电子", "耳机音响")
        assertEquals(listOf("无线蓝牙耳机", "便携蓝牙音箱", "降噪头戴耳机"), goods(s))
        assertEquals("50000", text(s, R.id.tvPlatformMoney))
        parentTab(s)
        s.findViewById<SmartRefreshLayout>(R.id.srlGoods).autoLoadMore()
        // Load-more appends page 2 to the parent's ten rows, making 11.
        wait("page 2") { goods(s).size == 11 }
        type(s, R.id.etSearch, "蓝牙"); tap(s, R.id.ivSearch)
        wait("keyword") { goods(s) == listOf("无线蓝牙耳机", "便携蓝牙音箱") }
        has(s, "便携蓝牙音箱", "8900", "¥89.00")
        type(s, R.id.etSearch, "数据线")
        // The keyboard's search action takes the same search path as the search icon.
        s.findViewById<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH); Ui.idle()
        wait("search key") { goods(s) == listOf("快充数据线") }
        // The search icon was tapped moments before, so the pause clears its debounce before the
        // next tap.
        type(s, R.id.etSearch, "没有这种货"); pause(); tap(s, R.id.ivSearch)
        wait("nothing found", s) { Ui.texts(s).contains("暂无数据") }
        // Clearing the keyword and searching again brings back the unfiltered list before sorting.
        type(s, R.id.etSearch, ""); pause(); tap(s, R.id.ivSearch)
        tap(s, "销量")
        wait("by sales") { goods(s).take(3) == listOf("快充数据线", "无线蓝牙耳机", "便携蓝牙音箱") }
        tap(s, "筛选")
        // The price filter opens as a popup window, so the tap searches the popup's content view,
        // not the activity.
        tap(shadowOf(app).latestPopupWindow.contentView, "20000 - 100000")
        wait("price range") { goods(s) == listOf("降噪头戴耳机") }
        assertEquals("20000 - 100000", text(s, R.id.tvPriceInterval))
    }

    @Test
    fun affordableRangeFollowsTheBalance() {
        Ui.login()
        // Spends coins straight through the backend, then logs in again so the app reloads user
        // info: 50000 drops to 10100.
        api("app/order/mall", """{"goodsId":"104","skuId":"1041","goodsNum":1,"expressAddressId":1,"payType":1}""")
        Ui.login()
        val s = searchFrom("数码电子", "耳机音响")
        assertEquals("10100", text(s, R.id.tvPlatformMoney))
        parentTab(s)
        tap(s, "筛选")
        tap(shadowOf(app).latestPopupWindow.contentView, "我能兑换")
        // The affordable filter keeps only goods priced within the 10100 balance, nine of them.
        wait("affordable") { goods(s).size == 9 }
        assertEquals(listOf("充电宝", "便携蓝牙音箱", "无线充电器", "车载充电器", "快充数据线", "手机壳", "手机支架", "钢化膜", "转接头"), goods(s))
        assertEquals("我能兑换", text(s, R.id.tvPriceInterval))
    }

    @Test
    fun goodsDetailShowsFavouritesSharesAndBuysTheChosenSpec() {
        Ui.login()
        tap(searchFrom("数码电子", "手机配件"), "快充数据线")
        val d = Ui.next() as GoodsDetailActivity
        wait("detail") { text(d, R.id.tvGoodsName) == "快充数据线" }
        assertEquals(listOf("2990", "¥29.90", "余额：50000"), listOf(R.id.tvPrice, R.id.tvMarketPrice, R.id.tvBalance).map { text(d, it) })
        assertEquals(1, d.findViewById<com.zhpan.bannerview.BannerViewPager<*, *>>(R.id.banner_pager).data.size)
        val web = Ui.find(d.findViewById(R.id.flWeb)) { it is WebView } as WebView
        // The goods description is loaded into the WebView as HTML data, so the test inspects the
        // loaded data rather than a URL.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("编织快充线"))
        tap(d, R.id.ivCollect)
        // Checked on the server, since the icon's own state could change without the request
        // succeeding.
        wait("favourite on") { "快充数据线" in favourites() }
        val fav = Ui.launch(CollectActivity::class.java)
        wait("favourites", fav) { Ui.texts(fav).contains("快充数据线") }
        // The pause puts the second tap past the icon's debounce, so it toggles the favourite off.
        pause(); tap(d, R.id.ivCollect)
        wait("favourite off") { "快充数据线" !in favourites() }
        tap(d, R.id.ivSahre)
        assertEquals(ShareActivity::class.java.name, started())
        tap(d, "直接购买")
        tap(d, "2米")
        // Each tap on the add button counts one, with a pause between the two taps for the
        // debounce: 1 becomes 3.
        tap(d, R.id.ivAdd); pause(); tap(d, R.id.ivAdd)
        assertEquals("3", text(d, R.id.tvNum))
        tap(d, "确定")
        val i = (Ui.next() as SubmitOrderActivity).intent
        // A cash purchase passes EXTRA_INT 0, next to the chosen goods id, sku and count.
        assertEquals(listOf("102", "1022", 3, 0), listOf(i.getStringExtra("goodsId"), i.getStringExtra("skuId"), i.getIntExtra("goodsNum", 0), i.getIntExtra("EXTRA_INT", -1)))
    }

    @Test
    fun coinsNeedEnoughBalanceAndALogin() {
        Ui.login()
        val d = detail("104")
        // One more unit makes the coin total exceed the balance, so confirming is refused with a
        // toast and nothing is started.
        tap(d, "金币兑换"); tap(d, R.id.ivAdd)
        clearStarted()
        tap(d, "确定")
        wait("refused") { toast() == "余额不足" }
        assertNull(started())
        tap(d, R.id.ivReduce)
        pause(); tap(d, "确定")
        // Back at one unit the order page opens, with EXTRA_INT 1 marking a coin purchase.
        assertEquals(1, (Ui.next() as SubmitOrderActivity).intent.getIntExtra("EXTRA_INT", -1))
        Ui.appViewModel().logout()
        pause(); tap(d, "金币兑换")
        // Once logged out, the coin button sends the user to log in instead of opening the spec
        // panel.
        assertEquals(LoginActivity::class.java.name, started())
    }

    @Test
    fun confirmOrderWithPickedAddressCouponAndRemark() {
        Ui.login()
        val s = submit(detail("101"), false, "黑色")
        // The best coupon is applied without the user choosing it.
        wait("recommended coupon") { text(s, R.id.tvCouponName) == "商城满100减20" }
        has(s, "张三  13800138000", "广东省广州市天河区天河路100号", "-¥20.0")
        // The goods cost 209, so 209 minus 20 off with no freight gives 189.
        wait("total") { text(s, R.id.tvTotalPayMarketPrice) == "¥189.0" }
        tap(s, "张三  13800138000")
        val addr = Ui.next() as AddressActivity
        wait("addresses", addr) { Ui.texts(addr).contains("李四 13912345678") }
        scroll(addr, 2)
        tap(addr, "王五 13700001111")
        back(addr, s)
        // The newly picked address costs 10 in freight: 209 + 10 − 20 = 199.
        wait("remote freight") { text(s, R.id.tvFreight) == "¥10.0" }
        assertEquals("¥199.0", text(s, R.id.tvTotalPayMarketPrice))
        tap(s, "商城满100减20")
        val cs = Ui.next() as CouponSelectListActivity
        wait("coupons", cs) { Ui.texts(cs).contains("商城无门槛5元") }
        tap(cs, "商城无门槛5元")
        back(cs, s)
        // The coupon that takes 5 off replaces the one that took 20: 209 + 10 − 5 = 214.
        assertEquals("¥214.0", text(s, R.id.tvTotalPayMarketPrice))
        type(s, R.id.etRemark, "周末送")
        tap(s, "提交订单")
        wait("pay page") { started() == PayOrderActivity::class.java.name }
        val p = Ui.next()
        // The pay page receives the new order's id in EXTRA_DATA and the amount due in
        // EXTRA_DOUBLE.
        val id = p.intent.getStringExtra("EXTRA_DATA")!!
        assertEquals(214.0, p.intent.getDoubleExtra("EXTRA_DOUBLE", 0.0), 0.001)
        val o = order(id)!!
        // The server kept the remark, the picked address, the spec and the 5.0 discount; status 1
        // is unpaid.
        assertEquals(listOf("周末送", "王五", "黑色", "5.0", "1"), listOf("userRemarks", "userName", "skuTitle", "discountAmount", "status").map { o[it].asString })
    }

    @Test
    fun virtualGoodsAsksTheAccountAndCoinsSettleToTheResultPage() {
        Ui.login()
        val s = submit(detail("108"), true)
        // Virtual goods ask for a recharge account in place of a delivery address.
        assertTrue(shown(s, R.id.etAccount)); assertFalse(shown(s, R.id.tvUserName))
        assertEquals("手机号", text(s, R.id.tvAccountType))
        assertEquals("5000", text(s, R.id.tvTotalPrice))
        clearStarted()
        tap(s, "提交订单")
        // With the account empty, submitting only shows a toast and starts nothing.
        wait("account asked") { toast() == "请输入充值账号" }; assertNull(started())
        type(s, R.id.etAccount, "13912345678")
        tap(s, "提交订单")
        wait("result page") { started() == BuyResultActivity::class.java.name }
        val r = Ui.next()
        has(r, "操作成功", "话费充值")
        // Coins settle at once without a pay page: 50000 − 5000 leaves 45000 in the app's user
        // info.
        assertEquals(45000.0, Ui.appViewModel().userInfoLiveData.value!!.balance, 0.001)
        assertEquals("余额：45000", text(detail("102"), R.id.tvBalance))

        // goods settled with coins wait for shipping, the tab that the result page's 查看订单 opens
        val g = submit(detail("106"), true)
        tap(g, "提交订单")
        wait("goods result page") { started() == BuyResultActivity::class.java.name }
        val r2 = Ui.next()
        tap(r2, "查看订单")
        assertTrue(r2.isFinishing)
        val o = Ui.next() as OrderActivity
        // Coin-settled goods land in the awaiting-shipment tab with status 2, next to the order
        // already there.
        wait("orders awaiting shipment") { rows<Order>(o, R.id.rcvOrder).size == 2 }
        assertEquals("待发货", o.findViewById<TabLayout>(R.id.tbStatus).let { it.getTabAt(it.selectedTabPosition)!!.text })
        assertEquals(listOf(2), rows<Order>(o, R.id.rcvOrder).map { it.status }.distinct())
        tap(o, "不锈钢保温杯")
        val d = Ui.next() as OrderDetailActivity
        wait("paid order's detail", d) { text(d, R.id.tvStatus) == "待发货" }

        // logged out after the purchase: the search screen's balance reads 0
        Ui.appViewModel().logout()
        // With no user info after logout, the balance field falls back to 0.
        assertEquals("0", text(searchFrom("数码电子", "耳机音响"), R.id.tvPlatformMoney))
    }

    @Test
    fun payListsMethodsCountsDownAndTheChannelLeavesTheOrderUnpaid() {
        Ui.login()
        // Tab 2 lists unpaid orders, each with pay and cancel actions.
        val o = orders(2)
        has(o, "盲盒收纳展示柜", "待支付", "去支付", "取消订单")
        tap(o, "去支付")
        wait("pay page") { started() == PayOrderActivity::class.java.name }
        val p = Ui.next() as PayOrderActivity
        // An amount of 67.0 offers three payment methods.
        wait("methods", p) { rows<PayType>(p, R.id.rcvType).size == 3 }
        has(p, "¥67.0", "微信支付", "支付宝支付", "云闪付")
        val t1 = text(p, R.id.tvTime)
        Ui.idle(1100)
        // The countdown text changes once more than a second has passed.
        assertNotEquals(t1, text(p, R.id.tvTime))
        val warn = p.findViewById<TextView>(R.id.tvWarn)
        (warn.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).first().onClick(warn) }
        assertEquals(WebViewActivity::class.java.name, started())
        tap(p, "支付宝支付")
        tap(p, "确认支付")
        // The payment channel reports the payment unfinished, and the order stays at status 1.
        wait("channel answer") { toast() == "支付未完成" }
        assertEquals(1, order("2024050600006")!!["status"].asInt)
    }

    @Test
    fun payMethodsFollowTheAmount() {
        Ui.login()
        val s = submit(detail("102"), true)
        tap(s, "提交订单")
        wait("pay page") { started() == PayOrderActivity::class.java.name }
        val p = Ui.next()
        wait("methods", p) { rows<PayType>(p, R.id.rcvType).isNotEmpty() }
        assertEquals(listOf("微信支付", "支付宝支付"), rows<PayType>(p, R.id.rcvType).map { it.paymentName })
        // At 6.0 only two methods are offered, against three at 67.0.
        assertEquals("¥6.0", text(p, R.id.tvNum))
    }

    @Test
    fun orderListTabsAndActions() {
        Ui.login()
        val o = orders(0)
        assertEquals(8, rows<Order>(o, R.id.rcvOrder).size)
        val tabs = o.findViewById<TabLayout>(R.id.tbStatus)
        // Tab 3 holds orders already shipped, here a single one.
        tabs.getTabAt(3)!!.select()
        wait("shipped") { rows<Order>(o, R.id.rcvOrder).map { it.orderId } == listOf("2024050400004") }
        tap(o, "查看物流")
        assertEquals(LogisticsActivity::class.java.name, started())
        tap(o, "确认收货")
        confirm()
        // Confirming receipt sets status 7 on the server.
        wait("received") { order("2024050400004")!!["status"].asInt == 7 }
        tabs.getTabAt(2)!!.select()
        wait("unpaid") { rows<Order>(o, R.id.rcvOrder).map { it.orderId } == listOf("2024050600006") }
        tap(o, "取消订单")
        assertTrue(dialogTexts().contains("确定取消该订单吗？"))
        // Declining the dialog leaves the order unpaid at status 1.
        confirm(WhichButton.NEGATIVE)
        assertEquals(1, order("2024050600006")!!["status"].asInt)
        // The pause lets the second tap on the same button past its debounce.
        pause(); tap(o, "取消订单")
        confirm()
        wait("cancelled") { order("2024050600006")!!["status"].asInt == 3 }
        tabs.getTabAt(4)!!.select()
        // Tab 4 lists finished orders; deleting the first takes the list from six to five and
        // removes it from the server.
        wait("done") { rows<Order>(o, R.id.rcvOrder).size == 6 }
        val first = rows<Order>(o, R.id.rcvOrder)[0].orderId
        tap(o, "删除订单")
        confirm()
        wait("deleted") { rows<Order>(o, R.id.rcvOrder).size == 5 }
        assertNull(order(first))
        tap(o, "无线蓝牙耳机")
        assertEquals(OrderDetailActivity::class.java.name, started())
    }

    @Test
    fun orderDetailShowsCopiesScansAndTracks() {
        Ui.login()
        val o = orders(3)
        tap(o, "无线蓝牙耳机")
        val d = Ui.next() as OrderDetailActivity
        wait("detail") { text(d, R.id.tvOrderSn) == "订单编号：2024050400004" }
        has(d, "待收货", "张三 13800138000", "广东省广州市天河区天河路100号", "白色", "x1")
        // This order's detail page keeps the logistics entry hidden.
        assertFalse(shown(d, R.id.tvLogistics))
        assertEquals(listOf("¥199.00", "¥0.0", "¥199.0"), listOf(R.id.tvTotalMarketPrice, R.id.tvFreight, R.id.tvTotalPayMarketPrice).map { text(d, it) })
        tap(d, "复制")
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("订单编号：2024050400004", clip.getItemAt(0).text.toString())
        // Copying puts the order number on the clipboard and confirms it in a dialog, which must
        // be dismissed before the next tap.
        assertTrue(dialogTexts().contains("已复制"))
        dialog().dismiss()
        tap(d, R.id.ivPic)
        val scan = Ui.next()
        // The image opens a page repeating the goods, spec, count and order number.
        assertEquals(listOf("无线蓝牙耳机", "白色", "x1", "订单编号：2024050400004"), listOf(R.id.tvGoodsName, R.id.tvSku, R.id.tvNum, R.id.tvOrderSn).map { text(scan, it) })
        // Marks the order received on the server, then reopens its detail with EXTRA_INT 2, where
        // it reads as finished and offers tracking.
        api("app/order/received", """{"orderId":"2024050400004"}""")
        val done = Ui.launch(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("EXTRA_STRING", "2024050400004").putExtra("EXTRA_INT", 2))
        wait("received order's detail", done) { text(done, R.id.tvStatus) == "已完成" }
        tap(done, "查看物流")
        val l = Ui.next() as LogisticsActivity
        // Three tracking steps are listed under the carrier and waybill line.
        wait("tracking", l) { rows<Any>(l, R.id.rcvProcess).size == 3 }
        has(l, "顺丰速运  SF1234567890", "快件已到达【广州天河营业点】", "2024-05-05 09:12:00")
    }

    @Test
    fun virtualOrderDetailShowsTheAccountAndNoWaybill() {
        Ui.login()
        val d = Ui.launch(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("EXTRA_STRING", "2024050700007").putExtra("EXTRA_INT", 5))
        wait("detail") { text(d, R.id.tvOrderSn).isNotEmpty() }
        has(d, "手机号", "13800138000")
        // A virtual order shows the recharge account and hides the delivery address.
        assertFalse(shown(d, R.id.tvAddress))
        clearStarted()
        tap(d, "查看物流")
        // With no waybill, the tracking action shows a dialog and starts no screen.
        assertTrue(dialogTexts().contains("暂无物流信息"))
        assertNull(started())
    }
}
