/*
 * Shows one box's detail screen: initView requests the box detail and its open records from
 * BoxViewModel, and the observers in createObserver fill the data binding, the level and goods
 * lists and the notice banner when results arrive. The latest detail is cached in boxInfo, which
 * click handling, the goods dialog and the app-wide box count updates all read. Click listeners
 * are attached only after the first detail arrives. Scrolling switches the top bar and status bar
 * between translucent and white.
 */
package com.landarix.hnxy.ui.box.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rich.oauth.R as OauthR
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.data.model.BoxNum
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.databinding.ActivityBoxDetailBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.box.adapter.BoxGoodsAdapter
import com.landarix.hnxy.ui.box.adapter.BoxLevelAdapter
import com.landarix.hnxy.ui.box.viewmodel.BoxViewModel
import com.landarix.hnxy.ui.common.activity.ShareActivity
import com.landarix.hnxy.ui.common.activity.WebViewActivity
import com.landarix.hnxy.util.AnimUtil
import com.landarix.hnxy.util.FontCache
import com.landarix.hnxy.util.click.ClickDebouncer
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_box_detail.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.startActivity

class BoxDetailActivity : BaseActivity<BoxViewModel, ActivityBoxDetailBinding>(),
    View.OnClickListener {

    /**
     * Latest detail from boxDetail; while it is null, the count observer and most click branches
     * do nothing.
     */
    private var boxInfo: BoxInfo? = null

    private val boxId: String by lazy {
        // The !! makes the first access, in initView, throw if the launching intent has no
        // "EXTRA_STRING" extra.
        intent.getStringExtra("EXTRA_STRING")!!
    }

    private val goodsAdapter: BoxGoodsAdapter by lazy {
        BoxGoodsAdapter()
    }

    private val levelAdapter: BoxLevelAdapter by lazy {
        BoxLevelAdapter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_box_detail
    }

    override fun getTitleText() = getString(R.string.box)

    override fun createObserver() {
        // Every emission replaces the cached detail and both lists, and registers this activity
        // again as the click listener of the five action views.
        mViewModel.boxDetail.observe(this, {
            boxInfo = it
            mDatabind.box = it
            levelAdapter.setList(it.levels)
            goodsAdapter.setList(it.goodsDetails)
            // The badge row is only ever made visible here and is never hidden again by this code.
            if (!it.levels.isNullOrEmpty()) {
                rcvBadge.visibleOrGone(true)
            }
            AnimUtil().createBlinkAnim(ivTop)?.start()
            ivBuy.setOnClickListener(this)
            ivPlay.setOnClickListener(this)
            gvOpen.setOnClickListener(this)
            tvRules.setOnClickListener(this)
            ivShare.setOnClickListener(this)
        })
        // Opens the goods dialog only for a non-empty list; the list is cast to ArrayList before
        // it is passed on.
        mViewModel.goodsList.observe(this) { goods ->
            if (!goods.isNullOrEmpty()) {
                BoxGoodsDialog.startWithGoods(
                    this,
                    goods as ArrayList<Goods>,
                    boxInfo
                )
            }
        }
        // Only a matching box id changes the total. For example, a total of 5 with isAdd false and
        // num 8 gives -3, which is clamped to 0. The label is rewritten even when the id does not
        // match.
        appViewModel.boxNumLiveData.observe(this) { boxNum: BoxNum ->
            boxInfo?.let { box ->
                if (boxNum.id == box.id) {
                    if (boxNum.isAdd) {
                        box.total += boxNum.num
                    } else {
                        box.total -= boxNum.num
                    }
                    if (box.total < 0) {
                        box.total = 0
                    }
                }
                tvNum.text = String.format(getString(R.string.box_num_f), box.total)
            }
        }
        mViewModel.boxOpenRecords.observe(this) { opens ->
            if (!opens.isNullOrEmpty()) {
                // The banner is only shown for a non-empty list of records, and startIfIdle is
                // called on every such emission.
                bvNotice.visibleOrGone(true)
                bvNotice.setDatas(opens)
                bvNotice.startIfIdle()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        rcvGoods.init(LinearLayoutManager(this), goodsAdapter, 14f)
        rcvBadge.init(
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false),
            levelAdapter,
            0f,
            isScroll = true
        )
        // The first access here loads the lazy typeface declared further down.
        tvBoxName.typeface = typeface
        tvPrice.typeface = typeface
        tvNum.typeface = typeface
        // Both requests are sent during view setup, and their results reach the observers
        // registered in createObserver.
        mViewModel.loadBoxDetail(boxId)
        mViewModel.loadBoxOpenRecord()
        // Only a scroll offset of exactly 0 gives the translucent look. Any other offset sets
        // white, and this runs again on every scroll event.
        nsRoot.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ ->
            if (y == 0) {
                rlTop.setBackgroundColor(ContextCompat.getColor(this, OauthR.color.translucent))
                val bar = ImmersionBar.with(this)
                bar.statusBarColor(OauthR.color.translucent)
                bar.init()
            } else {
                rlTop.setBackgroundColor(ContextCompat.getColor(this, OauthR.color.white))
                val bar = ImmersionBar.with(this)
                bar.statusBarColor(OauthR.color.white)
                bar.init()
            }
        })
    }

    override fun onClick(v: View) {
        // Ignore repeated clicks on the same view within 500 ms
        val debouncer = ClickDebouncer.getInstance()
        // A tap on a different view from the last one is handled at once and recorded as the last
        // tap. A tap on the same view waits for isClickAllowed(500).
        if (debouncer.lastView !== v) {
            handleClick(v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            handleClick(v)
        }
    }

    private fun handleClick(v: View) {
        when (v) {
            ivBuy -> {
                // Logs the analytics event even when no detail has loaded yet, while the purchase
                // screen needs boxInfo.
                MobclickAgent.onEvent(MphApplcation.instance, "10020")
                boxInfo?.let {
                    startActivity(BoxBuyDialogActivity::class, "EXTRA_DATA" to it)
                }
            }
            ivPlay -> {
                MobclickAgent.onEvent(MphApplcation.instance, "10021")
                boxInfo?.let {
                    mViewModel.openBoxPlay(it.id, 1)
                }
            }
            gvOpen -> {
                boxInfo?.let {
                    // Unlike the buy and play branches, this one logs its event only when a detail
                    // is present.
                    MobclickAgent.onEvent(MphApplcation.instance, "10022")
                    BoxGoodsDialog.startWithBoxId(this, it.id, 1, it, it.boxCoverImg)
                }
            }
            tvRules -> {
                MobclickAgent.onEvent(MphApplcation.instance, "10009")
                startActivity(
                    WebViewActivity::class,
                    "EXTRA_STRING" to getString(R.string.refund_pj),
                    "EXTRA_URL" to "https://docs.example/#/playInstructions"
                )
            }
            ivShare -> {
                startActivity(ShareActivity::class)
            }
        }
    }

    private val typeface: Typeface by lazy {
        // Uses the shared FontCache font if there is one; otherwise it loads the font from app
        // assets once for each activity instance.
        FontCache.typeface ?: Typeface.createFromAsset(
            MphApplcation.instance.assets,
            "fonts/YouSheBiaoTiHei-2.ttf"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the banner's animations when the activity is destroyed.
        bvNotice.cancelAnimations()
    }

    /**
     * Ignores the color argument and sets a transparent status bar with dark icons and no
     * system-window fitting, so the header draws under it until the scroll listener recolors it.
     */
    override fun setStatusBarColor(color: Int) {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2f)
        bar.navigationBarEnable(false)
        bar.fitsSystemWindows(false)
        bar.transparentStatusBar()
        bar.init()
    }
}
