/*
 * Binds goods into item_goods rows, with a badge image and a tag strip taken from the item's tags,
 * and opens the goods detail screen on tap. The row root carries the goods id as its tag, and the
 * adapter is the one listener for every row, so onClick reads the id from whichever view was
 * clicked.
 */
package com.landarix.hnxy.ui.store.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.store.activity.GoodsDetailActivity
import com.landarix.hnxy.databinding.ItemGoodsBinding
import com.landarix.hnxy.util.click.SingleClick
import com.landarix.hnxy.util.image.ImageLoaderHolder
import me.hgj.jetpackmvvm.ext.view.visibleOrInvisible

class GoodsAdapter(datas: MutableList<Goods>) : BaseQuickAdapter<Goods,
        BaseDataBindingHolder<ItemGoodsBinding>>(R.layout.item_goods, datas), View.OnClickListener {
    override fun convert(holder: BaseDataBindingHolder<ItemGoodsBinding>, item: Goods) {
        holder.dataBinding?.apply {
            this.item = item
            llRoot.setOnClickListener(this@GoodsAdapter)
            llRoot.tag = item.id
            //图标
            val topTags = item.getTagForType(2)
            // Type 2 tags drive the top badge, and only the first one is read.
            if (topTags.isNullOrEmpty()) {
                ivTag.visibleOrInvisible(false)
            } else {
                ivTag.visibleOrInvisible(true)
                val tagImgUrl = topTags[0].content
                // The badge image is only requested when an image loader has been registered and
                // the URL is non-empty. Any exception from the load is caught and dropped.
                if (ImageLoaderHolder.loader != null) {
                    try {
                        if (!tagImgUrl.isNullOrEmpty()) {
                            Glide.with(ivTag).load(tagImgUrl).placeholder(null)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTag)
                        }
                    } catch (e: Exception) {
                        //图片加载失败时忽略
                    }
                }
            }
            //标签
            val bottomTags = item.getTagForType(1)
            // Type 1 tags feed the tag flow view, and only the first tag's content string is
            // passed to setTags.
            if (bottomTags.isNullOrEmpty()) {
                tagFlow.visibleOrInvisible(false)
            } else {
                tagFlow.visibleOrInvisible(true)
                val tagStr = bottomTags[0].content
                tagFlow.setTags(tagStr)
            }
        }
    }

    /**
     * 这里直接强制单击500毫秒
     */
    @SingleClick
    override fun onClick(v: View?) {
        MobclickAgent.onEvent(MphApplcation.instance, "10026")
        // The tag is a String because convert stored item.id there. The true flag is passed
        // straight to startDetail.
        val goodsId = v?.tag as String
        GoodsDetailActivity.startDetail(context, goodsId, true)
    }
}
