package com.landarix.hnxy.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** A row of tab titles over a ViewPager: a tap turns the page, the current title is coloured (and bold). */
class PagerSlidingTabStrip(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var textSize = 14
    private var listener: ViewPager.OnPageChangeListener? = null

    /** Title size in sp. */
    fun setTextSize(sp: Int) {
        textSize = sp
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        this.listener = listener
    }

    fun setViewPager(pager: ViewPager, current: Int) {
        removeAllViews()
        val adapter = pager.adapter!!
        for (i in 0 until adapter.count) {
            addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
                setOnClickListener { pager.currentItem = i }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
                listener?.onPageScrolled(position, offset, offsetPixels)
            }

            override fun onPageSelected(position: Int) {
                listener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                listener?.onPageScrollStateChanged(state)
            }
        })
        pager.currentItem = current
    }

    /** Colours the titles: [selected] for the one at [current], [normal] for the others. */
    fun setTextColor(normal: Int, current: Int, selected: Int, bold: Boolean) {
        for (i in 0 until childCount) (getChildAt(i) as TextView).apply {
            setTextColor(if (i == current) selected else normal)
            typeface = if (bold && i == current) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
