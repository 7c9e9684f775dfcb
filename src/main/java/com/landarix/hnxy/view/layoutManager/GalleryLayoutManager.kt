/*
 * Extends LinearLayoutManager into a snapping gallery. Attaching to a RecyclerView adds a
 * LinearSnapHelper and a decoration that pads the first and last items so they can sit in the
 * middle. After each layout and scroll, every visible child is passed to the transformer with its
 * signed distance from the middle. When scrolling goes idle, or once after the first layout, the
 * child nearest the middle becomes the selection. It is then reported through onSelected, which
 * subclasses extend along with onScrolled.
 */
package com.landarix.hnxy.view.layoutManager

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.landarix.hnxy.view.layoutManager.util.ItemTransformer
import kotlin.math.abs

/** A gallery: items snap to the middle, the first and last can reach it, a transformer styles each by its distance. */
open class GalleryLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {
    private var transformer: ItemTransformer? = null
    private var selectedListener: OnItemSelectedListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Stays NO_POSITION until the first selection; onLayoutCompleted relies on that to select once
     * at start.
     */
    protected var selected = RecyclerView.NO_POSITION

    interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView?, item: View?, position: Int)
    }

    /**
     * Only sets the layout manager; the snap helper and decoration are added by
     * onAttachedToWindow.
     */
    fun attach(recyclerView: RecyclerView) {
        recyclerView.layoutManager = this
    }

    fun setItemTransformer(transformer: ItemTransformer) {
        this.transformer = transformer
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        selectedListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Attaching again to the same list returns early, so no second decoration is added.
        if (recyclerView == view) return
        recyclerView = view
        LinearSnapHelper().attachToRecyclerView(view)
        view.addItemDecoration(EdgeOffsets())
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        transform()
    }

    /**
     * Only the start triggers this, since later selections come from scrolls going idle. The check
     * is repeated inside post because an idle scroll may have selected in the meantime.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // reported after the layout pass, so that what the listener sets is laid out
        if (selected == RecyclerView.NO_POSITION) recyclerView?.post { if (selected == RecyclerView.NO_POSITION) select() }
    }

    /**
     * The transform runs after the base scroll so that offsets reflect the new positions; `it` is
     * the distance actually scrolled.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?) =
        super.scrollHorizontallyBy(dx, recycler, state).also { transform(); onScrolled(it) }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?) =
        super.scrollVerticallyBy(dy, recycler, state).also { transform(); onScrolled(it) }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Idle comes after the snap helper has settled, so the nearest child is the one snapped to
        // the middle.
        if (state == RecyclerView.SCROLL_STATE_IDLE) select()
    }

    protected open fun onScrolled(delta: Int) {}

    /** The item nearest the middle and its distance from it, in item sizes. */
    protected fun centre(): Pair<View, Float>? = (0 until childCount).mapNotNull { getChildAt(it) }
        .map { it to offset(it) }.minByOrNull { abs(it.second) }

    /**
     * Signed offset, negative before the middle. For example, in a list 1000 wide, an item 200
     * wide spanning 500..700 has its centre at 600, giving (600-500)/200 = 0.5. The size is
     * clamped to 1 to avoid dividing by zero.
     */
    private fun offset(v: View) = if (orientation == RecyclerView.HORIZONTAL)
        ((getDecoratedLeft(v) + getDecoratedRight(v)) / 2f - width / 2f) / v.width.coerceAtLeast(1)
    else ((getDecoratedTop(v) + getDecoratedBottom(v)) / 2f - height / 2f) / v.height.coerceAtLeast(1)

    private fun transform() {
        val itemTransformer = transformer ?: return
        for (i in 0 until childCount) getChildAt(i)?.let { itemTransformer.transformItem(this, it, offset(it)) }
    }

    private fun select() {
        // With no children there is nothing to select, and selected keeps its value.
        val view = centre()?.first ?: return
        selected = getPosition(view)
        onSelected(view, selected)
    }

    protected open fun onSelected(view: View, position: Int) {
        selectedListener?.onItemSelected(recyclerView, view, position)
    }

    private inner class EdgeOffsets : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Only the first and last items get offsets; a single item gets both.
            if (position != 0 && position != state.itemCount - 1) return
            // measured as laid out: its own width or height within the list, with its margins
            val lp = view.layoutParams as RecyclerView.LayoutParams
            view.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY), 0, lp.width),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.EXACTLY), 0, lp.height))
            if (orientation == RecyclerView.HORIZONTAL) {
                // In a list 1080 wide, an item 600 wide with 20 px margins on each side gets
                // (1080-600-40)/2 = 220 px, which puts its centre at 540. An item wider than the
                // list gets 0.
                val pad = ((parent.width - view.measuredWidth - lp.leftMargin - lp.rightMargin) / 2).coerceAtLeast(0)
                if (position == 0) out.left = pad
                if (position == state.itemCount - 1) out.right = pad
            } else {
                // The same centring in the vertical case, using heights and top and bottom
                // margins.
                val pad = ((parent.height - view.measuredHeight - lp.topMargin - lp.bottomMargin) / 2).coerceAtLeast(0)
                if (position == 0) out.top = pad
                if (position == state.itemCount - 1) out.bottom = pad
            }
        }
    }
}
