/*
 * Scroll callbacks with empty defaults, so implementers override only the ones they need.
 */
package com.landarix.hnxy.view.layoutManager.util

interface OnScrollListener {

    fun onScrolling(offset: Float, dx: Int, dy: Int) {}

    fun onIdle(position: Int) {}

    fun onDragging() {}

    fun onSettling() {}
}
