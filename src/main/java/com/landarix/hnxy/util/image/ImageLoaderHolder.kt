/*
 * Loads a URL into an ImageView with Glide, centre-cropped with rounded corners. The call goes
 * through a holder whose loader can be swapped or set to null.
 */
package com.landarix.hnxy.util.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class GlideImageLoader {
    fun loadRoundImage(iv: ImageView?, url: String?, radiusDp: Int, placeholder: Drawable?) {
        // A null view or an empty URL returns before Glide is called, so the view keeps its
        // current image.
        if (iv == null || url.isNullOrEmpty()) return
        // Converts dp to px: 8 dp at density 2.75 gives 22 px. The result is kept at 1 or more
        // because Glide's RoundedCorners requires a positive radius.
        val px = (radiusDp * iv.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        Glide.with(iv).load(url).placeholder(placeholder).transform(CenterCrop(), RoundedCorners(px)).into(iv)
    }
}

/** The app's image loader. */
object ImageLoaderHolder {
    var loader: GlideImageLoader? = GlideImageLoader()

    /**
     * A null loader makes this call do nothing.
     */
    fun loadRoundImage(iv: ImageView?, url: String?, radiusDp: Int, placeholder: Drawable? = null) =
        loader?.loadRoundImage(iv, url, radiusDp, placeholder)
}
