/*
 * Shows one box's detail page: a header with an auto-advancing goods carousel, level badges and a
 * collapsible panel of related boxes, above a paged goods list that the base list activity drives.
 * initData wires the views and asks the view model for the detail of the box id passed in the
 * intent. The observers in createObserver then fill the header, start a single 3-second carousel
 * timer and open the box-opening screen when a goods list arrives. currentPosition is shared by
 * the carousel's idle callback, the timer and the arrow buttons, so each continues from where the
 * others left off. Picking a level or another box resets the view model's box and level before the
 * first page is reloaded, and the timer is disposed in onDestroy.
 */
package com.landarix.hnxy.ui.box.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.databinding.ActivityBoxDetailNewBinding
import com.landarix.hnxy.ui.base.activity.BaseRefreshListActivity
import com.landarix.hnxy.ui.box.adapter.BoxGoods2Adapter
import com.landarix.hnxy.ui.box.adapter.BoxGoodsAdapter
import com.landarix.hnxy.ui.box.adapter.BoxLevelAdapter
import com.landarix.hnxy.ui.box.adapter.BoxMoreAdapter
import com.landarix.hnxy.ui.box.viewmodel.BoxDetailViewModel
import com.landarix.hnxy.ui.common.activity.ShareActivity
import com.landarix.hnxy.ui.common.activity.WebViewActivity
import com.landarix.hnxy.util.AnimUtil
import com.landarix.hnxy.util.click.SingleClick
import com.landarix.hnxy.view.layoutManager.MyHorizontalGalleryLayoutManager
import com.landarix.hnxy.view.layoutManager.util.BoxContentScaleTransformer
import com.landarix.hnxy.view.layoutManager.util.OnScrollListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_box_detail_new.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.startActivity
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Implements View.OnClickListener itself, so every header button is routed through the single
 * onClick below.
 */
