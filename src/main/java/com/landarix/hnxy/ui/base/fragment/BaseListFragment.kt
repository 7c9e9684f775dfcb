package com.landarix.hnxy.ui.base.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.FragmentListUtils
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.loadServiceInit
import com.landarix.hnxy.app.ext.showLoading
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import kotlinx.android.synthetic.main.fragment_list.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** A paged list page (srlList/rcvList in its layout) of a [BaseRefreshListViewModel]. */
abstract class BaseListFragment<VM : BaseRefreshListViewModel<T>, T>(
    private val vmClass: Class<VM>, layoutId: Int = R.layout.fragment_list
) : Fragment(layoutId) {
    lateinit var mViewModel: VM
    lateinit var loadsir: LoadService<Any>
    abstract val adapter: BaseQuickAdapter<T, *>

    /** Reloads the list quietly when the page comes back (after actions in other screens). */
    open val refreshOnReturn = false
    private var left = false

    /** The view the loading / empty / error pages cover. */
    open fun stateView(): View = srlList

    open fun initView() {}

    open fun layoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = ViewModelProvider(this).get(vmClass)
        observeLoading(mViewModel)
        rcvList.init(layoutManager(), adapter, 10f)
        loadsir = loadServiceInit(stateView()) { reload() }
        srlList.setOnRefreshListener { mViewModel.loadData(true) }
        srlList.setOnLoadMoreListener { mViewModel.loadData(false) }
        mViewModel.listLiveData.observe(viewLifecycleOwner) {
            FragmentListUtils.loadListData(it, adapter, loadsir, srlList, true, "", true, rcvList)
        }
        initView()
        reload()
    }

    override fun onPause() {
        super.onPause()
        left = true
    }

    /** Pages not on show are stopped, not paused, when their screen is left. */
    override fun onStop() {
        super.onStop()
        left = true
    }

    override fun onResume() {
        super.onResume()
        if (left && refreshOnReturn) mViewModel.loadData(true)
    }

    fun reload() {
        loadsir.showLoading()
        mViewModel.loadData(true)
    }

    /** Shows a view model's request dialog on the activity. */
    private fun observeLoading(vm: BaseViewModel) {
        val act = activity as? BaseActivity<*, *> ?: return
        vm.loadingChange.showDialog.observe(viewLifecycleOwner) { act.showLoading(it) }
        vm.loadingChange.dismissDialog.observe(viewLifecycleOwner) { act.dismissLoading() }
    }
}
