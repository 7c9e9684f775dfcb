package com.landarix.hnxy.utils

import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.landarix.hnxy.ui.common.activity.WebViewActivity

/** Lets taps reach the click spans of a text. */
class LinkClickMovementMethod : LinkMovementMethod()

/** Opens the link in the in-app browser. */
class UrlClickSpan(private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) = WebViewActivity.start(widget.context, url, "")
}

/** Opens the dialer with the number. */
class PhoneClickSpan(private val phone: String) : ClickableSpan() {
    override fun onClick(widget: View) =
        widget.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}
