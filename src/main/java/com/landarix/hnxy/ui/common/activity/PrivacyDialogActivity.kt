/*
 * Gates app entry on a consent flag kept in MMKV. When the flag is already set, initView forwards
 * at once. Otherwise the agreement and policy links open their pages, declining finishes the
 * activity, and agreeing stores the flag before forwarding. Forwarding goes through goOn, which
 * starts SplashActivity with the incoming EXTRA_DATA string and then finishes this activity.
 */
package com.landarix.hnxy.ui.common.activity

import android.os.Bundle
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.startPpAndAgreement
import com.landarix.hnxy.app.ext.startUa
import com.landarix.hnxy.databinding.ActivityPrivacyDialogBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_privacy_dialog.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.util.startActivity

/**
 * The launcher: asks for the privacy consent once (agree is remembered, decline leaves), then opens
 * the splash with EXTRA_DATA passed on.
 */
class PrivacyDialogActivity : BaseActivity<BaseViewModel, ActivityPrivacyDialogBinding>() {
    override fun layoutId() = R.layout.activity_privacy_dialog

    override fun isStatusBarEnabled() = false

    override fun initView(savedInstanceState: Bundle?) {
        // Returning goOn() here skips wiring the buttons, so once consent is stored the dialog's
        // controls never get listeners.
        if (MMKV.defaultMMKV().decodeBool("privacy_agreed")) return goOn()
        tvAgreement.setOnClickListener { startUa(this) }
        tvPrivacy.setOnClickListener { startPpAndAgreement(this) }
        tvDisagree.setOnClickListener { finish() }
        tvAgree.setOnClickListener {
            MMKV.defaultMMKV().encode("privacy_agreed", true)
            goOn()
        }
    }

    private fun goOn() {
        startActivity(SplashActivity::class, "EXTRA_DATA" to intent.getStringExtra("EXTRA_DATA"))
        finish()
    }
}
