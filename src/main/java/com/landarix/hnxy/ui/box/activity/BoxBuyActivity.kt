/*
 * Prices a box purchase for a chosen draw count, applies a coupon and submits the order. initView
 * reads the box and count from the intent, sets priceType and basePrice from the count, and asks
 * the view model for a recommended coupon. A coupon, whether recommended or picked by hand, sets
 * couponId and recomputes payPrice from basePrice. The pay click sends payPrice through buyBox.
 * The submit result then opens either the payment screen or a direct pay-param request, and a pay
 * result opens the success dialog. All of these share the activity's mutable price and coupon
 * fields, so initView must run before any click.
 */
package com.landarix.hnxy.ui.box.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.data.model.Coupon
import com.landarix.hnxy.databinding.ActivityBoxBuyBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.box.viewmodel.BoxBuyViewModel
import com.landarix.hnxy.ui.store.activity.PayOrderActivity
import com.landarix.hnxy.ui.user.activity.CouponSelectListActivity
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.util.image.ImageLoaderHolder
import kotlinx.android.synthetic.main.activity_box_buy.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.startActivity
import me.hgj.jetpackmvvm.util.startActivityForResult
import java.math.BigDecimal
import java.math.RoundingMode

class BoxBuyActivity : BaseActivity<BoxBuyViewModel, ActivityBoxBuyBinding>() {

    override fun getTitleText() = getString(R.string.box_buy_title)

    //购买类型,0:单抽 1:5  2:10抽 3:3抽
    private var priceType = 0

    //最终支付金额
    private var payPrice: Double = 0.0

    //基础扭蛋价格（使用优惠券前）
    private var basePrice: Double = 0.0

    //使用的优惠券ID
    private var couponId: String = ""

    /**
     * The !! throws on first access, which happens in initView, if the intent has no EXTRA_DATA
     * parcel.
     */
    private val boxInfo: BoxInfo by lazy {
        intent.getParcelableExtra<BoxInfo>("EXTRA_DATA")!!
    }

    private val buyCount: Int by lazy {
        // Falls back to 1, so a missing count is priced as a single draw.
        intent.getIntExtra("EXTRA_INT", 1)
    }

    override fun layoutId() = R.layout.activity_box_buy

