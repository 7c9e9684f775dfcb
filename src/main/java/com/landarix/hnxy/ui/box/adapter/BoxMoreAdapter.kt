/*
 * Lists BoxInfo rows with a name and cover image, tinting the background of the row whose boxId
 * equals the stored selected id. Selection is matched by id rather than by position, so it follows
 * the item if the list order changes. Covers load through Glide while ImageLoaderHolder.loader is
 * set.
 */
package com.landarix.hnxy.ui.box.adapter

import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.databinding.ItemBoxMoreBinding
import com.landarix.hnxy.util.image.GlideImageLoader
import com.landarix.hnxy.util.image.ImageLoaderHolder

class BoxMoreAdapter : BaseQuickAdapter<BoxInfo, BaseDataBindingHolder<ItemBoxMoreBinding>>(
    R.layout.item_box_more
) {
    private
    var selectedBoxId = ""
    /**
     * This only stores the id; rows change colour only when they are next bound, so callers must
     * notify the adapter afterwards.
     */
    fun setSelectedBoxId(id: String) {
        selectedBoxId = id
    }

    override fun convert(holder: BaseDataBindingHolder<ItemBoxMoreBinding>, item: BoxInfo) {
        val dataBinding = holder.dataBinding
        if (dataBinding != null) {
            // Every row sets one of the two colours, so a recycled view never keeps an old
            // highlight.
            if (item.boxId == selectedBoxId) {
                dataBinding.bgView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.box_more_bg_sel
                    )
                )
            } else {
                dataBinding.bgView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.box_more_bg
                    )
                )
            }
            dataBinding.tvName.text = item.boxName
            val ivCover = dataBinding.ivCover
            val boxCoverImg = item.boxCoverImg
            val placeholder = context.getDrawable(R.drawable.no_pic)
            val imageLoader = ImageLoaderHolder.loader
            if (imageLoader != null) {
                // The loader must be a GlideImageLoader, because this cast is outside the try
                // block.
                imageLoader as GlideImageLoader
                if (ivCover != null) {
                    try {
                        if (!boxCoverImg.isNullOrEmpty()) {
                            Glide.with(ivCover).load(boxCoverImg).placeholder(placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover)
                        } else {
                            // With no cover URL, clearing the view's Glide request stops an
                            // earlier load for a recycled row from landing here; the placeholder
                            // is shown after that.
                            Glide.with(ivCover).clear(ivCover)
                            ivCover.setImageDrawable(placeholder)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
