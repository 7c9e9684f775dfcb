/*
 * Lists product spec groups, each showing a ShowSku key above a FlowTagLayout of its values. Every
 * bind builds a fresh SpeChildAdapter, configures the layout, and installs a select listener. When
 * a tag is chosen, the listener maps the first selected index to the matching entry in
 * item.valueList and forwards it to the listener registered through setSelectListener. onClick
 * only updates the shared ClickDebouncer state.
 */
package com.landarix.hnxy.ui.store.adapter

import android.view.View
import com.landarix.hnxy.databinding.ItemSpecBinding
import com.landarix.hnxy.ui.common.adapter.SpeChildAdapter
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.widget.tag.OnTagSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.DialogSpecsValue
import com.landarix.hnxy.data.model.ShowSku
import com.landarix.hnxy.widget.tagflow.FlowTagLayout

/**
 * 商城商品规格列表
 */
class SpeAdapter :
    BaseQuickAdapter<ShowSku, BaseDataBindingHolder<ItemSpecBinding>>(R.layout.item_spec),
    View.OnClickListener {
    private var selectListener: SpeSelectListener?=null
    override fun convert(holder: BaseDataBindingHolder<ItemSpecBinding>, item: ShowSku) {
        val binding = holder.dataBinding ?: return
        binding.tvName.text = item.key

        val adapter=SpeChildAdapter(item.valueList)
        binding.flSpe.adapter = adapter
        // Checked mode and default selection are set on the layout before notifyDataSetChanged
        // refreshes its tags.
        binding.flSpe.tagCheckedMode= 1
        binding.flSpe.isDefaultSelect = true
        binding.flSpe.tag = item.key
        adapter.notifyDataSetChanged()

        binding.flSpe.setOnTagSelectListener(object: OnTagSelectListener {
            override fun onItemSelect(parent: FlowTagLayout?, selectedList: MutableList<Int>) {
                // An empty selection is ignored, and only the first index is used; for example, a
                // selectedList of [2] yields valueList[2].
                if (selectedList.size<=0){
                    return
                }
                val index=selectedList[0]
                val newValue=item.valueList[index]
                // holder.layoutPosition is read when the tag is selected rather than when the row
                // was bound.
                selectListener?.onSpecSelected(holder.layoutPosition,item.key,newValue)
            }
        })
    }

    /**
     * Records the view and the time for a first tap on a new view. A repeat tap only calls
     * isClickAllowed(500) and discards its result, so no action follows either way.
     */
    override fun onClick(v: View?) {
        // 只记录点击，供 ClickDebouncer 限流使用
        val debouncer = ClickDebouncer.getInstance()
        if (v != null && debouncer.lastView !== v) {
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        debouncer.isClickAllowed(500)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setSelectListener(actionListener: SpeSelectListener){
        this.selectListener=actionListener
    }

    interface SpeSelectListener{
        fun onSpecSelected(position:Int ,specName: String, newValue: DialogSpecsValue)
    }
}
