/*
 * Adds scroll-phase callbacks to the horizontal gallery. Dragging and settling are reported as the
 * state changes. Each scroll step reports the centred item, its offset and the neighbour it moves
 * toward. A selection on idle is reported as onIdle.
 */
package com.landarix.hnxy.view.layoutManager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.landarix.hnxy.view.layoutManager.util.OnScrollListener

/** A horizontal gallery that reports its scrolling to an [OnScrollListener]. */
class MyHorizontalGalleryLayoutManager : GalleryLayoutManager(RecyclerView.HORIZONTAL) {
    private var scrollListener: OnScrollListener? = null

    fun setOnScrollListener(listener: OnScrollListener) {
        scrollListener = listener
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_DRAGGING -> scrollListener?.onDragging()
            RecyclerView.SCROLL_STATE_SETTLING -> scrollListener?.onSettling()
        }
        // super runs after the dragging and settling callbacks. For the idle state, super selects
        // the centred item, which leads to onSelected and then onIdle.
        super.onScrollStateChanged(state)
    }

    override fun onScrolled(delta: Int) {
        val (view, offset) = centre() ?: return
        val position = getPosition(view)
        // Positive delta names position+1, otherwise position-1. At the ends this can be -1 or one
        // past the last item.
        scrollListener?.onScrolling(offset, position, if (delta > 0) position + 1 else position - 1)
    }

    override fun onSelected(view: View, position: Int) {
        super.onSelected(view, position)
        scrollListener?.onIdle(position)
    }

    companion object {
        /**
         * Applies setUp to a new instance before returning it, so listeners are set before attach.
         */
        fun create(setUp: MyHorizontalGalleryLayoutManager.() -> Unit) = MyHorizontalGalleryLayoutManager().apply(setUp)
    }
}
