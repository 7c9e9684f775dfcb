/*
 * Drives a paged list: a subclass supplies one page through fetchPage, and loadData runs it
 * through request, turns the outcome into a ListDataUiState on listLiveData and posts a code on
 * resultCodeLiveData. pageIndex is the paging state, set back to 1 on refresh and moved on only
 * after a page succeeds.
 */
package com.landarix.hnxy.ui.base.viewmodel

import com.landarix.hnxy.data.base.ListDataUiState
import com.landarix.hnxy.data.base.PagerResponse
import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.net.data.ApiResponse

abstract class BaseRefreshListViewModel<T> : BaseViewModel() {

    // 默认 index
    var pageIndex = 1

    // 列表数据
    val listLiveData = MutableLiveData<ListDataUiState<T>>()

    // resultCode
    val resultCodeLiveData = UnPeekLiveData<Int>()

    abstract suspend fun fetchPage(): ApiResponse<PagerResponse<T>>

    fun loadData(
        isRefresh: Boolean,
        isShowDialog: Boolean = false,
    ) {
        if (isRefresh) {
            pageIndex = 1
        }
        // Because pageIndex rises only on success, a successful refresh leaves it at 2, while a
        // failed load-more leaves it unchanged so the next call asks for the same page again.
        request({
            return@request fetchPage()
        }, {
            // 请求成功
            pageIndex += 1
            // isFirstEmpty is true only when a refresh comes back empty, not when a later page
            // does.
            val uiState = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                hasMore = it.hasMore(),
                isFirstEmpty = isRefresh && it.isEmpty(),
                listData = it.items
            )
            listLiveData.postValue(uiState)
            resultCodeLiveData.postValue(0)
        }, {
            // 请求失败，错误码 10086 时不更新列表
            if (it.errCode == 10086) return@request
            // A failure posts an empty list with isSuccess false, and the error code replaces 0 on
            // resultCodeLiveData.
            val listUiState = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                errMessage = it.errorMsg,
                listData = arrayListOf<T>()
            )
            listLiveData.postValue(listUiState)
            resultCodeLiveData.postValue(it.errCode)
        }, isShowDialog)
    }
}
