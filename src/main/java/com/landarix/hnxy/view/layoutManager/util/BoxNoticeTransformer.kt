/*
 * Shrinks and fades an item view in proportion to how far its offset is from zero, and leaves
 * items with a negative offset untouched.
 */
package com.landarix.hnxy.view.layoutManager.util

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class BoxNoticeTransformer : ItemTransformer {

    override fun transformItem(
        layoutManager: RecyclerView.LayoutManager,
        item: View,
        offset: Float
    ) {
        // At offset 0.5, scale is 1 - 0.3 × 0.5 = 0.85 and alpha is 1 - 0.8 × 0.5 = 0.6.
        val scale = 1 - MULTIPLIER * abs(offset)
        val alpha = 1 - ALPHA * abs(offset)

        when {
            offset > 0 -> {
                item.scaleX = scale
                item.scaleY = scale
                item.alpha = alpha
                // The pivot sits near the top centre, so the item shrinks toward its top edge.
                item.pivotY = 10f
                item.pivotX = item.width / 2f
            }
            offset == 0f -> {
                item.scaleX = scale
                item.scaleY = scale
                item.alpha = alpha
            }
        }
    }

    companion object {
        private const val MULTIPLIER = 0.3f
        private const val ALPHA = 0.8f
    }
}
