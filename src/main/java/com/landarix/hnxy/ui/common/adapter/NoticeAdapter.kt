/*
 * Binds Notice items into itemview_home_notice rows and opens NoticeDetailActivity when a row is
 * tapped. convert stores each row's position in its root tag and registers the adapter as the
 * click listener. onClick filters clicks through the ClickDebouncer state and then calls
 * openNoticeDetail. That method uses the tag to find the item, starts the detail screen with its
 * id, marks it read and rebinds the row.
 */
package com.landarix.hnxy.ui.common.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.data.model.Notice
import com.landarix.hnxy.databinding.ItemviewHomeNoticeBinding
import com.landarix.hnxy.ui.common.activity.NoticeDetailActivity

class NoticeAdapter :
    BaseQuickAdapter<Notice, BaseDataBindingHolder<ItemviewHomeNoticeBinding>>(R.layout.itemview_home_notice),
    View.OnClickListener{

    override fun convert(holder: BaseDataBindingHolder<ItemviewHomeNoticeBinding>, item: Notice) {
        val binding = holder.dataBinding
        if (binding != null) {
            binding.notice = item
            // The tag holds the position at bind time, and openNoticeDetail indexes data with it,
            // so the row needs rebinding whenever positions shift.
            binding.root.tag = holder.layoutPosition
            binding.root.setOnClickListener (this)
        }
    }
    override fun onClick(v: View?) {
        // Repeated clicks on the same view only pass once the 500 ms interval has elapsed
        val clickFilter = ClickDebouncer.getInstance()
        // lastView and lastClickTime live on the object from getInstance, so they are shared with
        // other callers of it.
        if (v != null && clickFilter.lastView !== v) {
            openNoticeDetail(this, v)
            clickFilter.lastView = v
            clickFilter.lastClickTime = System.currentTimeMillis()
            return
        }
        if (clickFilter.isClickAllowed(500)) {
            openNoticeDetail(this, v)
        }
    }
    private fun openNoticeDetail(mAdapter: NoticeAdapter, clickView: View?) {
        val position = clickView?.tag as Int
        val notice = mAdapter.data[position]
        NoticeDetailActivity.start(mAdapter.context, notice.id)
        // notifyItemChanged makes convert run again for this position, so the row is rebound with
        // the updated readed value.
        notice.readed=true
        mAdapter.notifyItemChanged(position)
    }
}
