package com.landarix.hnxy.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/** The mvp screens' message dialog: a title, a message and up to two buttons; a tap closes it and runs the button's action. */
open class MyAlertDialog(context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun builder() = this

    fun setTitle(title: String) = apply { builder.setTitle(title) }

    fun setMsg(msg: String) = apply { builder.setMessage(msg) }

    fun setPositiveButton(text: String, listener: View.OnClickListener) =
        apply { builder.setPositiveButton(text) { d, which -> listener.onClick((d as AlertDialog).getButton(which)) } }

    fun setNegativeButton(text: String, listener: View.OnClickListener) =
        apply { builder.setNegativeButton(text) { d, which -> listener.onClick((d as AlertDialog).getButton(which)) } }

    fun show() {
        builder.show()
    }
}
