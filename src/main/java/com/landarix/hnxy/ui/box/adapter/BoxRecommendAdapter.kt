/*
 * Lists recommended boxes in item_box_recommend rows and opens a box's detail screen when a row is
 * tapped. convert stores each BoxInfo in its row's tag and sets the adapter as the listener.
 * onClick filters taps through the shared ClickDebouncer before openBox reads the tag.
 */
package com.landarix.hnxy.ui.box.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.ui.box.activity.BoxDetailNewActivity
import com.landarix.hnxy.databinding.ItemBoxRecommendBinding
import com.landarix.hnxy.util.click.ClickDebouncer

class BoxRecommendAdapter : BaseQuickAdapter<BoxInfo, BaseDataBindingHolder<ItemBoxRecommendBinding>>(R.layout.item_box_recommend),View.OnClickListener {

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
        val item = v?.tag as BoxInfo
        // This adapter opens the box by its id field, not boxId; a null id makes the tap do
        // nothing.
        item.id?.let { BoxDetailNewActivity.start(context, it) }
    }

    override fun convert(holder: BaseDataBindingHolder<ItemBoxRecommendBinding>, item: BoxInfo) {
        holder.dataBinding?.run {
            this.item = item
            // The tag carries the whole BoxInfo so that openBox can read its id on click.
            root.tag = item
            root.setOnClickListener(this@BoxRecommendAdapter)
        }

    }
}
