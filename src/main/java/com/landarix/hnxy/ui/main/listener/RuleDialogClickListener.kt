package com.landarix.hnxy.ui.main.listener

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.landarix.hnxy.ui.common.activity.MainActivity
import com.tencent.mmkv.MMKV

/** Confirms the box rules: closes the dialog and remembers it was read. */
class RuleDialogClickListener(private val activity: MainActivity, private val dialog: MaterialDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        MMKV.defaultMMKV().encode("common_box_rule_dialog", true)
        activity.selectDefaultTabIfEmpty()
    }
}
