/*
 * Binds each category into an item_classify row and opens a search screen for the tapped category.
 * convert stores the item as the row root's tag and registers the adapter as the click listener,
 * so onClick reads the category back from the tapped view instead of from a position.
 */
package com.landarix.hnxy.ui.store.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.GoodsClassify
import com.landarix.hnxy.ui.store.activity.SearchActivity
import com.landarix.hnxy.databinding.ItemClassifyBinding
import com.landarix.hnxy.util.click.SingleClick

class ClassifyAdapter(datas: MutableList<GoodsClassify>) : BaseQuickAdapter<GoodsClassify,
        BaseDataBindingHolder<ItemClassifyBinding>>(R.layout.item_classify, datas), View.OnClickListener {
    override fun convert(holder: BaseDataBindingHolder<ItemClassifyBinding>, item: GoodsClassify) {
        holder.dataBinding?.apply {
            this.item = item
            root.tag = item
            root.setOnClickListener(this@ClassifyAdapter)
        }
    }

    /**
     * 这里直接强制单击500毫秒
     */
    @SingleClick
    override fun onClick(v: View?) {
        MobclickAgent.onEvent(MphApplcation.instance, "10031")
        // The cast depends on convert having put a GoodsClassify on the root tag. The id goes to
        // the search screen as a string, together with the "all" label and 0.
        val classify = v?.tag as GoodsClassify
        SearchActivity.start(context, classify.id.toString(),
                context.getString(R.string.common_all),
                0)
    }

}
