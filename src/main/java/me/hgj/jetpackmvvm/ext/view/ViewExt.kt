/*
 * Toggles a view's visibility from a flag; GONE frees layout space, INVISIBLE keeps it.
 */
package me.hgj.jetpackmvvm.ext.view

import android.view.View

fun View.visibleOrGone(flag: Boolean) {
    visibility = if (flag) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(flag: Boolean) {
    visibility = if (flag) View.VISIBLE else View.INVISIBLE
}
