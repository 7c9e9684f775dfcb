/*
 * Lists the coupons recommended for one goods item and hands the tapped one back to the caller.
 * initView reads the launch extras lazily, marks the coupon already chosen, shows the loading page
 * and requests listCouponRecommend. The same request is also the LoadSir retry action.
 * createObserver turns each value of the coupons LiveData into an error page, an empty page or the
 * filled list.
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.landarix.hnxy.app.ext.showError
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.loadServiceInit
import com.landarix.hnxy.app.ext.showEmpty
import com.landarix.hnxy.app.ext.showLoading
import com.kingja.loadsir.core.LoadService
import com.landarix.hnxy.R
import com.landarix.hnxy.databinding.CouponSelectListBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.adapter.CouponSelectAdapter
import com.landarix.hnxy.ui.user.viewmodel.CouponViewModel
import kotlinx.android.synthetic.main.coupon_select_list.*
import me.hgj.jetpackmvvm.util.finish

/**
 *
 * 描述　:优惠券列表
 */
class CouponSelectListActivity : BaseActivity<CouponViewModel, CouponSelectListBinding>() {

    /**
     * couponType and goodsNum default to 1 and boxBuyType to -1 when the caller omits them; all
     * three go unchanged to listCouponRecommend.
     */
    private val couponType by lazy { intent.getIntExtra("EXTRA_INT", 1) }
    /**
     * May be null when the caller passes no current coupon; initView turns that into "" for the
     * adapter.
     */
    private val couponId by lazy { intent.getStringExtra("EXTRA_TITLE") }

    /**
     * Forced with !! on every request, so the caller must supply "EXTRA_STRING" or initView
     * throws.
     */
    private val goodsId by lazy { intent.getStringExtra("EXTRA_STRING") }

    private val goodsNum by lazy { intent.getIntExtra("EXTRA_DATA_2", 1) }

    val boxBuyType by lazy { intent.getIntExtra("EXTRA_DATA", -1) }

    private val adapter by lazy { CouponSelectAdapter() }

    /**
     * lateinit, so it must be set in initView before the coupons observer first fires.
     */
    private lateinit var loadsir: LoadService<Any>

    override fun layoutId(): Int = R.layout.coupon_select_list

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.bg_gray_color)
        rcvCoupon.init(LinearLayoutManager(this), adapter, 14f)
        adapter.setSelectedId(couponId ?: "")
        // Closes the screen and returns the tapped coupon to the caller under "EXTRA_DATA".
        adapter.setOnItemClickListener { _, _, position ->
            finish("EXTRA_DATA" to adapter.getItem(position))
        }
        // Retry from the LoadSir page sends the same request with the same four arguments.
        loadsir = loadServiceInit(rcvCoupon) {
            mViewModel.listCouponRecommend(couponType, goodsId!!, goodsNum, boxBuyType)
        }
        // The loading page is shown before the first request so it covers the wait for the result.
        loadsir.showLoading()
        mViewModel.listCouponRecommend(couponType, goodsId!!, goodsNum, boxBuyType)
    }

    override fun createObserver() {
        mViewModel.coupons.observe(this, Observer {
            when {
                // A null value is shown as a failed load, and an empty list as the empty page.
                it == null -> loadsir.showError()
                it.isEmpty() -> loadsir.showEmpty()
                else -> {
                    loadsir.showSuccess()
                    adapter.setList(it)
                }
            }
        })
    }

    override fun getTitleText(): String = getString(R.string.title_select_coupons)
}
