/*
 * Extends BaseListFragment, so the goods from GoodsViewModel fill rcvList through adapter.
 * First-level categories fill a four-column grid and banners fill bvHot, both from the same view
 * model. The all-categories link opens ClassifyActivity. loadInitialData is called after the
 * observers are attached.
 */
package com.landarix.hnxy.ui.hot.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.base.fragment.BaseListFragment
import com.landarix.hnxy.ui.store.activity.ClassifyActivity
import com.landarix.hnxy.ui.store.adapter.ClassifyAdapter
import com.landarix.hnxy.ui.store.adapter.GoodsAdapter
import com.landarix.hnxy.ui.store.viewmodel.GoodsViewModel
import kotlinx.android.synthetic.main.fragment_hot.*

/** Store tab: banners, the first-level categories (a tap lists its goods, "all" opens the category page) and the goods. */
class HotFragment : BaseListFragment<GoodsViewModel, Goods>(GoodsViewModel::class.java, R.layout.fragment_hot) {
    override val adapter = GoodsAdapter(arrayListOf())
    private val classifyAdapter = ClassifyAdapter(arrayListOf())

    override fun stateView(): View = rcvList

    // Overrides the base list's layout manager so goods show two per row.
    override fun layoutManager() = GridLayoutManager(context, 2)

    override fun initView() {
        rcvClassify.init(GridLayoutManager(context, 4), classifyAdapter)
        tvAllClassify.setOnClickListener { startActivity(Intent(context, ClassifyActivity::class.java)) }
        mViewModel.firstClassify.observe(viewLifecycleOwner) { classifyAdapter.setList(it) }
        mViewModel.banners.observe(viewLifecycleOwner) { bvHot.setupBanner(viewLifecycleOwner.lifecycle, it, canLoop = true, showIndicator = true) }
        mViewModel.loadInitialData()
    }
}
