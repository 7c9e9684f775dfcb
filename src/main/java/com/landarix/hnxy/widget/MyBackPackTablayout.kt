/*
 * A TabLayout whose tabs use a custom view with a name label and background. Every constructor
 * registers an internal listener that restyles a tab when it is selected or unselected. A single
 * optional external listener is told about selections before the restyle happens.
 */
package com.landarix.hnxy.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.landarix.hnxy.R

class MyBackPackTablayout : TabLayout {
    /**
     * This holds one external listener at a time; setting a new one replaces the old.
     */
    private var tabSelectedListener: TabSelectedListener? = null
    constructor(context: Context) : super(context) {
        setupTabListener()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        setupTabListener()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setupTabListener()
    }

    /**
     * When selected is true, addTab selects the tab, so the internal listener gives it the
     * selected style right away. A tab added unselected keeps the layout's default look until it
     * is selected and later unselected.
     */
    fun addNamedTab(showName: String, selected: Boolean) {
        val tab = newTab()
        tab.setCustomView(R.layout.user_backpack_tab_item)
        // The !! holds because the custom view was set just above.
        tab.customView!!.findViewById<TextView>(R.id.back_pack_tab_name).text = showName
        addTab(tab, selected)
    }

    fun updateTabStyle(tab: Tab, selected: Boolean) {
        // This inflates the custom view if the tab has none, so the lookups below always have a
        // view to search.
        if (tab.customView == null) {
            tab.setCustomView(R.layout.user_backpack_tab_item)
        }
        val background =
            tab.customView!!.findViewById<ConstraintLayout>(R.id.back_pack_tab_bg)
        val tabTitle = tab.customView!!.findViewById<TextView>(R.id.back_pack_tab_name)
        if (selected) {
            tabTitle.setTextColor(ContextCompat.getColor(context, R.color.main_top))
            background.setBackgroundResource(R.drawable.gradient_stroke_orange_sshape)
        } else {
            tabTitle.setTextColor(ContextCompat.getColor(context, R.color.text_tip))
            background.setBackgroundResource(R.drawable.gardient_blue_sshape)
        }
    }

    fun setupTabListener() {
        val tabSelectedListener = object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                // The external listener runs before the restyle, so it sees the tab before its
                // colours change.
                this@MyBackPackTablayout.tabSelectedListener?.onTabSelected(tab)
                updateTabStyle(tab, true)
            }

            // Tapping the current tab again changes nothing and is not forwarded.
            override fun onTabReselected(tab: Tab) {
            }

            override fun onTabUnselected(tab: Tab) {
                updateTabStyle(tab, false)
            }
        }
        addOnTabSelectedListener(tabSelectedListener)
    }

    fun setOnMyTabSelectedListener(tabSelectedListener: TabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener
    }

    interface TabSelectedListener {
        fun onTabSelected(tab: TabLayout.Tab)
    }
}
