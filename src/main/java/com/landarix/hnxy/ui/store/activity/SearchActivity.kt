/*
 * Runs a goods search screen: a two-column grid of goods, a keyword box, classification tabs, sort
 * buttons and a price-range popup. Each search or filter change first hands its criteria to
 * GoodsViewModel through applySearchFilter or applySortFilter, then calls reloadGoods, which shows
 * the loading state and asks the view model for fresh data. When a parent id is passed in,
 * initData requests second-level classifications first, and their observer builds the tabs.
 * Otherwise goods load straight away. A balance observer registered with observeForever keeps
 * tvPlatformMoney current and must be removed in onDestroy.
 */
package com.landarix.hnxy.ui.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.databinding.FilterPopupBinding
import com.landarix.hnxy.databinding.ActivitySearchBinding
import com.landarix.hnxy.ui.base.activity.BaseRefreshListActivity
import com.landarix.hnxy.ui.store.adapter.GoodsAdapter
import com.landarix.hnxy.ui.store.viewmodel.GoodsViewModel
import com.landarix.hnxy.view.CustomPopWindow
import com.landarix.hnxy.widget.MyTabLayout
import kotlinx.android.synthetic.main.activity_search.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.showLoading
import com.landarix.hnxy.app.ext.textStr
import com.landarix.hnxy.util.click.SingleClick

/**
 * Listens for clicks on its own header views and on the price options inside the popup, and sends
 * them all to onClick.
 */
