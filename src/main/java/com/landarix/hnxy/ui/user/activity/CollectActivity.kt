/*
 * Shows the user's collected goods as a refreshable list. Its paging and loading come from
 * BaseRefreshListActivity, which gets the layout, list and adapter through the overrides here.
 * Tapping a row's close icon records the row's position and asks CollectViewModel to change the
 * collect state of that goods id. When collectState emits, the recorded row is removed, and the
 * empty layout appears once no rows remain. Tapping a row opens goods detail only for goods still
 * on shelf, and a matching result reloads the first page.
 */
package com.landarix.hnxy.ui.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.showEmpty
import com.landarix.hnxy.data.model.Collect
import com.landarix.hnxy.databinding.ActivityCollectBinding
import com.landarix.hnxy.ui.base.activity.BaseRefreshListActivity
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.ui.store.adapter.GoodsCollectAdapter
import com.landarix.hnxy.ui.user.viewmodel.CollectViewModel
import kotlinx.android.synthetic.main.activity_collect.*

class CollectActivity : BaseRefreshListActivity<CollectViewModel, ActivityCollectBinding, Collect>() {

    private val adapter by lazy { GoodsCollectAdapter(arrayListOf()) }

    // Index of the last row whose close icon was tapped; the collectState observer removes this
    // row, so it is set before setCollect runs.
    private var selectedPosition = 0

    override fun getRefreshLayout(): SmartRefreshLayout = srlCollect

    override fun getRecyclerView(): RecyclerView = rcvCollect

    override fun createObserver() {
        super.createObserver()
        mViewModel.collectState.observe(this, Observer {
            // E.g. with 3 rows and position 1 tapped, 2 rows remain and the empty layout stays
            // hidden.
            adapter.removeAt(selectedPosition)
            if (adapter.itemCount < 1){
                //没有数据，显示空布局
                loadsir.showEmpty()
            }
        })
    }

    override fun getAdapter(): BaseQuickAdapter<Collect, *> {
        return adapter
    }

    override fun getTitleText() = getString(R.string.mine_collect)

    override fun layoutId() = R.layout.activity_collect

    override fun initData(savedInstanceState: Bundle?) {
        rcvCollect.init(LinearLayoutManager(this), adapter, 14f)
        /**
         * item 点击
         */
        adapter.addChildClickViewIds(R.id.ivClose)
        adapter.setOnItemChildClickListener { _, _, position ->
            selectedPosition = position
            val collect = adapter.getItem(position)
            mViewModel.setCollect(collect.goodsBaseId)
        }

        adapter.setOnItemClickListener { _, _, position ->
            val collect = adapter.getItem(position)
            //商品已下架，不允许进入商品详情
            if (collect.isShelf) {
                GoodsDetailActivity.startDetailForResult(this@CollectActivity, collect.goodsBaseId, true)
            }
        }
    }

    override fun onRetry() {

    }

    //刷新列表
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request code 2001 with RESULT_OK; other results leave the list
        // unchanged.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK)
            loadFirstPage()

    }
}
