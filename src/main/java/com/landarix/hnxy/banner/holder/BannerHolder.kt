/*
 * Supplies the banner view with its view holders. BannerHolderCreator gives each new
 * BannerViewHolder the same scale mode and placeholder. Each holder then loads a BannerBean's
 * picture through Glide into the item_banner image, showing placeholderRes until it arrives.
 */
package com.landarix.hnxy.banner.holder

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BannerBean
import com.zhpan.bannerview.holder.HolderCreator
import com.zhpan.bannerview.holder.ViewHolder

class BannerHolderCreator(private val centerScale: Boolean, private val placeholderRes: Int) :
    HolderCreator<BannerViewHolder> {
    override fun createViewHolder() = BannerViewHolder(centerScale, placeholderRes)
}

/** One banner image; [centerScale] fits it whole instead of cropping. */
class BannerViewHolder(private val centerScale: Boolean, private val placeholderRes: Int) : ViewHolder<BannerBean> {
    override fun getLayoutId() = R.layout.item_banner

    override fun onBind(itemView: View, data: BannerBean, position: Int, size: Int) {
        // The root of item_banner must itself be an ImageView, or this cast fails.
        val image = itemView as ImageView
        image.scaleType = if (centerScale) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        Glide.with(image).load(data.img).placeholder(placeholderRes).into(image)
    }
}
