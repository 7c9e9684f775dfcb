/*
 * Lists recommended boxes in item_box_recommend_new rows and opens a box's detail screen when a
 * row is tapped. convert stores each BoxInfo in its row's tag and makes the adapter the listener.
 * onClick passes taps through the shared ClickDebouncer, and openBox reads the BoxInfo back.
 */
package com.landarix.hnxy.ui.box.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.ui.box.activity.BoxDetailNewActivity
import com.landarix.hnxy.databinding.ItemBoxRecommendNewBinding
import com.landarix.hnxy.util.click.ClickDebouncer

class BoxRecommendNewAdapter : BaseQuickAdapter<BoxInfo, BaseDataBindingHolder<ItemBoxRecommendNewBinding>>(R.layout.item_box_recommend_new),View.OnClickListener {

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
        // Unlike BoxRecommendAdapter, this uses boxId rather than id; when boxId is null the tap
        // opens nothing.
        item.boxId?.let { BoxDetailNewActivity.start(context, it) }
    }

    override fun convert(holder: BaseDataBindingHolder<ItemBoxRecommendNewBinding>, item: BoxInfo) {
        holder.dataBinding?.run {
            this.item = item
            // The whole BoxInfo goes in the tag for openBox to read on click.
            root.tag = item
            root.setOnClickListener(this@BoxRecommendNewAdapter)
        }
    }
}
