package com.landarix.hnxy.view.layoutManager.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/** The middle item at full size; the others smaller and fainter, down to 80 % and 60 % one item away. */
class BoxContentScaleTransformer : ItemTransformer {
    override fun transformItem(layoutManager: RecyclerView.LayoutManager, item: View, offset: Float) {
        val distance = abs(offset).coerceAtMost(1f)
        item.scaleX = 1 - 0.2f * distance
        item.scaleY = 1 - 0.2f * distance
        item.alpha = 1 - 0.4f * distance
    }
}
