/*
 * Shows one store item's detail screen and lets the user choose a spec, a quantity and a payment
 * kind before opening order submission. initView starts the detail request by id, and
 * createObserver reacts when it arrives: it fills the banner, the web description and the spec
 * list, and only then attaches the click listeners. Taps go through onClick's debounce into
 * handleClick, which compares the tapped view with layout lookups and reads the shared fields
 * goodsCount, payType and selectedSku when the order is confirmed. A forever observer on the
 * app-wide view model keeps the shown balance current and is removed in onDestroy.
 */
package com.landarix.hnxy.ui.store.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.DialogSpecsValue
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.data.model.Sku
import com.landarix.hnxy.databinding.GoodsDetailBinding
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.common.activity.ShareActivity
import com.landarix.hnxy.ui.store.adapter.SpeAdapter
import com.landarix.hnxy.ui.store.viewmodel.GoodsViewModel
import com.landarix.hnxy.ui.user.activity.LoginActivity
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.util.image.ImageLoaderHolder
import com.landarix.hnxy.util.sku.Calculator
import com.landarix.hnxy.util.web.WebViewUtil
import com.landarix.hnxy.widget.BannerView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar

import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.startActivity

class GoodsDetailActivity : BaseActivity<GoodsViewModel, GoodsDetailBinding>(), View.OnClickListener {

    /**
     * The goods id comes from "EXTRA_STRING", and the !! throws if the screen was opened without
     * it, so start it through the companion functions.
     */
    private val goodsId by lazy {
        intent.getStringExtra("EXTRA_STRING")!!
    }

    /**
     * Defaults to true when the extra is absent; only a true value makes clBottom visible, and
     * false leaves the layout's own visibility.
     */
    private val showBottomBar by lazy {
        intent.getBooleanExtra("EXTRA_BOOLEAN", true)
    }

    //计算
    private val calculator by lazy {
        Calculator()
    }

    /**
     * Starts at 1; the reduce button never takes it below 1, and the add button has no upper
     * bound.
     */
    private var goodsCount = 1
    private var isCollected = false
    private var selectedSku: Sku? = null
    /**
     * 1 means the platform-price purchase, which is checked against the balance, and 0 means the
     * tvBuyRmb purchase; the value is passed on to SubmitOrderActivity.
     */
    private var payType = 0

    private var goods: Goods? = null
    private var webViewUtil: WebViewUtil? = null

    /**
     * Kept in a field so that onDestroy can unregister the observeForever registration.
     */
    private var resumeObserver: Observer<Boolean>? = null

    private val speAdapter by lazy {
        SpeAdapter()
    }

    override fun layoutId(): Int = R.layout.goods_detail

