package com.landarix.hnxy.util

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A clickable part of a text, in the link colour without underline. */
abstract class TextClickSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
