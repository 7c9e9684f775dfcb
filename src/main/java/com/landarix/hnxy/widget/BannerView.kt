/*
 * Wraps a BannerViewPager, inflated from a layout, in a LinearLayout that can observe a lifecycle.
 * The first setupBanner call fixes the pager's configuration, with either a figure indicator or a
 * multi-page style with margins. Every call then pushes new data. An ON_DESTROY callback clears
 * the data and views and drops both references.
 */
package com.landarix.hnxy.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.landarix.hnxy.banner.holder.BannerHolderCreator
import com.landarix.hnxy.banner.holder.BannerViewHolder

import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.constants.IndicatorGravity
import com.zhpan.bannerview.constants.PageStyle
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BannerBean
import com.landarix.hnxy.view.FigureIndicatorView

import me.hgj.jetpackmvvm.base.Ktx

/*
* 封装轮播图
* */
class BannerView(
    context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int
)
    : LinearLayout(context, attributeSet, defStyleAttr), LifecycleObserver {
    /**
     * This is null until the first setupBanner call and again after onDestory, so every use goes
     * through a safe call.
     */
    private var bannerPager: BannerViewPager<BannerBean, BannerViewHolder>? = null
    private var indicatorView: FigureIndicatorView? = null

    init {
        // Inflating in init means all three constructors get the banner_pager child before
        // setupBanner looks it up.
        LayoutInflater.from(context).inflate(R.layout.layout_banner, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        // This clears the data and child views first and then drops the references, so the pager
        // holds no pages once the host is destroyed.
        bannerPager?.data?.clear()
        bannerPager?.removeAllViews()
        bannerPager = null
        indicatorView = null
        // After this, banner_pager is no longer a child, so a later setupBanner finds nothing and
        // refreshes nothing.
        removeAllViews()
    }

    fun setupBanner(
        lifecycle: Lifecycle?,
        list: List<BannerBean>?,
        canLoop: Boolean = false,
        showIndicator: Boolean = false, //是否需要指示器
        centerScale: Boolean = false,
        placeholderRes: Int = R.drawable.no_pic,
        autoPlay: Boolean = true
    ) {
        // The indicator is only built when requested, and only once, so a repeat call reuses the
        // same instance.
        if (indicatorView == null && showIndicator) {
            indicatorView = FigureIndicatorView(context)
        }

        // Setup runs only while bannerPager is null. Later calls skip it, so changed canLoop,
        // indicator, scale or placeholder arguments have no effect.
        if (bannerPager == null) {
            bannerPager = findViewById(R.id.banner_pager)
            bannerPager?.let { bp ->
                bp.setHolderCreator(BannerHolderCreator(centerScale, placeholderRes))
                //是否循环
                bp.setCanLoop(canLoop)
                if (showIndicator) {
                    //自定义指示器
                    bp.setIndicatorView(indicatorView)
                    bp.setIndicatorGravity(IndicatorGravity.END)
                } else {
                    //隐藏指示器
                    bp.setIndicatorVisibility(View.GONE)
                    // Without an indicator, neighbouring pages are shown: 14dp between pages and
                    // 24dp of each neighbour revealed, converted to pixels with the app's display
                    // density.
                    bp.setPageStyle(PageStyle.MULTI_PAGE)
                    //设置距左边和右边的距离
                    bp.setPageMargin(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            14F, Ktx.app.resources.displayMetrics
                        ).toInt()
                    )
                    bp.setRevealWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            24F, Ktx.app.resources.displayMetrics
                        ).toInt()
                    )
                }
                //设置banner点击事件
                bp.setOnPageClickListener(BannerViewPager.OnPageClickListener<BannerBean?> { bannerBean, position ->

                })
                // create() runs after every setter so that the pager is built with this
                // configuration.
                bp.create()
            }
        }
        // The lifecycle is handed over on every call, even when setup was skipped, so the latest
        // one given is used.
        lifecycle?.let {
            bannerPager?.setLifecycleRegistry(it)
        }

        bannerPager?.refreshData(list)

    }
}
