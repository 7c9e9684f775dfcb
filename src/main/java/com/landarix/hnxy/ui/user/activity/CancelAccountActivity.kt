/*
 * Lets the user cancel their account in three steps: a reason dialog, a confirmation prompt, then
 * a view-model request whose result logs the user out. The screen's confirm button opens the
 * reason dialog. The dialog's submit listener checks the reason's length, closes the dialog and
 * calls showCancelConfirm, whose positive action calls cancelAccount on SettingViewModel. When
 * cancelResult emits, the observer logs out through appViewModel, opens MainActivity and finishes.
 * Every button listener here uses the debouncer returned by ClickDebouncer.getInstance(), so the
 * last clicked view and click time are shared among them.
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.app.ext.showMessage
import com.landarix.hnxy.databinding.ActivityCancelAccountBinding
import com.landarix.hnxy.databinding.CancelReasonDialogBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.common.activity.MainActivity
import com.landarix.hnxy.ui.user.viewmodel.SettingViewModel
import com.landarix.hnxy.util.click.ClickDebouncer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.blankj.utilcode.util.ToastUtils
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_cancel_account.*
import me.hgj.jetpackmvvm.util.startActivity

class CancelAccountActivity : BaseActivity<SettingViewModel, ActivityCancelAccountBinding>() {

    override fun layoutId() = R.layout.activity_cancel_account

    override fun initView(savedInstanceState: Bundle?) {
        tvOk.setOnClickListener(ConfirmClickListener(this))
    }

    override fun createObserver() {
        // Any emitted value is handled the same way, and its payload is not read. Logout runs
        // before MainActivity starts, and finish() takes this screen off the back stack so Back
        // cannot return to it.
        mViewModel.cancelResult.observe(this, Observer {
            appViewModel.logout()
            startActivity(MainActivity::class, "EXTRA_INT" to 3)
            finish()
        })
    }

    private fun showDialog() {
        val rootView = LayoutInflater.from(this).inflate(R.layout.cancel_reason_dialog, null, false)
        val binding = DataBindingUtil.bind<CancelReasonDialogBinding>(rootView)
        // The dialog goes in a mutable holder so the listeners built below can close it. Its
        // element is assigned here, before any listener is created.
        val reasonDialog = Ref.ObjectRef<MaterialDialog>()
        reasonDialog.element = MaterialDialog(this, MaterialDialog.DEFAULT_BEHAVIOR).apply {
            customView(view = rootView, scrollable = true, noVerticalPadding = true)
            // Outside taps and the back key cannot close the dialog, so only the two buttons wired
            // below dismiss it.
            cancelOnTouchOutside(false)
            cancelable(false)
            show()
        }
        // bind can return null, and in that case no button listener is attached.
        binding?.run {
            tvOk.setOnClickListener(ReasonSubmitListener(this, this@CancelAccountActivity, reasonDialog))

            tvCancel.setOnClickListener(DismissDialogListener(this@CancelAccountActivity, reasonDialog))
        }
    }

    private fun showCancelConfirm(reason: String) {
        // The reason is captured by the positive action and sent only when the user confirms. The
        // negative action does nothing, so no request is made.
        showMessage(
            SpannableStringBuilder().apply {
                // A black colour span covers the whole warning, from index 0 to length. It is
                // exclusive at both ends, so text appended later does not take on the colour.
                append(SpannableString("一旦注销不可恢复，请确认执行该操作").apply {
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                MphApplcation.instance,
                                R.color.black_color
                            )
                        ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
            },
            positiveButtonText = getString(R.string.common_ok),
            positiveAction = { mViewModel.cancelAccount(reason) },
            negativeButtonText = getString(R.string.common_cancel),
            negativeAction = {}
        )
    }

    private class ConfirmClickListener(
        private val activity: CancelAccountActivity
    ) : View.OnClickListener {

        /**
         * A click on a view other than the last recorded one opens the dialog at once, then
         * records this view and the current time. A repeat click on the same view must pass
         * isClickAllowed(500) instead.
         */
        override fun onClick(v: View?) {
            // Repeated clicks on the same view only pass once the 500 ms interval is over
            val debouncer = ClickDebouncer.getInstance()
            if (v != null && debouncer.lastView !== v) {
                activity.showDialog()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                activity.showDialog()
            }
        }
    }

    private class ReasonSubmitListener(
        private val binding: CancelReasonDialogBinding,
        private val activity: CancelAccountActivity,
        private val dialogRef: Ref.ObjectRef<MaterialDialog>
    ) : View.OnClickListener {

        /**
         * This is the same gate as above. Because the dialog's submit button is a different view
         * from the screen's tvOk, tapping it right after the dialog opens is not blocked by the
         * earlier tap.
         */
        override fun onClick(v: View?) {
            // Repeated clicks on the same view only pass once the 500 ms interval is over
            val debouncer = ClickDebouncer.getInstance()
            if (v != null && debouncer.lastView !== v) {
                submitReason()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                submitReason()
            }
        }

        private fun submitReason() {
            with(binding) {
                val reasonLength = etReason.text.toString().length
                // The reason must be 50 to 300 characters inclusive. At 49 or 301 characters a
                // toast is shown and the dialog stays open; at 50 or 300 the reason passes.
                if (50 > reasonLength || 300 < reasonLength) {
                    ToastUtils.showShort(R.string.tips_enter_good)
                    return
                }

                // The reason dialog closes before the confirmation prompt appears. The text is
                // read again from the field, which still holds the text just measured.
                dialogRef.element.dismiss()
                activity.showCancelConfirm(etReason.text.toString())
            }
        }
    }

    private class DismissDialogListener(
        activity: CancelAccountActivity,
        private val dialogRef: Ref.ObjectRef<MaterialDialog>
    ) : View.OnClickListener {

        /**
         * Closing goes through the same shared gate, so a second tap on this button within 500 ms
         * is dropped.
         */
        override fun onClick(v: View?) {
            // Repeated clicks on the same view only pass once the 500 ms interval is over
            val debouncer = ClickDebouncer.getInstance()
            if (v != null && debouncer.lastView !== v) {
                dialogRef.element.dismiss()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                dialogRef.element.dismiss()
            }
        }
    }
}
