/*
 * Lists BoxInfo rows, highlights one selected row with animations, and opens the box detail screen
 * when a row is tapped. convert puts each item into the row's binding and into the root view's
 * tag, and registers the adapter as the root's click listener. onClick reads that tag back through
 * openBoxDetail. convert and selectPosition share selectedPosition: convert applies it when a row
 * binds, and selectPosition moves it and updates the visible rows directly without rebinding them.
 */
package com.landarix.hnxy.ui.box.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.ui.box.activity.BoxDetailNewActivity
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.ext.view.visibleOrInvisible
import com.landarix.hnxy.databinding.ItemBoxContentBinding
import com.landarix.hnxy.util.AnimUtil
import com.landarix.hnxy.util.click.ClickDebouncer

class BoxContentAdapter(datas: MutableList<BoxInfo>) :
    BaseQuickAdapter<BoxInfo, BaseDataBindingHolder<ItemBoxContentBinding>>(R.layout.item_box_content, datas), View.OnClickListener {
    private val animHelper by lazy { AnimUtil() }
    /**
     * Layout position of the highlighted row; it starts at the first row.
     */
    private var selectedPosition = 0
    override fun onClick(v: View?) {
        // A click on a new view goes through at once; repeated clicks must wait out the 500 ms interval
        val debouncer = ClickDebouncer.getInstance()
        if (v != null && debouncer.lastView !== v) {
            openBoxDetail(this, v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            openBoxDetail(this, v)
        }
    }

    override fun convert(holder: BaseDataBindingHolder<ItemBoxContentBinding>, item: BoxInfo) {
        val dataBinding = holder.dataBinding
        if (dataBinding != null) {
            dataBinding.item = item
            // openBoxDetail casts this tag back to BoxInfo, so it must be set on every bind for a
            // tap to resolve to the current item.
            dataBinding.root.setTag(item)
            dataBinding.root.setOnClickListener(this)
            // The check runs only at bind time, so a row picks up a change of selectedPosition
            // only when it is rebound.
            if (selectedPosition == holder.layoutPosition) {
                if (item.animatedImg.isNullOrEmpty()) {
                    dataBinding.ivTop.visibleOrInvisible(false)
                } else {
                    animHelper.createBlinkAnim(dataBinding.ivTop)?.start()
                    dataBinding.ivTop.visibleOrInvisible(true)
                }
            } else {
                dataBinding.ivTop.visibleOrInvisible(false)
            }

            // The touch animation runs on every row, whether or not it is selected.
            animHelper.createTouchAnim(dataBinding.ivTouch).start()
            dataBinding.ivTouch.visibleOrInvisible(true)
        }
    }

    fun selectPosition(position: Int) {
        // Positions at or beyond itemCount, and the position already selected, are ignored. For
        // example, with 3 items selectPosition(3) does nothing, while selectPosition(2) from 0
        // hides row 0's animation views and shows row 2's.
        if (position >= itemCount) {
            return
        }
        if (selectedPosition == position) {
            return
        }
        // getViewByPosition yields null for rows without a bound view, so the ?. calls skip rows
        // that are off screen.
        getViewByPosition(selectedPosition, R.id.ivAnim)?.visibleOrGone(false)
        getViewByPosition(selectedPosition, R.id.ivAnimBottom)?.visibleOrGone(false)
        selectedPosition = position
        // The top blink view is shown only when the new item has an animated image; the bottom
        // touch animation is shown regardless.
        if (!data[selectedPosition].animatedImg.isNullOrEmpty()) {
            getViewByPosition(selectedPosition, R.id.ivAnim)?.visibleOrGone(true)
            animHelper.createBlinkAnim(getViewByPosition(selectedPosition, R.id.ivAnim))?.start()
        }
        getViewByPosition(selectedPosition, R.id.ivAnimBottom)?.visibleOrGone(true)
        animHelper.createTouchAnim(getViewByPosition(selectedPosition, R.id.ivAnimBottom))
            .start()
    }

    companion object {
        @JvmStatic
        fun openBoxDetail(adapter: BoxContentAdapter, view: View?) {
            // Logs the analytics event first, then reads the tag and starts BoxDetailNewActivity
            // with the item's id.
            MobclickAgent.onEvent(MphApplcation.instance, "10004")
            val info = view?.tag as BoxInfo
            BoxDetailNewActivity.start(adapter.context, info.id)
        }

    }
}
