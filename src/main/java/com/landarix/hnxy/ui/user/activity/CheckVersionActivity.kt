/*
 * Shows the app name in a custom font and the installed version, and runs an update check when the
 * check button is tapped. The tap, gated by the shared ClickDebouncer, shows a loading indicator,
 * logs an analytics event and starts an UpdateChecker with this activity as its callback.
 * onUpdateResult then hides the loading indicator and shows the message only on failure.
 */
package com.landarix.hnxy.ui.user.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.databinding.ActivityCheckVersionBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.util.FontCache
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.util.update.UpdateChecker
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_check_version.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** 检查更新 */
class CheckVersionActivity : BaseActivity<BaseViewModel, ActivityCheckVersionBinding>(), UpdateChecker.Callback {

    /**
     * This uses the cached typeface when FontCache has one and otherwise loads the font from
     * assets. Because it is lazy, the loading happens on first read in initView.
     */
    private val appNameTypeface by lazy {
        FontCache.typeface ?: Typeface.createFromAsset(
            MphApplcation.instance.assets, "fonts/YouSheBiaoTiHei-2.ttf"
        )
    }

    override fun layoutId() = R.layout.activity_check_version

    override fun getTitleText(): String? {
        return getString(R.string.check_update)
    }

    override fun initView(savedInstanceState: Bundle?) {
        //设置字体
        tvAppName.typeface = appNameTypeface
        // The label and version name are joined with nothing between them, so any spacing must
        // come from the version string resource.
        tvVersion.text = StringBuilder().append(getString(R.string.version))
            .append(AppUtils.getAppVersionName()).toString()
        tvCheck.setOnClickListener(CheckClickListener(this))
    }

    /**
     * Loading is dismissed for both outcomes. Success does nothing more here, and on failure msg
     * is passed straight to the toast, even when it is null.
     */
    override fun onUpdateResult(succes: Boolean, msg: String?) {
        dismissLoading()
        if (!succes) {
            ToastUtils.showShort(msg)
        }
    }

    private class CheckClickListener(
        private val activity: CheckVersionActivity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Repeated clicks on the same view only pass once the 500 ms interval is over
            val debouncer = ClickDebouncer.getInstance()
            if (v != null && debouncer.lastView !== v) {
                checkUpdate()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                checkUpdate()
            }
        }

        private fun checkUpdate() {
            activity.showLoading()
            MobclickAgent.onEvent(MphApplcation.instance, "10051")
            // The callback is set before check() so the result reaches onUpdateResult, which
            // dismisses the loading indicator shown above.
            UpdateChecker().run {
                callback = activity
                check()
            }
        }
    }

}