    override fun createObserver() {
        mViewModel.orderSubmitLiveData.observe(this, Observer {
            // An amount above zero goes to PayOrderActivity with its timeout. Zero skips payment
            // and asks for pay params directly, and payResultLiveData then opens the success
            // dialog.
            if (it.payAmount > 0) {
                //立即支付
                startActivity(PayOrderActivity::class, "EXTRA_DOUBLE" to it.payAmount, "EXTRA_LONG" to it.timeOut, "EXTRA_INT" to 0, "EXTRA_DATA" to it.orderId)
                finish()
            } else {
                mViewModel.getPayParam(0, it.orderId)
            }
        })
        mViewModel.couponLiveData.observe(this, Observer {
            it?.let {
                this.couponId = it.id
                tvCouponName.visibleOrGone(true)
                tvCouponName.text = it.name
                tvCouponPrice.text = String.format(getString(R.string.box_money_f_3), it.value)
                // The price is computed from basePrice rather than payPrice, so a new coupon
                // replaces the earlier one instead of stacking; for example, 29.9 minus a 5 coupon
                // gives 24.9.
                payPrice = basePrice - it.value
                tvPay.text = String.format(getString(R.string.box_buy_price_f), payPrice)
            }
        })
        mViewModel.payResultLiveData.observe(this, Observer {
            it?.let {
                startActivity(BoxBuySuccessDialogActivity::class, "EXTRA_DATA" to it)
                finish()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColor(color = R.color.theme)
        ImageLoaderHolder.loadRoundImage(ivLogo, boxInfo.boxCoverImg, 10, getDrawable(R.drawable.ic_zlxh))
        tvName.text = boxInfo.boxName
        tvNum.text = String.format(getString(R.string.store_goods_num), buyCount)

        // Count maps to priceType as 1→0, 3→3, 5→1 and 10→2. Any other count gives a base price of
        // 0.0 and leaves priceType at 0.
        basePrice = when (buyCount) {
            1 -> {
                priceType = 0
                boxInfo.price
            }
            3 -> {
                priceType = 3
                boxInfo.threePrice
            }
            5 -> {
                priceType = 1
                boxInfo.fivePrice
            }
            10 -> {
                priceType = 2
                boxInfo.tenPrice
            }
            else -> {
                0.0
            }
        }

        payPrice = basePrice
        tvPrice.text = String.format(getString(R.string.box_money_f), basePrice)
        tvPay.text = String.format(getString(R.string.box_buy_price_f), basePrice)

        //获取推荐优惠券
        mViewModel.couponRecommend(1, boxInfo.id, 1, priceType)

        tvPay.setOnClickListener(PayClickListener(this))

        tvCouponName.setOnClickListener(CouponClickListener(this))
    }

    private class PayClickListener(private val activity: BoxBuyActivity) : View.OnClickListener {

        override fun onClick(it: View?) {
            val clickDebouncer = ClickDebouncer.getInstance()
            //点击防抖：点击新的视图时立即执行，否则检查500毫秒间隔
            if (it != null && clickDebouncer.lastView != it) {
                pay()
                clickDebouncer.lastView = it
                clickDebouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (clickDebouncer.isClickAllowed(500)) {
                pay()
            }
        }

        private fun pay() {
            // BigDecimal(Double) keeps the exact binary value, so 24.9 (stored as 24.8999…) rounds
            // half-even to "24.90" before being sent as text.
            val price = BigDecimal(activity.payPrice).setScale(2, RoundingMode.HALF_EVEN)
            // Only the price argument matching the count is filled. A count outside 1, 3, 5 and 10
            // sends no request at all.
            when (activity.buyCount) {
                1 -> {
                    activity.mViewModel.buyBox(activity.boxInfo.id, 1, activity.priceType, price = price.toString(), discountId = activity.couponId)
                }
                3 -> {
                    activity.mViewModel.buyBox(activity.boxInfo.id, 0, activity.priceType, threePrice = price.toString(), discountId = activity.couponId)
                }
                5 -> {
                    activity.mViewModel.buyBox(activity.boxInfo.id, 0, activity.priceType, fivePrice = price.toString(), discountId = activity.couponId)
                }
                10 -> {
                    activity.mViewModel.buyBox(activity.boxInfo.id, 0, activity.priceType, tenPrice = price.toString(), discountId = activity.couponId)
                }
            }
        }
    }

    private class CouponClickListener(private val activity: BoxBuyActivity) : View.OnClickListener {

        override fun onClick(it: View?) {
            val clickDebouncer = ClickDebouncer.getInstance()
            //点击防抖：点击新的视图时立即执行，否则检查500毫秒间隔
            if (it != null && clickDebouncer.lastView != it) {
                selectCoupon()
                clickDebouncer.lastView = it
                clickDebouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (clickDebouncer.isClickAllowed(500)) {
                selectCoupon()
            }
        }

        private fun selectCoupon() {
            // Passes the current couponId, the box id, the literal 1 and priceType, matching the
            // recommend call. The callback acts only on a non-null result, and the !! throws if
            // that result lacks a Coupon.
            activity.startActivityForResult<CouponSelectListActivity>(
                "EXTRA_TITLE" to activity.couponId,
                "EXTRA_STRING" to activity.boxInfo.id,
                "EXTRA_DATA_2" to 1,
                "EXTRA_DATA" to activity.priceType
            ) { result ->
                result?.let {
                    val coupon = it.getParcelableExtra<Coupon>("EXTRA_DATA")!!
                    activity.couponId = coupon.id
                    activity.tvCouponName.text = coupon.name
                    activity.tvCouponPrice.text = String.format(activity.getString(R.string.box_money_f_3), coupon.value)
                    // Same recalculation as the couponLiveData observer, so picking a coupon by
                    // hand overrides the recommended one.
                    activity.payPrice = activity.basePrice - coupon.value
                    activity.tvPay.text = String.format(activity.getString(R.string.box_buy_price_f), activity.payPrice)
                }
            }
        }
    }

}
