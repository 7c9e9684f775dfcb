package com.landarix.hnxy.dialog

import android.content.Context

/** The same message dialog, for tips. */
class MyTipsDialog(context: Context) : MyAlertDialog(context)
