/*
 * Shows box-opening records as a list that seems endless, and opens a record's box detail screen
 * when its row is tapped. convert puts each record in its row's tag and makes the adapter the
 * row's click listener. onClick passes taps through the ClickDebouncer singleton, whose last view
 * and time every adapter here writes. openBox then reads the record back from the tag.
 */
package com.landarix.hnxy.ui.box.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BoxOpenRecordContent
import com.landarix.hnxy.ui.box.activity.BoxDetailNewActivity
import com.landarix.hnxy.databinding.ItemBoxNoticeBinding
import com.landarix.hnxy.util.click.ClickDebouncer

class BoxNoticeAdapter : BaseQuickAdapter<BoxOpenRecordContent, BaseDataBindingHolder<ItemBoxNoticeBinding>>(R.layout.item_box_notice),View.OnClickListener {

    override fun convert(holder: BaseDataBindingHolder<ItemBoxNoticeBinding>, item: BoxOpenRecordContent) {
        holder.dataBinding?.run {
            this.item = item
            root.tag = item
            root.setOnClickListener(this@BoxNoticeAdapter)
        }
    }

    override fun getItemCount(): Int {
        // Int.MAX_VALUE rows cycle through the held records; with none held there are no rows.
        return if (data.isEmpty()) 0 else Int.MAX_VALUE
    }

    /**
     * Positions run far past the list, so both lookups wrap with modulo: with 3 records, position
     * 7 maps to 7 % 3 = 1. The divisor is nonzero whenever getItemCount reports any rows.
     */
    override fun getItemViewType(position: Int) = super.getItemViewType(position % data.size)

    override fun getItem(position: Int) = super.getItem(position % data.size)

    override fun onClick(v: View?) {
        // A click on a new view goes through at once, a repeated one only when the debouncer allows it
        val debouncer = ClickDebouncer.getInstance()
        if (v != null && debouncer.lastView !== v) {
            openBox(v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            openBox(v)
        }
    }

    private fun openBox(v: View?) {
        // The cast holds because convert stored a BoxOpenRecordContent in this view's tag.
        val item = v?.tag as BoxOpenRecordContent
        BoxDetailNewActivity.start(context, item.boxId)
    }
}