class BoxDetailNewActivity : BaseRefreshListActivity<BoxDetailViewModel, ActivityBoxDetailNewBinding, Goods>(),
    View.OnClickListener {

    /**
     * Latest detail from the view model; boxNumLiveData updates change its count in place and
     * refresh tvNum from it.
     */
    private var boxInfo: BoxInfo? = null
    /**
     * Built as a separate object from the listed fields, so later count changes made to boxInfo
     * don't reach it.
     */
    private var boxInfoCopy: BoxInfo? = null //进入开盒区时使用的盒子信息副本
    private val goodsAdapter by lazy { BoxGoodsAdapter() }
    private val goods2Adapter by lazy { BoxGoods2Adapter() }//底部商品列表适配器
    private val levelAdapter by lazy { BoxLevelAdapter() }
    private val moreAdapter by lazy { BoxMoreAdapter() }
    private var arrowAnimator: ObjectAnimator? = null //箭头旋转动画
    /**
     * Holds 0 or 1 from the last handled offset. Only a change to 1 hides the more panel, so
     * repeated collapsed callbacks don't replay the hide animation.
     */
    private var appBarState = 0 //滑动状态
    private var timerDisposable: Disposable? = null
    private val showAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.translate_x_0_180)
    }
    private val hideAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.translate_x_180_0)
    }
    private val rotateHelper: AnimUtil by lazy {
        AnimUtil()
    }
    /**
     * Box currently shown; level clicks reload with it, and picking another box in the more list
     * replaces it.
     */
    private var boxId = ""

    companion object Launcher {
        /**
         * Puts the id under EXTRA_STRING, which initData reads with !!, so an intent without it
         * makes the activity throw on start.
         */
        fun start(context: Context, boxId: String) {
            context.startActivity(
                Intent(context, BoxDetailNewActivity::class.java)
                    .putExtra("EXTRA_STRING", boxId)
            )
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_box_detail_new
    }

    override fun getTitleText(): String {
        return getString(R.string.title_box_detail)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arrowAnimator = rotateHelper.rotateAnimator(ivMoreIcon, 180f)
        boxId = intent.getStringExtra("EXTRA_STRING")!!

        // Pull-to-refresh is off, but the layout is still handed to the base class through
        // getRefreshLayout.
        sflGoods.setEnableRefresh(false)

        rcvGoods.layoutManager = MyHorizontalGalleryLayoutManager.create {
            setOnScrollListener(object : OnScrollListener {
                override fun onSettling() {
                    super.onSettling()
                }

                // Once the gallery settles, the position is saved so the timer and arrows continue
                // from it, and the name and price labels follow the centred item.
                override fun onIdle(position: Int) {
                    currentPosition = position
                    tvGoodsName.text = goodsAdapter.getItem(position).goodsName
                    tvGoodsPrice.text =
                        String.format(getString(R.string.store_money), goodsAdapter.getItem(position).marketPrice)
                }

                override fun onDragging() {
                    super.onDragging()
                }

                override fun onScrolling(fraction: Float, currentPos: Int, targetPos: Int) {
                    super.onScrolling(fraction, currentPos, targetPos)
                }

            })
            setItemTransformer(BoxContentScaleTransformer())
        }
        rcvGoods.adapter = goodsAdapter

        rcvBadge.init(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false), levelAdapter, 0f, isScroll = true)

        rcvMore.init(LinearLayoutManager(this), moreAdapter, 0f, isScroll = true)

        rcvGoods2.init(LinearLayoutManager(this), goods2Adapter, 12f)

        // No level is set, so the first load covers all levels; the detail result arrives in
        // boxInfoLiveData.
        mViewModel.setBoxAndLevel(boxId, null)
        mViewModel.getDetail()

        alBox.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                //偏移量为负值, 取绝对值
                val offset = abs(verticalOffset)
                //未滑动为0, 完全折叠为1
                val alpha = offset / appBarLayout.totalScrollRange
                // Integer division gives 0 for every offset short of totalScrollRange and 1 only
                // when fully collapsed. For example, offset 150 of range 300 gives 0, so partly
                // scrolled states use the translucent branch.
                if (alpha == 0) {
                    appBarState = alpha
                    toolbar.visibleOrGone(false)
                    //状态栏透明处理
                    rlTop.setBackgroundColor(ContextCompat.getColor(this@BoxDetailNewActivity, R.color.translucent))
                    ImmersionBar.with(this@BoxDetailNewActivity)
                        .statusBarColor(R.color.translucent).init()
                } else if (alpha == 1) {
                    // Runs only on the change into the collapsed state, hiding the more panel with
                    // its animation and resetting its icons if it was open.
                    if (1 != appBarState) {
                        if (clMore.visibility == View.VISIBLE) {
                            clMore.startAnimation(hideAnim)
                            ivMore.setImageResource(R.drawable.bg_corner_more_up)
                            ivMoreIcon.setImageResource(R.drawable.ic_arrow_down_inverse)
                        }

                        clMore.visibleOrGone(false)
                        appBarState = alpha
                    }

                    toolbar.visibleOrGone(true)
                    //状态栏白色处理
                    rlTop.setBackgroundColor(ContextCompat.getColor(this@BoxDetailNewActivity, R.color.white))
                    ImmersionBar.with(this@BoxDetailNewActivity)
                        .statusBarColor(R.color.white).init()
                }

            }
        })

        // Mode 0 handles level badges and mode 1 handles related boxes; see ItemClickHandler.
        levelAdapter.setOnItemClickListener(ItemClickHandler(0, this))
        moreAdapter.setOnItemClickListener(ItemClickHandler(1, this))
        tvRules.setOnClickListener(this)
        ivMore.setOnClickListener(this)
    }

    //是否允许轮播图自动滚动
    private var isAutoScroll = true

    /**
     * -1 means no item has been reached yet. The timer's first tick moves it to 0, and ivLeft maps
     * it to the last item.
     */
    private var currentPosition = -1

    override fun createObserver() {
        super.createObserver()
        mViewModel.boxInfoLiveData.observe(this, { res ->
            boxInfo = res
            // Fresh snapshot on every detail load, so after switching boxes, gvOpen and the
            // goods-list launch use the new box.
            boxInfoCopy = BoxInfo(
                res.id, res.boxId, res.boxName, res.price, res.fivePrice, res.tenPrice,
                res.threePrice, res.total, res.count, res.boxCoverImg
            )
            mDatabind.boxInfo = res
            levelAdapter.setList(res.levels)
            // The badge row and more panel are only ever shown here and never hidden, so they stay
            // as they were if a later box has no levels or related boxes.
            if (!res.levels.isNullOrEmpty()) {
                //有赏池等级层
                rcvBadge.visibleOrGone(true)
            }
            if (!res.moreBox.isNullOrEmpty()) {
                //有更多拆盒
                clMore.visibleOrGone(true)
                moreAdapter.setSelectedBoxId(res.id)
                moreAdapter.setList(res.moreBox)
            }

            // These listeners are attached only after a detail has arrived, so the buttons do
            // nothing before the first load.
            ivPlay.setOnClickListener(this)
            gvOpen.setOnClickListener(this)
            ivShare.setOnClickListener(this)
            ivLeft.setOnClickListener(this)
            ivRight.setOnClickListener(this)

            // The null check keeps a single timer even though this observer runs again on each box
            // switch.
            if (timerDisposable == null) {
                timerDisposable = Flowable.interval(3000, 3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        //轮播图自动滚动到下一个
                        if (isAutoScroll && goodsAdapter.itemCount > 0) {
                            // Wraps to the start: with 5 items, position 4 goes to 0.
                            currentPosition = when (currentPosition >= goodsAdapter.itemCount - 1) {
                                true -> 0
                                else -> currentPosition + 1
                            }
                            rcvGoods.smoothScrollToPosition(currentPosition)
                        }
                    }
            }
            dismissLoading()
        })
        // The carousel is filled only when no level is selected and the view model's pageIndex is
        // 2, and it keeps at most the first 20 goods.
        mViewModel.listLiveData.observe(this, { res ->
            if (mViewModel.levelId.isNullOrEmpty() && mViewModel.pageIndex == 2
                && res.isSuccess && res.listData.isNotEmpty()
            ) {
                //当前层级为全部才展示
                goodsAdapter.setList(
                    if (res.listData.size > 20) res.listData.subList(0, 20) else res.listData
                )
                tvGoodsName.text = res.listData[0].goodsName
                tvGoodsPrice.text =
                    String.format(getString(R.string.store_money), res.listData[0].marketPrice)
            }
            // Turns auto-scroll back on after any list result, ending the pause started by a box
            // switch.
            isAutoScroll = true
        })
        // Any failure closes the page after the toast.
        mViewModel.failedLiveData.observe(this, {
            ToastUtils.showShort(R.string.str_error_data)
            finish()
        })
        // Opens the box-opening screen with the received goods and the detail snapshot, but only
        // for a non-empty list.
        mViewModel.goodsListLiveData.observe(this, {
            if (!it.isNullOrEmpty()) {
                //跳转开盒区
                BoxOpenDetailActivity.launch(
                    this, it as ArrayList<Goods>, boxInfoCopy
                )
            }
        })
        appViewModel.boxNumLiveData.observe(this, {
            boxInfo?.apply {
                // Only updates for the shown box change the count. For example, count 2 with num 3
                // removed gives -1, which is clamped to 0.
                if (it.id == this.id) {
                    if (it.isAdd) {
                        this.count += it.num
                    } else {
                        this.count -= it.num
                    }
                    if (this.count < 0) {
                        this.count = 0
                    }
                }
                // This runs even when the id doesn't match, so the badge is redrawn from the
                // current count.
                tvNum.visibleOrGone(this.count > 0)
                tvNum.text = String.format(getString(R.string.box_num_f), this.count)
            }
        })
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v) {
            tvRules -> {
                //玩法说明
                startActivity(
                    WebViewActivity::class,
                    "EXTRA_STRING" to getString(R.string.str_rules),
                    "EXTRA_URL" to "https://about.boxapp.example/#/playInstructions"
                )
            }
            ivPlay -> {
                //扭蛋游玩
                MobclickAgent.onEvent(MphApplcation.instance, "10021")
                boxInfo?.apply {
                    // Requests play for the loaded box with mode 1; nothing happens until a detail
                    // has loaded.
                    mViewModel.openBoxPlay(this.id!!, 1)
                }
            }
            gvOpen -> {
                // Uses the snapshot rather than boxInfo, so the open screen gets the count from
                // load time.
                boxInfoCopy?.apply {
                    //进入开盒区
                    MobclickAgent.onEvent(MphApplcation.instance, "10022")
                    BoxOpenDetailActivity.launchByBoxId(
                        this@BoxDetailNewActivity, this.id!!, 1, this, this.boxCoverImg
                    )
                }
            }
            ivShare -> {
                startActivity(ShareActivity::class, "EXTRA_INT" to 2)
            }
            ivLeft -> {
                //轮播图上一个
                currentPosition = when (currentPosition) {
                    // From position 0, or none selected yet, this wraps to the last item.
                    0, -1 -> goodsAdapter.itemCount - 1
                    else -> currentPosition - 1
                }
                // An empty carousel has no position to scroll to.
                if (currentPosition >= 0) rcvGoods.smoothScrollToPosition(currentPosition)
            }
            // With 3 items, position 2 wraps to 0.
            ivRight -> {
                //轮播图下一个
                currentPosition = when (currentPosition >= goodsAdapter.itemCount - 1) {
                    true -> 0
                    else -> currentPosition + 1
                }
                rcvGoods.smoothScrollToPosition(currentPosition)
            }
            ivMore -> {
                //展示/隐藏系列盒子
                //icon转向
                if (clMore.visibility == View.GONE) {
                    //展示
                    arrowAnimator?.start()
                    clMore.startAnimation(showAnim)
                    ivMore.setImageResource(R.drawable.bg_corner_more_down)
                    ivMoreIcon.setImageResource(R.drawable.ic_arrow_up_inverse)
                } else {
                    //隐藏
                    arrowAnimator?.start()
                    clMore.startAnimation(hideAnim)
                    ivMore.setImageResource(R.drawable.bg_corner_more_up)
                    ivMoreIcon.setImageResource(R.drawable.ic_arrow_down_inverse)
                }
                clMore.visibleOrGone(clMore.visibility == View.GONE)
            }
        }
    }

    /**
     * A single listener class serves both adapters and picks its behaviour from mode. It reaches
     * into the activity's private adapters and view model.
     */
    private class ItemClickHandler(
        private val mode: Int,
        private val activity: BoxDetailNewActivity
    ) : OnItemClickListener {

        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            when (mode) {
                0 -> {
                    // Selecting a level keeps the current box and reloads the first page filtered
                    // by that level's id.
                    activity.levelAdapter.setSelectedPosition(position)
                    activity.mViewModel.setBoxAndLevel(
                        activity.boxId,
                        activity.levelAdapter.getItem(position).id
                    )
                    activity.loadFirstPage()
                }
                1 -> {
                    val boxId = activity.moreAdapter.getItem(position).boxId
                    // Tapping the box already shown, or one without an id, is ignored.
                    if (null != boxId && boxId != activity.boxId) {
                        // The carousel is emptied and auto-scroll paused until the next list
                        // result. This keeps the timer from scrolling a list that is being
                        // replaced.
                        activity.isAutoScroll = false
                        activity.goodsAdapter.setList(null)
                        activity.currentPosition = 0
                        activity.moreAdapter.setSelectedBoxId(boxId)
                        activity.moreAdapter.notifyDataSetChanged()
                        activity.levelAdapter.setSelectedPosition(0)
                        activity.mViewModel.setBoxAndLevel(boxId, null)
                        activity.mViewModel.getDetail()
                        // Updated before loadFirstPage so that later level clicks use the new box.
                        // The view model already received the id just above.
                        activity.boxId = boxId
                        activity.loadFirstPage()
                    }
                }
            }
        }
    }

    /**
     * This list, adapter and layout are what the base class pages through, separate from the
     * header carousel.
     */
    override fun getRecyclerView(): RecyclerView {
        return rcvGoods2
    }

    override fun getAdapter(): BaseQuickAdapter<Goods, *> {
        return goods2Adapter
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return sflGoods
    }

    override fun onRetry() {
    }

    override fun setStatusBarColor(color: Int) {
        // Starts with a transparent status bar and dark icons; the app bar listener later recolors
        // it on each offset change.
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2f)
        bar.navigationBarEnable(false)
        bar.fitsSystemWindows(false)
        bar.transparentStatusBar()
        bar.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the interval so it no longer scrolls rcvGoods after the activity is gone.
        timerDisposable?.dispose()
        timerDisposable = null
    }
}
