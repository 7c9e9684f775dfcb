/*
 * Lists all goods of one box in a two-column grid, with a horizontal row of rate badges above it.
 * Loading, paging and refreshing are left to BaseRefreshListActivity, which gets the adapter, list
 * view and refresh layout through the three overridden getters. This class passes the box id to
 * the view model, asks it for the rate list and shows the badge row when the rates arrive.
 */
package com.landarix.hnxy.ui.box.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.databinding.ActivityBoxGoodsAllBinding
import com.landarix.hnxy.ui.base.activity.BaseRefreshListActivity
import com.landarix.hnxy.ui.box.adapter.BoxGoodsAllAdapter
import com.landarix.hnxy.ui.box.adapter.BoxLevelAdapter
import com.landarix.hnxy.ui.box.viewmodel.BoxGoodsAllViewModel
import kotlinx.android.synthetic.main.activity_box_goods_all.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

class BoxGoodsAllActivity : BaseRefreshListActivity<BoxGoodsAllViewModel, ActivityBoxGoodsAllBinding, Goods>() {

    private val levelAdapter: BoxLevelAdapter by lazy {
        BoxLevelAdapter()
    }

    private val boxId: String by lazy {
        // The !! makes the first access, in initData, throw if the intent has no "EXTRA_STRING"
        // extra.
        intent.getStringExtra("EXTRA_STRING")!!
    }

    private val goodsAdapter: BoxGoodsAllAdapter by lazy {
        BoxGoodsAllAdapter()
    }

    override fun layoutId(): Int = R.layout.activity_box_goods_all

    override fun initData(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.bg_color_home)
        rcvBadge.init(
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false),
            levelAdapter,
            0f,
            isScroll = true
        )
        // Two columns with 7f item spacing.
        rcvGoods.init(GridLayoutManager(this, 2), goodsAdapter, 0f, space = 7f)
        // The id is set before listRate so that the view model already knows which box to query.
        mViewModel.setBoxId(boxId)
        mViewModel.listRate()
    }

    override fun getTitleText(): String {
        return getString(R.string.all_goods)
    }

    override fun onRetry() {

    }

    override fun createObserver() {
        // Calling super keeps the base class's list observers registered.
        super.createObserver()
        mViewModel.winRateLiveData.observe(this) {
            // The badge row becomes visible on any emission, even one with an empty rate list.
            rcvBadge.visibleOrGone(true)
            levelAdapter.setList(it)
        }
    }

    override fun getAdapter(): BaseQuickAdapter<Goods, *> {
        return goodsAdapter
    }

    override fun getRecyclerView(): RecyclerView {
        return rcvGoods
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return sflGoods
    }
}
