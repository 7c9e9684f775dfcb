/*
 * Hook that adjusts one item view from its layout manager and float offset.
 */
package com.landarix.hnxy.view.layoutManager.util

import android.view.View

import androidx.recyclerview.widget.RecyclerView

interface ItemTransformer {
    fun transformItem(
        layoutManager: RecyclerView.LayoutManager, item: View,
        offset: Float
    )
}