    override fun getTitleText(): String = getString(R.string.goods_detail)

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            navigationBarEnable(false)
            fitsSystemWindows(false)
            transparentStatusBar()
            init()
        }
        lifecycle.addObserver(findViewById<BannerView>(R.id.bvDetail)!!)
        // The result arrives through goodsDetail in createObserver, not as a return value.
        mViewModel.getGoodsDetails(goodsId)

        findViewById<RecyclerView>(R.id.rcvSpe)!!.init(LinearLayoutManager(this), speAdapter)
        if (showBottomBar) {
            findViewById<ConstraintLayout>(R.id.clBottom)!!.visibleOrGone(true)
        }

    }

    override fun createObserver() {
        mViewModel.goodsDetail.observe(this) {
            it.goods?.run {
                goods = this
                mDatabind.goods = goods
                findViewById<BannerView>(R.id.bvDetail)!!.setupBanner(lifecycle, imgs, false, true, autoPlay = false)
                // Seeded from the server value; after this, collectResult only flips it locally.
                isCollected = goods!!.isCollect
                if (isCollected) {
                    findViewById<ImageView>(R.id.ivCollect)!!.setImageResource(R.drawable.icon_like_fill)
                } else {
                    findViewById<ImageView>(R.id.ivCollect)!!.setImageResource(R.drawable.icon_like)
                }
                webViewUtil = WebViewUtil(this@GoodsDetailActivity)
                webViewUtil?.let { util -> util.setWebContent(findViewById(R.id.flWeb)!!, goods?.description); lifecycle.addObserver(util) }
                //点击事件
                findViewById<TextView>(R.id.tvBuyPlatform)!!.setOnClickListener(this@GoodsDetailActivity)
                // These listeners exist only after goods load, so the buttons do nothing before
                // the detail arrives; every new detail emission sets them again.
                findViewById<TextView>(R.id.tvBuyRmb)!!.setOnClickListener(this@GoodsDetailActivity)
                findViewById<LinearLayout>(R.id.llConfirm)!!.setOnClickListener(this@GoodsDetailActivity)
                findViewById<ConstraintLayout>(R.id.clConfirm)!!.setOnClickListener(this@GoodsDetailActivity)
                findViewById<ImageView>(R.id.ivCollect)!!.setOnClickListener(this@GoodsDetailActivity)
                findViewById<ImageView>(R.id.ivAdd)!!.setOnClickListener(this@GoodsDetailActivity)
                findViewById<ImageView>(R.id.ivReduce)!!.setOnClickListener(this@GoodsDetailActivity)
                findViewById<TextView>(R.id.tvOk)!!.setOnClickListener(this@GoodsDetailActivity)
                findViewById<ImageView>(R.id.ivSahre)!!.setOnClickListener(this@GoodsDetailActivity)
            }
            // The sku block runs separately from the goods block and does nothing when the list is
            // null or empty.
            it.sku?.skus?.run()
            {
                if (isNotEmpty()) {
                    // The pair holds the adapter rows and the initially selected sku.
                    val pair = calculator.fillSpecList(it.sku!!.skus)
                    val data = pair.first
                    selectedSku = pair.second
                    speAdapter.setList(data)
                    speAdapter.setSelectListener(object : SpeAdapter.SpeSelectListener {
                        override fun onSpecSelected(position: Int, specName: String, newValue: DialogSpecsValue) {
                            // The result replaces selectedSku; a null here makes tvOk show the
                            // no-sku tip.
                            selectedSku = calculator.select(specName, newValue.value)
                        }
                    })
                    // The confirm image uses the sku image when there is one and the goods default
                    // image otherwise; it is chosen once at load and is not updated by later spec
                    // selections.
                    if (!selectedSku?.skuImg.isNullOrEmpty()) {
                        ImageLoaderHolder.loadRoundImage(findViewById<ImageView>(R.id.ivConfirmLogo), selectedSku?.skuImg, 10)
                    } else {
                        ImageLoaderHolder.loadRoundImage(findViewById<ImageView>(R.id.ivConfirmLogo), goods?.defaultImg, 10)
                    }

                }
            }
        }
        mViewModel.detailFailed.observe(this) {
            // A false value closes the screen; a true value keeps it open.
            if (!it) {
                finish()
            }
        }
        mViewModel.collectResult.observe(this) {
            // Each emission flips the flag rather than reading the result, so the icon stays in
            // step only if every collect request produces exactly one emission.
            isCollected = !isCollected
            if (isCollected) {
                findViewById<ImageView>(R.id.ivCollect)!!.setImageResource(R.drawable.icon_like_fill)
            } else {
                findViewById<ImageView>(R.id.ivCollect)!!.setImageResource(R.drawable.icon_like)
            }
            // Marks the result as changed for a caller that used startDetailForResult.
            setResult(Activity.RESULT_OK)
        }

        //登录状态变化且页面不在前台时更新余额
        resumeObserver = Observer<Boolean> {
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                // Falls back to a balance of 0.0 when no user info is held.
                goods?.userBalance = appViewModel.userInfoLiveData.value?.balance ?: 0.0
                mDatabind.goods = goods
                mDatabind.executePendingBindings()
            }
        }
        // observeForever ignores the lifecycle, which is why onDestroy must remove it.
        appViewModel.userInfoChanged.observeForever(resumeObserver!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code handleClick uses for LoginActivity; after a successful login
        // the new balance is copied in, and the !! throws if user info is still null.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            goods?.userBalance = appViewModel.userInfoLiveData.value?.balance!!
            mDatabind.goods = goods
            mDatabind.executePendingBindings()
        }
    }

    override fun onClick(v: View) {
        //防止同一个View被重复点击
        val clickDebouncer = ClickDebouncer.getInstance()
        // A tap on a different view from the last one passes at once and records that view and the
        // time; a repeat tap on the same view passes only when isClickAllowed(500) permits it.
        if (clickDebouncer.lastView !== v) {
            handleClick(v)
            clickDebouncer.lastView = v
            clickDebouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (clickDebouncer.isClickAllowed(500)) {
            handleClick(v)
        }
    }

    private fun handleClick(v: View) {
        // Each branch compares v with a fresh findViewById result, and the first match wins.
        when (v) {
            findViewById<TextView>(R.id.tvBuyPlatform) -> {
                // The platform purchase needs a login: without one it opens LoginActivity, and the
                // confirm panel stays hidden.
                if (appViewModel.userInfoLiveData.value == null) {
                    startActivityForResult(Intent(this, LoginActivity::class.java), 1000)
                    return
                }
                payType = 1
                findViewById<LinearLayout>(R.id.llConfirm)!!.visibleOrGone(true)
            }

            findViewById<TextView>(R.id.tvBuyRmb) -> {
                payType = 0
                findViewById<LinearLayout>(R.id.llConfirm)!!.visibleOrGone(true)
            }

            findViewById<ImageView>(R.id.ivReduce) -> {
                if (goodsCount > 1) {
                    goodsCount--
                    findViewById<TextView>(R.id.tvNum)?.run { text = goodsCount.toString() }
                }

            }

            findViewById<ImageView>(R.id.ivAdd) -> {
                goodsCount++
                findViewById<TextView>(R.id.tvNum)?.run { text = goodsCount.toString() }
            }

            findViewById<TextView>(R.id.tvOk) -> {
                // The sku check runs before the login check, so a logged-out user without a sku
                // sees the sku tip first.
                if (selectedSku == null) {
                    ToastUtils.showShort(R.string.tip_no_selected_sku)
                    return
                }
                if (appViewModel.userInfoLiveData.value == null) {
                    startActivityForResult(Intent(this, LoginActivity::class.java), 1000)
                    return
                }
                val currentCount = goodsCount
                // The balance check applies only to payType 1. For example, a count of 3 at a
                // platformPrice of 10 costs 30, and a balance of 25 shows the tip; the return
                // inside the inline run leaves handleClick.
                if (payType == 1) {
                    goods?.run {
                        val cost = currentCount * platformPrice
                        if (userBalance < cost) {
                            ToastUtils.showShort(R.string.tip_no_enough_xyb)
                            return
                        }
                    }
                }
                // The ids come from selectedSku, not from goodsId. The panel hides only after the
                // submit screen has been started.
                SubmitOrderActivity.start(this, selectedSku!!.goodsId, selectedSku!!.skuId, currentCount, 0, payType, true)
                findViewById<LinearLayout>(R.id.llConfirm)!!.visibleOrGone(false)
            }

            // A tap on the overlay closes the panel; clConfirm has no branch, so taps on the panel
            // body fall through without closing it.
            findViewById<LinearLayout>(R.id.llConfirm) -> {
                findViewById<LinearLayout>(R.id.llConfirm)!!.visibleOrGone(false)
            }

            findViewById<ImageView>(R.id.ivCollect) -> {
                // Asks for the opposite of the current state; the icon changes only when
                // collectResult emits.
                mViewModel.goodsCollect(goodsId, !isCollected)
            }

            findViewById<ImageView>(R.id.ivSahre) -> {
                startActivity(ShareActivity::class)
            }


        }
    }

    /**
     * Unregisters the forever observer, releases the calculator and clears the web and banner
     * child views before the base teardown.
     */
    override fun onDestroy() {
        if (resumeObserver != null) {
            appViewModel.userInfoChanged.removeObserver(resumeObserver!!)
        }
        calculator.release()
        findViewById<FrameLayout>(R.id.flWeb)!!.removeAllViews()
        findViewById<BannerView>(R.id.bvDetail)!!.removeAllViews()
        super.onDestroy()
    }

    companion object {

        fun startDetail(context: Context, goodsId: String, showBottomBar: Boolean) {
            context.startActivity(Intent(context, GoodsDetailActivity::class.java).putExtra("EXTRA_STRING", goodsId).putExtra("EXTRA_BOOLEAN", showBottomBar))
        }

        fun startDetailForResult(context: Activity, goodsId: String, showBottomBar: Boolean) {
            // Request code 2001 lets the caller receive the RESULT_OK that is set after a collect
            // change.
            context.startActivityForResult(Intent(context, GoodsDetailActivity::class.java).putExtra("EXTRA_STRING", goodsId).putExtra("EXTRA_BOOLEAN", showBottomBar), 2001)
        }
    }

}
