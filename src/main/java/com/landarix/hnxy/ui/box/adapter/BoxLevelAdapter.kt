/*
 * Renders a list of BoxLevel badges with their name and rate, giving the one selected row its
 * focus icon and highlight text colour. setSelectedPosition stores the chosen position and rebinds
 * every row. convert then picks images and colours by comparing each holder's layoutPosition with
 * that stored position. Local drawable resources take priority over remote URLs, and the URLs are
 * loaded with Glide only while ImageLoaderHolder.loader is set.
 */
package com.landarix.hnxy.ui.box.adapter

import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BoxLevel
import com.landarix.hnxy.databinding.ItemBoxLevelBinding
import com.landarix.hnxy.util.image.GlideImageLoader
import com.landarix.hnxy.util.image.ImageLoaderHolder

class BoxLevelAdapter : BaseQuickAdapter<BoxLevel, BaseDataBindingHolder<ItemBoxLevelBinding>>(
    R.layout.item_box_level
) {
    private
    /**
     * Index of the highlighted badge; it starts at the first one.
     */
    var selectedPosition = 0
    override fun convert(holder: BaseDataBindingHolder<ItemBoxLevelBinding>, item: BoxLevel) {
        val dataBinding = holder.dataBinding
        if (dataBinding != null) {
            dataBinding.tvBadgeNormalLabel.text = item.levelName
            // The rate is shown with a percent sign appended; for example, a rate of 15 is
            // displayed as "15%".
            dataBinding.tvRate.text = "${item.rate}%"
            if (selectedPosition == holder.layoutPosition) {
                // The selected row tries its icons in this order: the localFocusIcon resource,
                // then the focusIcon URL, then the plain icon URL with the no_pic placeholder.
                if (item.localFocusIcon == null) {
                    if (item.focusIcon.isNullOrEmpty()) {
                        val ivIcon = dataBinding.ivIcon
                        val icon = item.icon
                        val placeholder = context.getDrawable(R.drawable.no_pic)
                        val imageLoader = ImageLoaderHolder.loader
                        if (imageLoader != null) {
                            // The loader must be a GlideImageLoader, because this cast sits
                            // outside the try block.
                            imageLoader as GlideImageLoader
                            if (ivIcon != null) {
                                // Glide exceptions are caught and dropped, and an empty URL starts
                                // no load, so in both cases the view is not given a new image.
                                try {
                                    if (!icon.isNullOrEmpty()) {
                                        Glide.with(ivIcon).load(icon).placeholder(placeholder)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivIcon)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    } else {
                        val ivIcon = dataBinding.ivIcon
                        val focusIcon = item.focusIcon
                        val imageLoader = ImageLoaderHolder.loader
                        if (imageLoader != null) {
                            imageLoader as GlideImageLoader
                            if (ivIcon != null) {
                                try {
                                    if (!focusIcon.isNullOrEmpty()) {
                                        // Unlike the icon branches, this load sets no placeholder.
                                        Glide.with(ivIcon).load(focusIcon).placeholder(null)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivIcon)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                } else {
                    // The !! holds because this branch runs only when localFocusIcon was found
                    // non-null above.
                    dataBinding.ivIcon.setImageResource(item.localFocusIcon!!)
                }
                // Both the label and the rate switch to the selected text colour.
                dataBinding.tvBadgeNormalLabel.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.box_level_text_sel
                    )
                )
                dataBinding.tvRate.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.box_level_text_sel
                    )
                )
            } else {
                // Unselected rows use localIcon when it is set, otherwise the icon URL with the
                // no_pic placeholder; focus icons are never used here.
                if (item.localIcon == null) {
                    val ivIcon = dataBinding.ivIcon
                    val icon = item.icon
                    val placeholder = context.getDrawable(R.drawable.no_pic)
                    val imageLoader = ImageLoaderHolder.loader
                    if (imageLoader != null) {
                        imageLoader as GlideImageLoader
                        if (ivIcon != null) {
                            try {
                                if (!icon.isNullOrEmpty()) {
                                    Glide.with(ivIcon).load(icon).placeholder(placeholder)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivIcon)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                } else {
                    dataBinding.ivIcon.setImageResource(item.localIcon!!)
                }
                // The normal colour is set explicitly because a recycled holder may still carry
                // the selected colour.
                dataBinding.tvBadgeNormalLabel.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.box_level_text
                    )
                )
                dataBinding.tvRate.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.box_level_text
                    )
                )
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old selection reverts to its normal look and
     * the new one gains its focus styling. A position outside the list leaves no row highlighted.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
