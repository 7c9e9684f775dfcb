package com.landarix.hnxy.app.ext

import android.content.Context
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.common.activity.WebViewActivity

/** The privacy policy page. */
fun startPpAndAgreement(context: Context) =
    WebViewActivity.start(context, "https://about.app.example/#/privacyPolicy", context.getString(R.string.privacy))

/** The user agreement page. */
fun startUa(context: Context) =
    WebViewActivity.start(context, "https://about.app.example/#/userAgreement", context.getString(R.string.agreement))
