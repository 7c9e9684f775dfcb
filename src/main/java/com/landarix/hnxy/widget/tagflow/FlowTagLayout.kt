package com.landarix.hnxy.widget.tagflow

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ListAdapter
import com.landarix.hnxy.widget.tag.OnTagSelectListener

/** Tags laid out in rows that wrap; with a check mode, tapping a tag selects it. */
class FlowTagLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /** 0: no selection, 1: one tag, 2: several tags. */
    var tagCheckedMode = 0

    /** In single mode, the first tag is selected when the adapter selects none. */
    var isDefaultSelect = false
    private var listener: OnTagSelectListener? = null
    private val gap = (6 * resources.displayMetrics.density).toInt()
    private var spots = IntArray(0)
    private val observer = object : DataSetObserver() {
        override fun onChanged() = reload()
    }

    var adapter: ListAdapter? = null
        set(value) {
            field?.unregisterDataSetObserver(observer)
            field = value
            value?.registerDataSetObserver(observer)
            reload()
        }

    fun setOnTagSelectListener(listener: OnTagSelectListener) {
        this.listener = listener
    }

    private fun reload() {
        removeAllViews()
        val tagAdapter = adapter ?: return
        for (i in 0 until tagAdapter.count) addView(tagAdapter.getView(i, null, this).apply { setOnClickListener { select(i) } })
        if (isDefaultSelect && tagCheckedMode == 1 && childCount > 0 && (0 until childCount).none { getChildAt(it).isSelected })
            getChildAt(0).isSelected = true
    }

    private fun select(position: Int) {
        if (tagCheckedMode == 0) return
        val tag = getChildAt(position)
        if (tagCheckedMode == 1) for (i in 0 until childCount) getChildAt(i).isSelected = i == position
        else tag.isSelected = !tag.isSelected
        listener?.onItemSelect(this, (0 until childCount).filter { getChildAt(it).isSelected }.toMutableList())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val limit = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        spots = IntArray(childCount * 2)
        var x = 0
        var y = 0
        var lineHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            if (x > 0 && x + child.measuredWidth > limit) {
                x = 0
                y += lineHeight + gap
                lineHeight = 0
            }
            spots[i * 2] = x
            spots[i * 2 + 1] = y
            x += child.measuredWidth + gap
            widest = maxOf(widest, x - gap)
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until minOf(childCount, spots.size / 2)) {
            val child = getChildAt(i)
            val x = paddingLeft + spots[i * 2]
            val y = paddingTop + spots[i * 2 + 1]
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }
}
