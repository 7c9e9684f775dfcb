package com.landarix.hnxy.app.ext

import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.landarix.hnxy.data.base.ListDataUiState
import com.scwang.smart.refresh.layout.SmartRefreshLayout

object FragmentListUtils {
    /** The one loading dialog on screen. */
    var loadingDialog: MaterialDialog? = null

    /**
     * Shows a loaded page: the first page replaces the list (scrolled to the top), later pages are added;
     * [errorToast] toasts a failed later page, [noMoreFooter] marks the end of the list in the footer.
     */
    fun <T> loadListData(
        data: ListDataUiState<T>, adapter: BaseQuickAdapter<T, *>, loadService: LoadService<*>,
        refreshLayout: SmartRefreshLayout, errorToast: Boolean, emptyText: String, noMoreFooter: Boolean,
        recyclerView: RecyclerView
    ) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore(data.isSuccess)
        if (!data.isSuccess) {
            if (data.isRefresh) loadService.showError(data.errMessage)
            else if (errorToast) ToastUtils.showShort(data.errMessage)
            return
        }
        refreshLayout.setNoMoreData(noMoreFooter && !data.hasMore)
        when {
            data.isRefresh && data.listData.isEmpty() -> loadService.showEmpty(emptyText)
            data.isRefresh -> {
                adapter.setList(data.listData)
                recyclerView.scrollToPosition(0)
                loadService.showSuccess()
            }
            else -> adapter.addData(data.listData)
        }
    }

    fun <T> toList(vararg items: T) = items.toList()
}
