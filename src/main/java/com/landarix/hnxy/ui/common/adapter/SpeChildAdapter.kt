/*
 * Adapts a list of spec values to tag-like TextViews for an AdapterView. Each view is built in
 * code rather than inflated, and convertView is not reused. The selected and enabled states are
 * read from each item's isSelect and isCanSelect flags at bind time. Callers therefore change
 * those flags and notify the adapter to restyle the tags.
 */
package com.landarix.hnxy.ui.common.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.landarix.hnxy.data.model.DialogSpecsValue

/** The values of one spec as tags; a selected value is highlighted. */
class SpeChildAdapter(private val values: MutableList<DialogSpecsValue>) : BaseAdapter() {
    override fun getCount() = values.size

    override fun getItem(position: Int) = values[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = TextView(parent.context).apply {
        val item = values[position]
        // Sizes are dp scaled by density. For example, at density 3 the horizontal padding of 12
        // becomes 36 px and the corner radius of 14 becomes 42 px.
        val d = resources.displayMetrics.density
        text = item.value
        textSize = 13f
        setPadding((12 * d).toInt(), (5 * d).toInt(), (12 * d).toInt(), (5 * d).toInt())
        setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(Color.WHITE, Color.parseColor("#333333"))))
        background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), shape("#FF6A00", 14 * d))
            addState(intArrayOf(), shape("#F5F5F5", 14 * d))
        }
        isSelected = item.isSelect
        isEnabled = item.isCanSelect
    }

    private fun shape(color: String, radius: Float) = GradientDrawable().apply {
        setColor(Color.parseColor(color))
        cornerRadius = radius
    }
}
