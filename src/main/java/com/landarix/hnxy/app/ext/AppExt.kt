/*
 * Helpers shared by list and form screens. RecyclerView.init wires a list and adds
 * SpaceDecoration, which turns dp spacing into padding and divider strips. loadServiceInit wraps a
 * view in LoadSir pages built by the three callbacks. showLoading, showEmpty and showError switch
 * between those pages, and the last two may first replace the page's text.
 */
package com.landarix.hnxy.app.ext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

/** Sets a list up: [divider] dp between items (drawn in [dividerColor] unless 0), [space] dp around each item. */
fun RecyclerView.init(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    divider: Float = 0f,
    dividerColor: Int = 0,
    isScroll: Boolean = false,
    space: Float = 0f
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    isNestedScrollingEnabled = isScroll
    val density = resources.displayMetrics.density
    // dp values become pixels through the screen density. space is halved because each item gets
    // half on every side, so two neighbours together make the full gap; space 10 at density 3
    // gives 15 px per side. No decoration is added when both values are 0.
    if (divider > 0 || space > 0) addItemDecoration(SpaceDecoration((divider * density).toInt(), (space * density / 2).toInt(), dividerColor))
    return this
}

/**
 * line is the divider thickness in pixels, and half is the padding on each side of an item.
 */
private class SpaceDecoration(val line: Int, val half: Int, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    /**
     * True only for a horizontal LinearLayoutManager; any other layout manager counts as vertical.
     */
    private fun across(parent: RecyclerView) =
        (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL

    override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        out.set(half, half, half, half)
        // Every item except the last gets extra room for the divider: on its right in a horizontal
        // list, below it otherwise.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1)
            if (across(parent)) out.right += line else out.bottom += line
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Dividers are drawn only in vertical lists with a non-zero colour; each one fills the
        // line pixels just below a visible child.
        if (paint.color == 0 || across(parent)) return
        for (i in 0 until parent.childCount) parent.getChildAt(i).run {
            c.drawRect(left.toFloat(), bottom.toFloat(), right.toFloat(), (bottom + line).toFloat(), paint)
        }
    }
}

class LoadingCallback : Callback() {
    /**
     * Returning 0 gives no layout resource; the page is built in code by onBuildView.
     */
    override fun onCreateView() = 0
    override fun onBuildView(context: Context) = FrameLayout(context).apply {
        addView(ProgressBar(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}

open class EmptyCallback : Callback() {
    /**
     * Open so that ErrorCallback reuses the same centred grey TextView and swaps only the text.
     */
    open val text = "暂无数据"
    override fun onCreateView() = 0
    override fun onBuildView(context: Context) = TextView(context).apply {
        text = this@EmptyCallback.text
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
    }
}

class ErrorCallback : EmptyCallback() {
    override val text = "加载失败，点击重试"
}

/** Wraps [view] in loading / empty / error pages; tapping a page runs [callback]. */
fun loadServiceInit(view: View, callback: () -> Unit): LoadService<Any> =
    LoadSir.beginBuilder().addCallback(LoadingCallback()).addCallback(EmptyCallback()).addCallback(ErrorCallback())
        .build().register<Any>(view) { callback() }.apply { showSuccess() }

fun LoadService<*>.showLoading() = showCallback(LoadingCallback::class.java)

fun LoadService<*>.showEmpty(text: String = "") = showPage(EmptyCallback::class.java, text)

fun LoadService<*>.showError(text: String = "") = showPage(ErrorCallback::class.java, text)

/**
 * The cast to TextView holds because both EmptyCallback and ErrorCallback build a TextView. An
 * empty text leaves the page's text unchanged.
 */
private fun LoadService<*>.showPage(page: Class<out EmptyCallback>, text: String) {
    if (text.isNotEmpty()) setCallBack(page) { _, v -> (v as TextView).text = text }
    showCallback(page)
}

/** A message dialog; a negative button shows when it has a text. */
fun AppCompatActivity.showMessage(
    message: CharSequence,
    title: String = "温馨提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "",
    negativeAction: () -> Unit = {}
) {
    MaterialDialog(this).show {
        title(text = title)
        message(text = message)
        positiveButton(text = positiveButtonText) { positiveAction() }
        // The negative button is added only when it has a non-empty label.
        if (negativeButtonText.isNotEmpty()) negativeButton(text = negativeButtonText) { negativeAction() }
    }
}

/** The password rule: 6 to 16 letters and digits, with at least one of each. */
fun String.isPasswordValid() = matches(Regex("^(?=.*\\d)(?=.*[A-Za-z])[\\dA-Za-z]{6,16}$"))

val EditText.textStr: String get() = text.toString()
