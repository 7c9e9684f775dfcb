/*
 * Shows the first-run consent layout and turns its four taps into numbered callbacks; back and
 * outside taps cannot close it.
 */
package com.landarix.hnxy.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.landarix.hnxy.R

/** First-run consent. The callback gets 0 user agreement, 1 decline, 2 agree (both close it), 3 privacy policy. */
class ServicePrivacyDialog(context: Context) : Dialog(context) {

    interface ServicePrivacyCallback {
        fun onClick(num: Int)
    }

    var callback: ServicePrivacyCallback? = null

    init {
        setContentView(R.layout.dialog_service_privacy)
        setCancelable(false)
        // Each code is the view's index in this array, so reordering the array changes what
        // callers receive; a missing id throws at construction.
        intArrayOf(R.id.tvAgreement, R.id.tvDisagree, R.id.tvAgree, R.id.tvPrivacy).forEachIndexed { num, id ->
            findViewById<View>(id)!!.setOnClickListener {
                // Only the two answers close the dialog, and they close it before the callback
                // runs; with no callback set, they still close it.
                if (num == 1 || num == 2) dismiss()
                callback?.onClick(num)
            }
        }
    }
}
