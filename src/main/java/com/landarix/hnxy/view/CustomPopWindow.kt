/*
 * Wraps a PopupWindow configured through PopupWindowBuilder. create() hands the builder to the
 * private constructor, which builds the popup at once. Showing it dims the host activity's window
 * when dark is set. Each dismissal restores full opacity through the dismiss listener.
 */
package com.landarix.hnxy.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A popup over a view, optionally dimming the screen behind it. */
class CustomPopWindow private constructor(private val builder: PopupWindowBuilder) {
    /**
     * Builder values are read once, here; later builder changes do not reach this popup. A size of
     * 0 becomes WRAP_CONTENT.
     */
    private val popup = PopupWindow(
        builder.view,
        if (builder.width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else builder.width,
        if (builder.height == 0) ViewGroup.LayoutParams.WRAP_CONTENT else builder.height,
        builder.focusable
    ).apply {
        isOutsideTouchable = builder.outsideDismiss
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Opacity is restored on each dismiss, including an outside tap, and also when nothing was
        // dimmed.
        setOnDismissListener { dim(1f) }
    }

    val isShowing get() = popup.isShowing

    fun showAsDropDown(anchor: View) {
        if (builder.dark) dim(builder.alpha)
        popup.showAsDropDown(anchor)
    }

    fun dissmiss() = popup.dismiss()

    private fun dim(alpha: Float) {
        // A context that is not an Activity has no window to dim, so the popup shows undimmed.
        val window = (builder.context as? Activity)?.window ?: return
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }

    class PopupWindowBuilder(internal val context: Context) {
        internal var view: View? = null
        internal var width = 0
        internal var height = 0
        internal var focusable = false
        internal var outsideDismiss = false
        internal var dark = false
        /**
         * Used only when dark is enabled; 0.7 applies unless setBgDarkAlpha is called.
         */
        internal var alpha = 0.7f

        fun setView(view: View) = apply { this.view = view }

        /** 0 wraps the content. */
        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }

        fun enableOutsideTouchableDissmiss(enable: Boolean) = apply { outsideDismiss = enable }

        fun enableBackgroundDark(enable: Boolean) = apply { dark = enable }

        fun setBgDarkAlpha(alpha: Float) = apply { this.alpha = alpha }

        fun create() = CustomPopWindow(this)
    }
}
