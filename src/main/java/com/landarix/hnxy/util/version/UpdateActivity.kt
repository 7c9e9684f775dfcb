/*
 * Shows an app update prompt for a Version passed in the intent. It fills in the version name and
 * change notes, and hides the cancel option for forced updates. Clicks pass through a shared
 * debouncer before handleClick acts on them, and the update button starts a download through
 * Downloader. The back key is swallowed, so pressing back never dismisses the prompt.
 */
package com.landarix.hnxy.util.version

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Version
import com.landarix.hnxy.databinding.ActivityUpdateBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.util.Downloader
import com.landarix.hnxy.util.click.ClickDebouncer
import kotlin.properties.Delegates
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

class UpdateActivity : BaseActivity<BaseViewModel, ActivityUpdateBinding>(),
    View.OnClickListener {


    /**
     * Set in initView from the intent extra; reading it before then throws.
     */
    var versionInfo: Version by Delegates.notNull()

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            // 在此处处理返回键
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun layoutId(): Int = R.layout.activity_update

    override fun initView(savedInstanceState: Bundle?) {
        versionInfo = intent.getParcelableExtra<Version>("versionInfo")
        findViewById<TextView>(R.id.tvVersionName).text =
            getString(R.string.common_version_name_f).format(versionInfo.externalVersion)
        // Full-width semicolons separate the items, so "a；b" shows as two lines; null or empty
        // text leaves the layout's default.
        val content = versionInfo.updateContent.takeIf { !it.isNullOrEmpty() }?.replace("；", "\n")
        if (content != null) findViewById<TextView>(R.id.tvContent).text = content
        // Type 1 is a forced update: with cancel and its divider hidden, the user can only update.
        if (versionInfo.updateType == 1) {
            findViewById<TextView>(R.id.tvCancel).visibleOrGone(false)
            findViewById<View>(R.id.lineUse).visibleOrGone(false)
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUpdate).setOnClickListener(this)
        // 设置滚动方式
        findViewById<TextView>(R.id.tvContent).movementMethod = ScrollingMovementMethod.getInstance()
    }

    /**
     * A click on a view other than the last recorded one runs at once and records that view and
     * the time. A repeat on the same view, or a null view, runs only when isClickAllowed(500)
     * permits.
     */
    override fun onClick(v: View?) {
        val instance = ClickDebouncer.getInstance()
        if (v != null && instance.lastView != v) {
            handleClick(this, v)
            instance.lastView = v
            instance.lastClickTime = System.currentTimeMillis()
        } else {
            if (instance.isClickAllowed(500))
                handleClick(this, v)
        }
    }

    companion object {
        private fun handleClick(activity: UpdateActivity, v: View?) {
            if (v == activity.findViewById<TextView>(R.id.tvUpdate)) {
                // The button is disabled and relabelled first so that a second tap cannot start
                // another download.
                activity.findViewById<TextView>(R.id.tvUpdate).isEnabled = false
                activity.findViewById<TextView>(R.id.tvUpdate).text = activity.getString(R.string.version_button_url)
                Downloader().download(
                    activity.versionInfo.downloadLink,
                    DownloadListener(activity),
                    ""
                )
                // Type 0 closes the prompt right after the download is requested, while type 1
                // stays open and shows the progress bar.
                if (activity.versionInfo.updateType == 0) activity.finish()
                if (activity.versionInfo.updateType == 1) {
                    activity.findViewById<ProgressBar>(R.id.pbVersion).visibleOrGone(true)
                }
            } else if (v == activity.findViewById<TextView>(R.id.tvCancel)) {
                activity.finish()
            }
        }

        fun start(context: Context, version: Version) {
            val intent = Intent(context, UpdateActivity::class.java)
            // NEW_TASK lets callers start this from a non-activity context, such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("versionInfo", version)
            context.startActivity(intent)
        }
    }

}
