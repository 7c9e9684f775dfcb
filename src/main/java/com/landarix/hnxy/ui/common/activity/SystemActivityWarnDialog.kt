/*
 * Reuses the system dialog layout to show a SystemAcitity passed under "EXTRA_DATA" with the
 * rotating background. The primary button becomes a login prompt and the back-pack button is
 * hidden. The login and close handlers use the same ClickDebouncer state as the other dialogs, and
 * both finish this activity. The animator lives from initView until onDestroy cancels it.
 */
package com.landarix.hnxy.ui.common.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.landarix.hnxy.databinding.ActivitySystemDialogBinding
import com.landarix.hnxy.util.AnimUtil
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.SystemAcitity
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.activity.LoginActivity
import com.gyf.immersionbar.ImmersionBar
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.startActivity

class SystemActivityWarnDialog : BaseActivity<BaseViewModel, ActivitySystemDialogBinding>() {

    /**
     * The declared type is non-null, so the extra must be present when initView first reads it.
     */
    private val activityData: SystemAcitity by lazy { intent.getParcelableExtra("EXTRA_DATA") }
    override fun layoutId() = R.layout.activity_system_dialog
    private val animHelper: AnimUtil by lazy { AnimUtil() }
    private var rotationAnimator: ObjectAnimator? = null
    override fun initView(savedInstanceState: Bundle?) {
        val bar = ImmersionBar.with(this)
        bar.fitsSystemWindows(false)
        bar.init()
        //窗口宽高铺满屏幕
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        mDatabind.attrs = activityData
        // Relabels the shared open button for login before the login listener is attached. The
        // back-pack button is hidden because this screen has no such action.
        findViewById<TextView>(R.id.tvOpen).text = getString(R.string.go_login)
        findViewById<TextView>(R.id.tvBackPack).visibleOrGone(false)
        rotationAnimator = animHelper.rotateAnimator(findViewById(R.id.ivBg))
        rotationAnimator?.start()
        findViewById<TextView>(R.id.tvOpen).setOnClickListener(LoginClickListener(this))
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(CloseClickListener(this))


    }

    class LoginClickListener(private val dialog: SystemActivityWarnDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            //点击新视图立即响应，同一视图需间隔500ms
            val debouncer = ClickDebouncer.getInstance()
            // A new view acts at once and becomes the recorded view. The same view again, or a
            // null view, must pass isClickAllowed(500).
            if (v != null && debouncer.lastView !== v) {
                login()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                login()
            }
        }

        private fun login() {
            // Starts login with EXTRA_BOOLEAN set to true. Finishing means that coming back from
            // login does not land on this warning again.
            dialog.startActivity(LoginActivity::class, "EXTRA_BOOLEAN" to true)
            dialog.finish()
        }
    }

    class CloseClickListener(private val dialog: SystemActivityWarnDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            //点击新视图立即响应，同一视图需间隔500ms
            val debouncer = ClickDebouncer.getInstance()
            if (v != null && debouncer.lastView !== v) {
                close()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                close()
            }
        }

        private fun close() {
            dialog.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the background rotation and releases the animator reference.
        rotationAnimator?.cancel()
        rotationAnimator = null
    }
}
