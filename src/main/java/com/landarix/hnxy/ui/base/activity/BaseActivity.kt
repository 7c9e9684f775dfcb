/*
 * Base activity for screens built on a view model and data binding. In initDataBind it wires the
 * optional ivBack and tvTitle views and the status bar, each controlled by an overridable hook.
 * The loading dialog is kept in the single loadingDialog slot on FragmentListUtils: showLoading
 * dismisses any dialog already there before creating a new one, and dismissLoading and onDestroy
 * empty the slot. Every ACTION_DOWN touch hides the soft keyboard, and every getResources call
 * first applies AutoSize density conversion.
 */
package com.landarix.hnxy.ui.base.activity

import android.content.Context
import android.content.res.Resources
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.landarix.hnxy.app.ext.FragmentListUtils
import com.blankj.utilcode.util.Utils
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.viewmodel.AppViewModel

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.gyf.immersionbar.ImmersionBar

import me.hgj.jetpackmvvm.base.BaseApp
import me.hgj.jetpackmvvm.base.activity.BaseVmDbActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.jessyan.autosize.AutoSizeCompat

abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbActivity<VM, DB>() {

    /**
     * Built on first access from the provider that BaseApp exposes, not from this activity's own
     * store; throws if the Application does not extend BaseApp.
     */
    val appViewModel: AppViewModel by lazy {
        (application as? BaseApp).let {
            if (it == null) {
                throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
            } else {
                it.getAppViewModelProvider().get(AppViewModel::class.java)
            }
        }
    }

    /**
     * 设置状态栏颜色，状态栏黑字
     *
     * @param color 颜色资源id，为0时不修改颜色
     */
    open fun setStatusBarColor(color: Int) {
        val statusBar = ImmersionBar.with(this)
        // A resource id of 0 keeps ImmersionBar's current colour.
        if (color != 0) {
            statusBar.statusBarColor(color)
        }
        if (isStatusBarTinted()) {
            // ADJUST_RESIZE lets the content resize above the keyboard, which fitsSystemWindows
            // alone does not do.
            statusBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // The 0.2f alpha applies only on devices that cannot draw dark status bar icons.
        statusBar.statusBarDarkFont(true, 0.2f)

        statusBar.navigationBarEnable(false)
        statusBar.fitsSystemWindows(true)

        // None of the settings above take effect until init is called.
        statusBar.init()
    }

    open fun isBackEnabled(): Boolean {
        return true  // 默认启用返回键
    }

    open fun isStatusBarEnabled(): Boolean {
        return true  // 默认启用状态栏
    }

    open fun isStatusBarTinted(): Boolean {
        return true
    }

    open fun getTitleText(): String? = null

    override fun createObserver() {
    }

    override fun initDataBind() {
        super.initDataBind()
        // 只有当isBackEnabled()返回true时才处理ivBack的点击事件
        if (isBackEnabled()) {
            // The nullable lookup lets layouts without ivBack or tvTitle use this base class.
            findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener { onBackPressed() }
        }

        // 设置标题文本
        findViewById<TextView?>(R.id.tvTitle)?.apply {
            // A null or empty title leaves the text set in the layout.
            if (!getTitleText().isNullOrEmpty()) {
                text = getTitleText()
            }
        }

        // 只有当isStatusBarEnabled()返回true时才设置状态栏颜色
        if (isStatusBarEnabled()) {
            // Subclasses change this colour by overriding setStatusBarColor, or turn the step off
            // through isStatusBarEnabled.
            setStatusBarColor(R.color.white)
        }


    }


    override fun showLoading(message: String, cancellable: Boolean) {
        // No dialog is shown on an activity that is already finishing.
        if (!this.isFinishing) {
            // Because the slot is shared, the previous dialog is dismissed first so that it is not
            // left on screen when its reference is overwritten.
            FragmentListUtils.loadingDialog?.dismiss()
            FragmentListUtils.loadingDialog = null
            FragmentListUtils.loadingDialog = MaterialDialog(
                this,
                MaterialDialog.DEFAULT_BEHAVIOR
            ).apply {
                cancelable(cancellable)
                cancelOnTouchOutside(false)
                cornerRadius(12f)
                customView(R.layout.dialog_loading)
                // Ties the dialog to this activity's lifecycle.
                lifecycleOwner(this@BaseActivity)
            }
            FragmentListUtils.loadingDialog?.let{ dialog ->
                //设置对话框内容
                dialog.getCustomView()?.run {
                    findViewById<TextView>(R.id.tvTips).text = message
                }
            }
            FragmentListUtils.loadingDialog?.show()

        }
    }

    override fun dismissLoading() {
        FragmentListUtils.loadingDialog?.dismiss()
        FragmentListUtils.loadingDialog=null
    }

    /**
     * This empties the shared slot even when a different activity created the dialog.
     */
    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }

    /**
     *  按下时隐藏软键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null) {
                val imm = Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 字体和显示适配
     */
    override fun getResources(): Resources {

        try {
            // Conversion errors are ignored, and the unconverted resources are returned.
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        } catch (e: Exception) {
        }
        return super.getResources()
    }


}