class SearchActivity : BaseRefreshListActivity<GoodsViewModel, ActivitySearchBinding, Goods>(),
    View.OnClickListener {

    private val goodsAdapter by lazy {
        GoodsAdapter(mutableListOf())
    }
    /**
     * These extras use the same keys that start writes; start always supplies a non-null title,
     * which the tab observer dereferences with !!.
     */
    private val parentId by lazy { intent.getStringExtra("EXTRA_STRING") }
    private val parentName by lazy { intent.getStringExtra("EXTRA_TITLE") }
    private val tabIndex: Int by lazy { intent.getIntExtra("EXTRA_INT", 0) }
    private var popWindow: CustomPopWindow? = null
    /**
     * Inflated once against cslFilter without attaching; the same view is reused as the popup
     * content, and filterBinding binds to it.
     */
    private val filterView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.filter_popup, cslFilter, false)
    }
    private val filterBinding: FilterPopupBinding? by lazy { DataBindingUtil.bind<FilterPopupBinding>(filterView) }
    /**
     * Lazy, so this is a snapshot of the user info taken on first access, not a live value.
     */
    private val userInfo by lazy { appViewModel.userInfoLiveData.value }

    // 当前选中的分类筛选条件
    private var selectedParentId: Int? = null
    private var selectedClassifyId: Int? = null

    override fun layoutId() = R.layout.activity_search

    override fun getAdapter(): BaseQuickAdapter<Goods, *> = goodsAdapter

    override fun getRecyclerView(): RecyclerView = rcvGoods

    override fun getRefreshLayout(): SmartRefreshLayout = srlGoods

    /**
     * Left empty; the first load is started from initData instead.
     */
    override fun loadFirstPage() {
    }

    /**
     * Reloads with whatever filters are currently held by the view model.
     */
    override fun onRetry() {
        reloadGoods()
    }

    private var balanceObserver: Observer<Boolean>? = null

    override fun createObserver() {
        super.createObserver()
        // 二级分类列表
        mViewModel.secondClassify.observe(this) { list ->
            val titles = mutableListOf<String>()
            // The parent name is always title 0, so tab position p > 0 maps to list index p - 1.
            // For example, 3 second-level classes give 4 titles, and tab 2 is list item 1.
            titles.add(parentName!!)
            // The tabs and the divider are only made visible when second-level classes exist;
            // otherwise the layout's own visibility stays.
            if (!list.isNullOrEmpty()) {
                tbClassify.visibleOrGone(true)
                line.visibleOrGone(true)
                list.forEach { titles.add(it.typeName) }
            }
            tbClassify.setTitles(titles, tabIndex)
            // 延迟选中初始分类标签
            tbClassify.postDelayed({ tbClassify.getTabAt(tabIndex)?.select() }, 100)
        }

        // 使用成员变量，确保 onDestroy 可移除
        balanceObserver = Observer {
            // 非resumed状态下，更新才生效
            if (lifecycle.currentState != Lifecycle.State.RESUMED)
                // Falls back to "0" when no user info exists; the affordable price option later
                // parses this text with toInt.
                tvPlatformMoney.text = appViewModel.userInfoLiveData.value?.balanceStr ?: "0"
        }
        // observeForever is not tied to the lifecycle, so the observer is kept in a field and
        // removed in onDestroy.
        appViewModel.userInfoChanged.observeForever(balanceObserver!!)
    }

    @SingleClick
    override fun onClick(v: View) {
        // Dispatches on view identity. When filterBinding is null, the popup branches compare
        // against null and never match the non-null v.
        when (v) {
            ivSearch -> {
                mViewModel.applySearchFilter(etSearch.textStr, selectedParentId, selectedClassifyId)
                reloadGoods()
            }

            tvPriceInterval -> {
                // The popup and its option listeners are created only on the first tap; later taps
                // only toggle it.
                if (popWindow == null) {
                    popWindow =
                        CustomPopWindow.PopupWindowBuilder(this).setView(filterView)
                            .size(0, 0)
                            .setFocusable(true).enableOutsideTouchableDissmiss(true)
                            .enableBackgroundDark(false).setBgDarkAlpha(0.2f).create()
                    filterBinding?.apply {
                        optionAffordable.setOnClickListener(this@SearchActivity)
                        optionUpTo20000.setOnClickListener(this@SearchActivity)
                        option20000To100000.setOnClickListener(this@SearchActivity)
                        option100000To200000.setOnClickListener(this@SearchActivity)
                        option200000To600000.setOnClickListener(this@SearchActivity)
                        option600000To1000000.setOnClickListener(this@SearchActivity)
                        optionAbove1000000.setOnClickListener(this@SearchActivity)
                    }
                }
                popWindow?.run {
                    // Toggles the popup: it is dismissed if it is showing, otherwise it drops down
                    // under the price label.
                    if (isShowing) dissmiss() else showAsDropDown(tvPriceInterval)
                }
            }

            tvSales -> {
                // Passes 2 as the first argument and null for the rest, which clears any price
                // range.
                mViewModel.applySortFilter(2, null, null, null)
                updateFilterHighlight(tvSales)
            }

            tvDefault -> {
                // All null arguments reset the sort and price filters.
                mViewModel.applySortFilter(null, null, null, null)
                updateFilterHighlight(tvDefault)
            }

            filterBinding?.optionAffordable -> {
                tvPriceInterval.text = "我能兑换"
                // The upper bound is the balance currently shown in tvPlatformMoney, parsed with
                // toInt; the second argument is set to 2 here.
                mViewModel.applySortFilter(null, 2, 0, tvPlatformMoney.text.toString().toInt())
                // Passing null greys out both sort buttons and keeps the price label just set.
                updateFilterHighlight(null)
                popWindow?.dissmiss()
            }

            filterBinding?.optionUpTo20000 -> {
                tvPriceInterval.text = "0 - 20000"
                mViewModel.applySortFilter(null, null, 0, 20000)
                updateFilterHighlight(null)
                popWindow?.dissmiss()
            }

            filterBinding?.option20000To100000 -> {
                tvPriceInterval.text = "20000 - 100000"
                mViewModel.applySortFilter(null, null, 20000, 100000)
                updateFilterHighlight(null)
                popWindow?.dissmiss()
            }

            filterBinding?.option100000To200000 -> {
                tvPriceInterval.text = "100000 - 200000"
                mViewModel.applySortFilter(null, null, 100000, 200000)
                updateFilterHighlight(null)
                popWindow?.dissmiss()
            }

            filterBinding?.option200000To600000 -> {
                tvPriceInterval.text = "200000 - 600000"
                mViewModel.applySortFilter(null, null, 200000, 600000)
                updateFilterHighlight(null)
                popWindow?.dissmiss()
            }

            filterBinding?.option600000To1000000 -> {
                tvPriceInterval.text = "600000 - 1000000"
                mViewModel.applySortFilter(null, null, 600000, 1000000)
                updateFilterHighlight(null)
                popWindow?.dissmiss()
            }

            filterBinding?.optionAbove1000000 -> {
                tvPriceInterval.text = "1000000以上"
                // The open-ended range passes 1000000 as the lower bound and 0 as the upper bound.
                mViewModel.applySortFilter(null, null, 1000000, 0)
                updateFilterHighlight(null)
                popWindow?.dissmiss()
            }
        }
    }

    /**
     * Both sort labels are reset to busy_color and then only the active one is recolored. A
     * non-null activeTv also resets the price label to its default title. Every call ends in a
     * reload.
     */
    private fun updateFilterHighlight(activeTv: TextView?) {
        if (activeTv != null) tvPriceInterval.text = getString(R.string.title_filter)
        tvSales.setTextColor(ContextCompat.getColor(this, R.color.busy_color))
        tvDefault.setTextColor(ContextCompat.getColor(this, R.color.busy_color))
        activeTv?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        reloadGoods()
    }


    /**
     * Shows the loading page before requesting data, so each filter change replaces the list from
     * the start.
     */
    private fun reloadGoods() {
        loadsir.showLoading()
        mViewModel.loadData(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Makes the search box focusable and focused on entry, ready for typing.
        etSearch.isFocusable = true
        etSearch.isFocusableInTouchMode = true
        etSearch.requestFocus()
        mViewModel.setFirstLoad(false)
        setStatusBarColor(R.color.colorPrimary)
        // Two columns, with 7f spacing between items.
        rcvGoods.init(GridLayoutManager(this, 2), goodsAdapter, 0f, space = 7f)
        // With a parent id, the goods load waits for the classification tabs; without one, the
        // goods load at once.
        if (parentId != null) mViewModel.listSecondClassify(parentId!!)
        else reloadGoods()
        userInfo?.apply {
            tvPlatformMoney.text = balanceStr
        }

        tvPriceInterval.setOnClickListener(this)
        tvSales.setOnClickListener(this)
        tvDefault.setOnClickListener(this)
        ivSearch.setOnClickListener(this)

        // 分类标签切换时自动刷新商品
        tbClassify.setOnMyTabSelectedListener(object : MyTabLayout.OnMyTabSelectedListener {
            override fun onMyTabSelected(position: Int) {
                // position=0 是一级分类，>0 是二级分类
                when (position) {
                    0 -> {
                        // Tabs are only filled after listSecondClassify, which runs only when
                        // parentId is non-null, so the !! holds for tab selections.
                        selectedParentId = parentId!!.toInt()
                        selectedClassifyId = null
                    }
                    else -> {
                        selectedParentId = null
                        // Subtracts 1 because title 0 is the parent. If the list is not yet
                        // loaded, this yields null.
                        selectedClassifyId = mViewModel.secondClassify.value?.get(position - 1)?.id
                    }
                }
                // Keeps the current keyword, so changing tabs narrows the same search.
                mViewModel.applySearchFilter(etSearch.textStr, selectedParentId, selectedClassifyId)
                reloadGoods()
            }
        })
        // 键盘回车搜索
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mViewModel.applySearchFilter(etSearch.textStr, selectedParentId, selectedClassifyId)
                    reloadGoods()
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false
            }
        })
    }

    override fun onDestroy() {
        // The observer is removed before super.onDestroy so that the forever observer no longer
        // writes to this activity's views.
        balanceObserver?.let { appViewModel.userInfoChanged.removeObserver(it) }
        super.onDestroy()
    }

    companion object {
        /**
         * A null parentId opens a plain search with no classification tabs, and goods load
         * immediately.
         */
        fun start(context: Context, parentId: String?, parentName: String, tabIndex: Int) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("EXTRA_STRING", parentId)
            intent.putExtra("EXTRA_TITLE", parentName)
            intent.putExtra("EXTRA_INT", tabIndex)
            context.startActivity(intent)
        }

    }

}
