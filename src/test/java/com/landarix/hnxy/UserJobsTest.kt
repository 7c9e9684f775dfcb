/*
 * Robolectric tests that drive the user-area screens against the test server and check both what
 * each screen shows and what the server then holds. The covered screens are the address book and
 * area picker, coupons by state and in an order, favourites, boxes, goods, props, and the about,
 * help and gift pages. Most tests log in, tap an entry on the "我的" tab of MainActivity, wait until
 * the expected list texts appear, act through taps and dialog buttons, and then query the server
 * through api() with the same token. A screen started for a result hands its result back through
 * back() once it is finishing. Balances, counts and names are the values the tests expect the
 * server to start from, such as a balance of 50000.0.
 */
package com.landarix.hnxy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.landarix.hnxy.ui.common.activity.MainActivity
import com.landarix.hnxy.ui.user.activity.CouponSelectListActivity
import com.landarix.hnxy.ui.store.activity.PayOrderActivity
import com.landarix.hnxy.ui.store.activity.SubmitOrderActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.landarix.hnxy.StartUi.toast

/** The user's things, jobs 28-33 and 35: addresses, coupons, favourites, my boxes, my goods, my props, about/help/gift. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class UserJobsTest {
    /**
     * JUnit makes a new instance for each test, so this starts empty every time; mine() logs in
     * only while it is empty, and tests that call Ui.login() themselves set it first so api()
     * calls carry the same token.
     */
    private var token = ""
    private val app get() = RuntimeEnvironment.getApplication()

    private fun Activity.type(id: Int, s: String) { findViewById<EditText>(id).setText(s); Ui.idle() }
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); Ui.idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Each string must equal a whole entry of Ui.texts(a) (containsAll), so "赵六" alone does not
     * match a row whose text is "赵六 13811112222".
     */
    private fun shown(a: Activity, vararg s: String) = Ui.texts(a).containsAll(s.toList())

    /**
     * When the Ui.waitFor call with a 20000 limit fails with an AssertionError, the error is
     * rethrown with Ui.texts(a) appended, so a failing test reports what the screen held.
     */
    private fun until(a: Activity, what: String, cond: () -> Boolean) =
        try { Ui.waitFor(what, 20000, cond) } catch (e: AssertionError) { throw AssertionError("${e.message}: ${Ui.texts(a)}") }

    /** The view showing [text], or the nearest clickable one around it. */
    private fun view(root: View, text: String, what: String): View {
        // Only a shown TextView whose whole text equals [text] counts; the first match Ui.find
        // gives is used.
        var v = Ui.find(root) { it is TextView && it.text?.toString() == text && it.isShown } ?: throw AssertionError("no \"$text\" in $what")
        // Climbs while the view is not clickable and its parent is a View, so with no clickable
        // ancestor it stops at the window's decor view.
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return v
    }

    /** Taps a tab and lets the pager scroll to its page (a scroll moves on as frames are drawn). */
    private fun tab(a: Activity, text: String) {
        StartUi.tap(a, text)
        val d = a.window.decorView
        // The bitmap takes the decor view's current size, so a decor view not yet laid out (width
        // or height 0) makes Bitmap.createBitmap throw IllegalArgumentException.
        repeat(4) { Ui.idle(200); d.draw(Canvas(Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888))) }
    }

    /** The list rows on screen (all lists), and the first whose texts hold all of [t]. */
    private fun listRows(v: View): List<View> = when (v) {
        is RecyclerView -> (0 until v.childCount).map { v.getChildAt(it) }
        is ViewGroup -> (0 until v.childCount).flatMap { listRows(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Rows whose views hold no text are dropped; the result is used in failure messages and in
     * any/none checks over rows.
     */
    private fun rows(a: Activity) = listRows(a.window.decorView).map { Ui.texts(it) }.filter { it.isNotEmpty() }

    /**
     * Rows are searched depth-first in layout order; for example row(a, "星辰潮玩盒", "x3") skips a row
     * of the same box that shows "x2".
     */
    private fun row(a: Activity, vararg t: String) =
        listRows(a.window.decorView).firstOrNull { Ui.texts(it).containsAll(t.toList()) } ?: throw AssertionError("no row ${t.toList()}: ${rows(a)}")

    /**
     * The id is looked up inside the matched row only, so the same button id in other rows is not
     * hit; a row without that id fails on performClick.
     */
    private fun tapIn(a: Activity, id: Int, vararg t: String) { row(a, *t).findViewById<View>(id).performClick(); Ui.idle() }

    private fun dialogTap(text: String) {
        // Fails with a NullPointerException when no dialog has been shown; the button is found
        // through view(), so a label inside a clickable container still works.
        val d = ShadowDialog.getLatestDialog()!!
        view(d.window!!.decorView, text, "dialog ${Ui.texts(d.window!!.decorView)}").performClick(); Ui.idle()
    }

    /** The screen of [cls] once the app has started it (after its request is answered). */
    private fun started(cls: Class<*>): Activity {
        // peekNextStartedActivity leaves the intent queued, so Ui.next() afterwards still sees it.
        Ui.waitFor("${cls.simpleName} started") { shadowOf(app).peekNextStartedActivity()?.component?.className == cls.name }
        return Ui.next()
    }

    /** Hands the result of a screen started for a result back to the one that started it. */
    private fun back(from: Activity, child: Activity) {
        // Delivers the child's result code and result intent to [from] as the answer to
        // child.intent; callers first wait for the child to be finishing so the result is set.
        shadowOf(from).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent); Ui.idle()
    }

    /**
     * Only the "data" member of the response object is returned; a response that is not a JSON
     * object throws IllegalStateException from asJsonObject.
     */
    private fun api(path: String, json: String? = null): JsonElement =
        JsonParser.parseString(Ui.http(TestApp.server.baseUrl() + path, json, token)).asJsonObject["data"]

    private fun balance() = api("mine/userinfo").asJsonObject["balance"].asDouble

    private fun mine(): MainActivity {
        if (token.isEmpty()) token = Ui.login()
        val main = Ui.launch(MainActivity::class.java)
        Ui.idle(300)
        // Any dialog shown on launch is dismissed so the tab click reaches MainActivity.
        ShadowDialog.getLatestDialog()?.dismiss()
        Ui.click(main, "我的")
        return main
    }

    /**
     * Taps the entry [id], takes the started screen and waits until every string in [rows] is
     * shown on it.
     */
    private fun open(main: Activity, id: Int, vararg rows: String): Activity {
        main.tap(id)
        val a = Ui.next()
        until(a, "${rows.toList()} on ${a.javaClass.simpleName}") { shown(a, *rows) }
        return a
    }

    @Test
    fun addressBook() {
        val book = open(mine(), R.id.tvAddress, "张三 13800138000", "李四 13912345678", "王五 13700001111")
        book.tap(R.id.tvAddressAdd)
        val add = Ui.next()
        assertTrue(shown(add, "新增收货地址"))
        // The picker is opened only after MMKV holds area version 3; areasAreCachedByVersion shows
        // the picker reads that cache.
        Ui.waitFor("areas cached") { MMKV.defaultMMKV().decodeInt("area_version") == 3 }
        // "1381111" has 7 digits, so the first save is refused with user_phone_error and the
        // screen stays open.
        add.type(R.id.etName, "赵六"); add.type(R.id.etPhone, "1381111"); add.type(R.id.etDetail, "科技园1号")
        add.tap(R.id.tvArea)
        assertTrue(shown(add, "选择省份", "北京市", "广东省", "浙江省"))
        StartUi.tap(add, "广东省"); StartUi.tap(add, "深圳市")
        assertTrue(shown(add, "选择区县", "南山区", "福田区"))
        StartUi.tap(add, "南山区")
        // The picked province, city and county are joined with single spaces.
        assertEquals("广东省 深圳市 南山区", add.text(R.id.tvArea))
        add.tap(R.id.tvSave)
        assertEquals(app.getString(R.string.user_phone_error), toast())
        assertFalse(add.isFinishing)
        add.type(R.id.etPhone, "13811112222"); add.tap(R.id.tvSave)
        Ui.waitFor("saved") { add.isFinishing }
        back(book, add)
        // The new row shows the area text followed directly by the detail.
        until(book, "new row") { shown(book, "赵六 13811112222", "广东省 深圳市 南山区科技园1号") }
        val saved = api("app/memberAddress/list").asJsonArray.map { it.asJsonObject }.first { it["userName"].asString == "赵六" }
        // The codes chosen in the picker reach the server with the saved address.
        assertEquals("440300", saved["cityCode"].asString); assertEquals("440305", saved["countyCode"].asString)

        tapIn(book, R.id.ivEdit, "李四 13912345678")
        val edit = Ui.next()
        assertTrue(shown(edit, "编辑收货地址", "北京市北京市朝阳区"))
        assertEquals("建国路88号", edit.text(R.id.etDetail))
        edit.type(R.id.etDetail, "建国路99号"); edit.tap(R.id.tvSave)
        Ui.waitFor("edited") { edit.isFinishing }
        back(book, edit)
        until(book, "edited row") { shown(book, "北京市北京市朝阳区建国路99号") }

        tapIn(book, R.id.tvSetDefaultAddr, "李四 13912345678")
        // The server lists the default address first, so waiting on element 0 waits for the change
        // to be stored.
        Ui.waitFor("default") { api("app/memberAddress/list").asJsonArray[0].asJsonObject["userName"].asString == "李四" }
        val rows = (book.findViewById<RecyclerView>(R.id.rcvAddress).adapter as com.landarix.hnxy.ui.user.adapter.AddressAdapter).data
        // After the change exactly one adapter entry is default, so the former default was
        // cleared.
        assertEquals(listOf("李四"), rows.filter { it.isDefault }.map { it.userName })

        tapIn(book, R.id.tvDelete, "赵六 13811112222")
        dialogTap("确定")
        Ui.waitFor("deleted") { !shown(book, "赵六 13811112222") }
        // Deleting the added address leaves the three addresses the book started with.
        assertEquals(3, api("app/memberAddress/list").asJsonArray.size())
    }

    @Test
    fun areasAreCachedByVersion() {
        token = Ui.login()
        val kv = MMKV.defaultMMKV()
        kv.encode("area_version", 3)
        // Version 3 is stored with a one-province list; the picker then shows only that cached
        // list and fetches nothing, as the next lines check.
        kv.encode("area_data", """[{"code":"1","name":"缓存省","children":[{"code":"2","name":"缓存市"}]}]""")
        val add = Ui.launch(com.landarix.hnxy.ui.user.activity.AddressAddActivity::class.java)
        Ui.idle(1000)
        add.tap(R.id.tvArea)
        assertTrue(shown(add, "缓存省")); assertFalse(shown(add, "广东省"))
        StartUi.tap(add, "缓存省"); StartUi.tap(add, "缓存市")
        // The cached city has no children, so the choice ends after two levels and tvArea holds
        // only two names.
        assertEquals("缓存省 缓存市", add.text(R.id.tvArea))

        // A stored version 2 differs from the server's 3, so the list is fetched again and the
        // cache is replaced.
        kv.encode("area_version", 2)
        val add2 = Ui.launch(com.landarix.hnxy.ui.user.activity.AddressAddActivity::class.java)
        Ui.waitFor("new areas") { kv.decodeInt("area_version") == 3 }
        add2.tap(R.id.tvArea)
        assertTrue(shown(add2, "广东省")); assertFalse(shown(add2, "缓存省"))

        // A stored version 1000 is also replaced by 3, so any version that differs triggers a
        // reload, not only an older one.
        kv.encode("area_version", 1000)
        Ui.launch(com.landarix.hnxy.ui.user.activity.AddressAddActivity::class.java)
        Ui.waitFor("areas after version 1000") { kv.decodeInt("area_version") == 3 }
    }

    /**
     * Gives the drawable resource id that the row's status ImageView was created from.
     */
    private fun stamp(a: Activity, text: String) = shadowOf(row(a, text).findViewById<ImageView>(R.id.ivStatus).drawable).createdFromResId

    @Test
    fun couponsByState() {
        val coupons = open(mine(), R.id.tvCoupon, "盲盒满30减10", "星辰潮玩盒免单券", "商城满100减20", "商城无门槛5元")
        // Each of the four unused coupons has its own "去使用" button.
        assertEquals(4, Ui.texts(coupons).count { it == "去使用" })
        tab(coupons, "已使用")
        until(coupons, "used") { shown(coupons, "商城满50减8", "盲盒满50减15") && !shown(coupons, "去使用") }
        assertEquals(R.drawable.ic_used, stamp(coupons, "商城满50减8"))
        tab(coupons, "已过期")
        until(coupons, "expired") { shown(coupons, "商城满80减15", "盲盒满20减5") }
        assertEquals(R.drawable.ic_expired, stamp(coupons, "盲盒满20减5"))
    }

    /**
     * A row counts as selected when its llItem background came from set_of_yellow_backgroud.
     */
    private fun selected(a: Activity, text: String) =
        shadowOf(row(a, text).findViewById<View>(R.id.llItem).background).createdFromResId == R.drawable.set_of_yellow_backgroud

    @Test
    fun couponChosenForAGoodsOrder() {
        token = Ui.login()
        // Orders one unit of goods 101, sku 1011.
        val order = Ui.launch(SubmitOrderActivity::class.java, Intent(app, SubmitOrderActivity::class.java)
            .putExtra("goodsId", "101").putExtra("skuId", "1011").putExtra("goodsNum", 1))
        until(order, "recommended coupon") { shown(order, "商城满100减20") }
        order.tap(R.id.tvCouponName)
        val pick = Ui.next()
        until(pick, "coupons") { shown(pick, "商城满100减20", "商城无门槛5元") }
        // Neither the used coupon 商城满50减8 nor the box coupon 盲盒满30减10 is offered for this goods
        // order.
        assertFalse(shown(pick, "商城满50减8") || shown(pick, "盲盒满30减10"))
        // The coupon the order recommended is marked as selected when the picker opens.
        assertTrue(selected(pick, "商城满100减20")); assertFalse(selected(pick, "商城无门槛5元"))
        StartUi.tap(pick, "商城无门槛5元")
        back(order, pick)
        assertEquals("商城无门槛5元", order.text(R.id.tvCouponName))
        order.tap(R.id.tvCouponName)
        val again = Ui.next()
        until(again, "coupons again") { shown(again, "商城无门槛5元") }
        // On reopening, the picker marks the coupon chosen last rather than the recommended one.
        assertTrue(selected(again, "商城无门槛5元")); assertFalse(selected(again, "商城满100减20"))
    }

    @Test
    fun favourites() {
        token = Ui.login()
        // Favouriting goods 110 first brings the list to three entries.
        api("app/collection/collect", """{"goodsId":"110","isCollect":true}""")
        val list = open(mine(), R.id.tvCollect, "星辰隐藏款手办", "限定手办·星辰", "无线蓝牙耳机")
        // Empties the queue of started activities so the null check below sees only what the next
        // tap starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        StartUi.tap(list, "星辰隐藏款手办")
        assertNull("an off-shelf goods opens nothing", shadowOf(app).nextStartedActivity)
        StartUi.tap(list, "限定手办·星辰")
        val detail = Ui.next()
        assertEquals("104", detail.intent.getStringExtra("EXTRA_STRING"))
        until(detail, "detail") { shown(detail, "限定手办·星辰") }
        detail.tap(R.id.ivCollect)
        // Removing the favourite on the detail screen leaves two entries on the server.
        Ui.waitFor("un-favourited") { api("app/collection/list", """{"pageIndex":1,"pageSize":10}""").asJsonObject["items"].asJsonArray.size() == 2 }
        back(list, detail)
        until(list, "reloaded") { !shown(list, "限定手办·星辰") && shown(list, "无线蓝牙耳机") }
        tapIn(list, R.id.ivClose, "无线蓝牙耳机")
        until(list, "removed") { !shown(list, "无线蓝牙耳机") }
        tapIn(list, R.id.ivClose, "星辰隐藏款手办")
        // After both close buttons the list shows its empty page and the server holds no entries.
        until(list, "empty") { shown(list, "暂无数据") }
        assertEquals(0, api("app/collection/list", """{"pageIndex":1,"pageSize":10}""").asJsonObject["items"].asJsonArray.size())
    }

    /** Launches the screen the app started last, keeping its controller to take it through leaving and coming back. */
    @Suppress("UNCHECKED_CAST")
    private fun nextCtl(): ActivityController<Activity> {
        // Takes the next started intent off the queue and builds that activity through setup(),
        // keeping the controller.
        val i = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().also { Ui.idle() }
    }

    private fun leaveAndReturn(c: ActivityController<Activity>, away: () -> Unit) {
        // Pauses and stops the screen, runs [away], then restarts and resumes it, so whatever the
        // screen does in onRestart and onResume runs before the next check.
        c.pause().stop(); away(); c.restart().resume(); Ui.idle()
    }

    @Test
    fun myBoxes() {
        token = Ui.login()
        // Buying box 202 with buyType 0 leaves an unpaid order whose id the pay screen must
        // receive.
        val unpaid = api("box/buy", """{"boxId":"202","buyType":0,"total":1}""").asJsonObject["orderId"].asString
        val main = mine()
        main.tap(R.id.tvMyBox)
        val boxes = Ui.next()
        until(boxes, "boxes") { shown(boxes, "数码惊喜盒", "星辰潮玩盒", "x3", "赠送中", "2030-12-31 00:00:00前未领取将退回") }
        tapIn(boxes, R.id.tvPresent, "星辰潮玩盒", "x3")
        assertEquals("未安装微信，赠送待领取", toast())
        // Gifting one of three boxes leaves a pending gift row with a return deadline and a row of
        // the same box at x2.
        until(boxes, "gift pending") { rows(boxes).any { "星辰潮玩盒" in it && "赠送中" in it && it.any { t -> t.endsWith("前未领取将退回") } } && rows(boxes).any { it.containsAll(listOf("星辰潮玩盒", "x2")) } }
        tapIn(boxes, R.id.tvWithdraw, "星辰潮玩盒", "赠送中")
        until(boxes, "gift cancelled") { toast() == "已撤销赠送" && rows(boxes).none { "星辰潮玩盒" in it && "赠送中" in it } }

        tapIn(boxes, R.id.tvSale, "生活好物盒", "x2")
        dialogTap("确定")
        until(boxes, "sold") { toast() == "兑换成功，获得1800.0星元币" && row(boxes, "生活好物盒", "兑换").let { "x1" in Ui.texts(it) } }
        // 50000.0 (the balance backpackChoicesAndUnpaidOrders checks after a cancelled sale) plus
        // the 1800.0 coins from the sale gives 51800.0.
        assertEquals(51800.0, balance(), 0.0)

        tapIn(boxes, R.id.tvPay, "数码惊喜盒")
        val pay = started(PayOrderActivity::class.java)
        assertEquals(unpaid, pay.intent.getStringExtra("EXTRA_DATA")); assertEquals(59.0, pay.intent.getDoubleExtra("EXTRA_DOUBLE", 0.0), 0.0)
        until(pay, "pay methods") { shown(pay, "¥59.0") && rows(pay).isNotEmpty() }
        // After confirming, the order's status is still 2.
        pay.tap(R.id.tvConfirm); Ui.idle(500)
        assertEquals(2, api("app/order/detail", """{"orderId":"$unpaid"}""").asJsonObject["status"].asInt) // the detail's 待支付

        tapIn(boxes, R.id.tvOpen, "星辰潮玩盒")
        // Opening 星辰潮玩盒 starts a screen that gets "201" as EXTRA_STRING.
        assertEquals("201", Ui.next().intent.getStringExtra("EXTRA_STRING"))
        tab(boxes, "已完成")
        until(boxes, "completed") { rows(boxes).any { it.containsAll(listOf("数码惊喜盒", "快充数据线")) } }
        // The list is opened again from the 我的 tab so the 已完成 tab loads the sale record.
        val again = open(mine(), R.id.tvMyBox, "星辰潮玩盒")
        tab(again, "已完成")
        until(again, "sale record") { shown(again, "兑换星元币") }
        // The sale record must carry no text starting with 退款.
        Ui.texts(row(again, "生活好物盒", "兑换星元币")).let { assertTrue("a sale, not a refund: $it", it.none { t -> t.startsWith("退款") }) }
    }

    @Test
    fun myGoods() {
        mine().tap(R.id.tvMyGoods)
        // The controller is kept so leaveAndReturn can take this screen through leaving for the
        // order screen and coming back.
        val ctl = nextCtl(); val goods = ctl.get()
        until(goods, "goods") { rows(goods).any { it.containsAll(listOf("星辰钥匙扣", "x2", "小明")) } && shown(goods, "不锈钢保温杯", "快充数据线") }
        tapIn(goods, R.id.tvPresent, "快充数据线")
        assertEquals("未安装微信，赠送待领取", toast())
        until(goods, "gift pending") { rows(goods).any { it.containsAll(listOf("快充数据线", "赠送中", "撤回")) } }
        tapIn(goods, R.id.tvSale, "星辰钥匙扣")
        dialogTap("确定")
        // Selling one of two keychains gives 1900.0 coins and leaves x1.
        until(goods, "sold") { toast() == "兑换成功，获得1900.0星元币" && rows(goods).any { it.containsAll(listOf("星辰钥匙扣", "x1")) } }
        // 50000.0 plus 1900.0 gives 51900.0.
        assertEquals(51900.0, balance(), 0.0)

        tapIn(goods, R.id.tvGet, "不锈钢保温杯")
        leaveAndReturn(ctl) {
            val submit = started(SubmitOrderActivity::class.java)
            // Taking goods out of the list starts the order screen with sourceType 1; the default
            // address 张三 is filled in.
            assertEquals(1, submit.intent.getIntExtra("sourceType", 0))
            until(submit, "delivery address") { shown(submit, "张三  13800138000") }
            submit.tap(R.id.tvSubmit)
            Ui.waitFor("delivery ordered") { submit.isFinishing }
        }
        // After coming back the taken goods are gone from the list.
        until(goods, "delivered") { !shown(goods, "不锈钢保温杯") }
        tab(goods, "已完成")
        until(goods, "in transit") { rows(goods).any { it.containsAll(listOf("不锈钢保温杯", "运输中", "查看订单")) } }
        tapIn(goods, R.id.tvOrder, "不锈钢保温杯")
        val detail = Ui.next()
        // The newest order on the server's first page is the one the detail screen must be opened
        // for.
        val order = api("app/order/list", """{"pageIndex":1,"pageSize":10}""").asJsonObject["items"].asJsonArray[0].asJsonObject
        assertEquals(order["orderId"].asString, detail.intent.getStringExtra("EXTRA_STRING"))
        until(detail, "order detail") { shown(detail, "不锈钢保温杯") }
    }

    /**
     * Here tvStatus is an ImageView; the drawable resource id is compared.
     */
    private fun mark(a: Activity, vararg t: String) = shadowOf(row(a, *t).findViewById<ImageView>(R.id.tvStatus).drawable).createdFromResId

    @Test
    fun myProps() {
        val props = open(mine(), R.id.tvProps, "2030-12-31", "2030-06-30")
        // Each of the two unused props has one "使用" button.
        assertEquals(2, Ui.texts(props).count { it == "使用" })
        tab(props, "已使用")
        // The used tab shows exactly one row and no "使用" button.
        until(props, "used") { rows(props).size == 1 && !shown(props, "使用") }
        assertEquals(R.drawable.regret, mark(props, "后悔卡"))
        tab(props, "已过期")
        until(props, "expired") { shown(props, "2022-01-31") }
        assertEquals(R.drawable.invalid, mark(props, "2022-01-31"))
        tab(props, "未使用")
        tapIn(props, R.id.tvUse, "2030-06-30")
        val regret = Ui.next()
        // Using the 2030-06-30 card starts a screen that gets "m2" and lists box orders.
        assertEquals("m2", regret.intent.getStringExtra("EXTRA_STRING"))
        until(regret, "box orders") { shown(regret, "数码惊喜盒", "生活好物盒") }
        // Tapping the row of the 2030-12-31 card itself, not its button, starts a screen that gets
        // "109".
        StartUi.tap(props, "2030-12-31")
        assertEquals("109", Ui.next().intent.getStringExtra("EXTRA_STRING"))
    }

    @Test
    fun aboutHelpAndGift() {
        val main = mine()
        val about = open(main, R.id.tvAbout, "关于我们", "用户协议", "隐私政策")
        StartUi.tap(about, "用户协议")
        val agreement = Ui.next()
        assertTrue(shown(agreement, "用户协议"))
        StartUi.tap(about, "隐私政策")
        assertEquals("隐私政策", Ui.next().intent.getStringExtra("EXTRA_STRING"))
        // The about screen is finished so the next entries are opened from MainActivity again.
        about.finish()

        val version = open(main, R.id.tvUpdate, "检查更新")
        // The shown version is the version string followed by the package's versionName.
        assertEquals(app.getString(R.string.version) + app.packageManager.getPackageInfo(app.packageName, 0).versionName, version.text(R.id.tvVersion))

        val help = open(main, R.id.tvService, "在线客服")
        // The help page's WebView sits inside flContent; the URL it last loaded is checked.
        val web = Ui.find(help.findViewById(R.id.flContent)) { it is android.webkit.WebView } as android.webkit.WebView
        assertEquals("https://about.service.example/#/commonProblem", shadowOf(web).lastLoadedUrl)
        StartUi.tap(help, "在线客服")
        // The Unicorn class in stubs shows this toast instead of opening a chat.
        assertEquals("在线客服暂不可用", toast())

        val gift = open(main, R.id.tvGift, "新人专享礼包", "立即领取")
        // Empties the started-activity queue so the tap below is the only source of a started
        // screen.
        while (shadowOf(app).nextStartedActivity != null) Unit
        StartUi.tap(gift, "立即领取")
        assertNull(shadowOf(app).nextStartedActivity); assertFalse(gift.isFinishing)
    }

    @Test
    fun backpackChoicesAndUnpaidOrders() {
        token = Ui.login()
        val unpaid = api("box/buy", """{"boxId":"204","buyType":0,"total":1}""").asJsonObject["orderId"].asString
        val boxes = open(mine(), R.id.tvMyBox, "新人福利盒", "星辰潮玩盒")
        // The open button of 新人福利盒 is not visible.
        assertTrue(row(boxes, "新人福利盒").findViewById<View>(R.id.tvOpen).visibility != View.VISIBLE)
        tapIn(boxes, R.id.tvSale, "星辰潮玩盒")
        dialogTap("取消"); Ui.idle(500)
        // Cancelling the sale dialog leaves the balance at 50000.0 and the box count at x3.
        assertEquals(50000.0, balance(), 0.0)
        assertTrue(rows(boxes).any { it.containsAll(listOf("星辰潮玩盒", "x3")) })
        tapIn(boxes, R.id.tvCancel, "新人福利盒")
        dialogTap("确定")
        until(boxes, "unpaid order cancelled") { !shown(boxes, "新人福利盒") }
        // Cancelling the unpaid order of box 204 sets its server status to 8.
        assertEquals(8, api("app/order/detail", """{"orderId":"$unpaid"}""").asJsonObject["status"].asInt) // the detail's 已取消
    }

    @Test
    fun addressMistakesAndPlainMode() {
        val book = open(mine(), R.id.tvAddress, "张三 13800138000")
        tapIn(book, R.id.itemViewContainer, "张三 13800138000")
        // The book was not opened to select an address, so tapping a row neither picks it nor
        // closes the screen.
        assertFalse("a row tap outside select mode picks nothing", book.isFinishing)
        book.tap(R.id.tvAddressAdd)
        val add = Ui.next()
        add.tap(R.id.tvSave)
        // With every field empty, the missing receiver is reported first.
        assertEquals("请输入收货人", toast())
        add.type(R.id.etName, "赵六"); add.type(R.id.etPhone, "13811112222"); add.tap(R.id.tvSave)
        // With a valid name and phone but no area, saving is refused with this toast.
        assertEquals("请选择所在地区", toast())
        assertFalse(add.isFinishing)
        // Nothing was saved, so the server list still holds three addresses.
        assertEquals(3, api("app/memberAddress/list").asJsonArray.size())
    }

    @Test
    fun couponChoiceEmptyAndFailed() {
        token = Ui.login()
        // Launches the coupon picker for box [box] with the other extras fixed.
        fun pick(box: String) = Ui.launch(CouponSelectListActivity::class.java, Intent(app, CouponSelectListActivity::class.java)
            .putExtra("EXTRA_TITLE", "").putExtra("EXTRA_STRING", box).putExtra("EXTRA_DATA_2", 1).putExtra("EXTRA_DATA", 0))
        val none = pick("204")
        // Box 204 gives the empty page.
        until(none, "empty") { shown(none, "暂无数据") }
        val failed = pick("999")
        // Box 999 gives the error page with its retry text.
        until(failed, "error page") { shown(failed, "加载失败，点击重试") }
    }
}
