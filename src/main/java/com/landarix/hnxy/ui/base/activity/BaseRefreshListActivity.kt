/*
 * Base activity for a paged list on a SmartRefreshLayout. initView sets up the LoadService, runs
 * the subclass's initData, requests the first page and then attaches the listeners.
 * Pull-to-refresh calls loadData(true) and load-more calls loadData(false). Each value posted to
 * listLiveData is passed to FragmentListUtils.loadListData, which updates the adapter, the
 * LoadService and the refresh layout.
 */
package com.landarix.hnxy.ui.base.activity

import android.os.Bundle

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.landarix.hnxy.app.ext.FragmentListUtils
import com.landarix.hnxy.app.ext.loadServiceInit
import com.landarix.hnxy.app.ext.showLoading
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

abstract class BaseRefreshListActivity<VM:BaseRefreshListViewModel<T>,DB: ViewDataBinding,T> : BaseActivity<VM,DB>() {
    /**
     * Set in initLoadService. If loadFirstPage runs before that, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadsir: LoadService<Any>
    /**
     * Read only in initRefreshListener, so change it before initView reaches that call, for
     * example in initData. Load-more is attached either way.
     */
    var refreshEnabled: Boolean = true
    var emptyText: String = ""


    override fun initView(savedInstanceState: Bundle?) {
            // 先初始化加载服务
           initLoadService()
            // Runs after loadsir exists and before the first request, so the subclass can set
            // refreshEnabled, emptyText or view model state here.
            initData(savedInstanceState)
            // 首次加载数据
            loadFirstPage()
            initRefreshListener()
    }

    fun initLoadService() {
        // On retry, the first page is reloaded and then the subclass's onRetry runs.
        loadsir = loadServiceInit(getRefreshLayout(),callback ={
            //刷新首页
            loadFirstPage()
            onRetry()
        })


    }

    fun initRefreshListener() {
        // 只有在refreshEnabled为true时才设置刷新监听器
        if (refreshEnabled) {
            // 设置刷新监听器
            getRefreshLayout().setOnRefreshListener(object : OnRefreshListener {
                //刷新首页
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mViewModel.loadData(true)
                }

            })
        }

        // 设置加载监听器
        getRefreshLayout().setOnLoadMoreListener( object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mViewModel.loadData(false)
            }

        })
    }

    override fun createObserver() {
        // Runs for each list the view model posts, for both first pages and later pages.
        mViewModel.listLiveData.observe(this, Observer {
            FragmentListUtils.loadListData(it, getAdapter(), loadsir, getRefreshLayout(), false, emptyText,true,getRecyclerView())
        })
    }

     open fun loadFirstPage() {
        // Shows the LoadService loading state before the request, so the first page never shows a
        // stale list.
        loadsir.showLoading()//先显示loading
        mViewModel.loadData(true)
    }
    abstract fun getAdapter(): BaseQuickAdapter<T, *>
    abstract fun getRefreshLayout(): SmartRefreshLayout
    abstract fun getRecyclerView(): RecyclerView
    abstract fun initData(savedInstanceState: Bundle?)
    abstract fun onRetry()
}
