package com.landarix.hnxy.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/** Text tabs reporting the selected position. */
class MyTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    private var listener: OnMyTabSelectedListener? = null

    init {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                listener?.onMyTabSelected(tab.position)
            }

            override fun onTabUnselected(tab: Tab) {}

            override fun onTabReselected(tab: Tab) {}
        })
    }

    /** Replaces the tabs with [titles], [selected] chosen. */
    fun setTitles(titles: List<String>, selected: Int) {
        removeAllTabs()
        titles.forEachIndexed { i, title -> addTab(newTab().setText(title), i == selected) }
    }

    fun setOnMyTabSelectedListener(listener: OnMyTabSelectedListener) {
        this.listener = listener
    }

    interface OnMyTabSelectedListener {
        fun onMyTabSelected(position: Int)
    }
}
