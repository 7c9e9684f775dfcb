/*
 * Full-screen dialog-style activity that shows a parcelable SystemAcitity passed under
 * "EXTRA_DATA" and spins the background image. It offers three buttons: open the box detail, go to
 * the user's box list, or close. Each button is handled by a nested listener that holds this
 * activity and reads and writes the debounce state on ClickDebouncer.getInstance(). All three
 * actions end by finishing this activity. The rotation animator is created and started in initView
 * and cancelled in onDestroy.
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
import com.landarix.hnxy.ui.box.activity.BoxOpenDetailActivity
import com.landarix.hnxy.ui.user.activity.MyBoxActivity
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.util.startActivity

class SystemActivityDialog : BaseActivity<BaseViewModel, ActivitySystemDialogBinding>() {

    /**
     * Read lazily, on first use in initView. The declared type is non-null, so the intent must
     * carry this extra.
     */
    private val activityData: SystemAcitity by lazy { intent.getParcelableExtra("EXTRA_DATA") }
    private val animHelper: AnimUtil by lazy { AnimUtil() }
    private var rotationAnimator: ObjectAnimator? = null
    override fun layoutId(): Int {
        return R.layout.activity_system_dialog
    }

    override fun initView(savedInstanceState: Bundle?) {

        val bar = ImmersionBar.with(this)
        bar.fitsSystemWindows(false)
        bar.init()
        //窗口宽高铺满屏幕
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Hands the data to the layout's attrs binding variable, and the layout fills its views
        // from it.
        mDatabind.attrs = activityData
        // Kept in a field so that onDestroy can stop the same animator.
        rotationAnimator = animHelper.rotateAnimator(findViewById(R.id.ivBg))
        rotationAnimator?.start()
        findViewById<TextView>(R.id.tvOpen).setOnClickListener(OpenClickListener(this))
        findViewById<TextView>(R.id.tvBackPack).setOnClickListener(BackPackClickListener(this))
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(CloseClickListener(this))

        // Only shareType 1 shows a toast, and receivedCount picks which one: counts 1 through 5
        // each map to their own string resource, and any other count shows nothing.
        if (activityData.shareType == 1) {
            when (activityData.receivedCount) {
                1 -> {
                    ToastUtils.showLong(R.string.activity_share_1)
                }
                2 -> {
                    ToastUtils.showLong(R.string.activity_share_2)
                }
                3 -> {
                    ToastUtils.showLong(R.string.activity_share_3)

                }
                4 -> {
                    ToastUtils.showLong(R.string.activity_share_4)

                }
                5 -> {
                    ToastUtils.showLong(R.string.activity_share_5)

                }
            }
        }


    }

    /**
     * Holds the activity so the handler can read activityData and finish the dialog.
     */
    class OpenClickListener(private val dialog: SystemActivityDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            //点击新视图立即响应，同一视图需间隔500ms
            val debouncer = ClickDebouncer.getInstance()
            // A click on a view other than the last recorded one acts at once, then records this
            // view and the current time. A repeat click on the same view, or a null view, must
            // pass isClickAllowed(500).
            if (v != null && debouncer.lastView !== v) {
                openBox()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                openBox()
            }
        }

        private fun openBox() {
            //直接跳抽盒子详情
            BoxOpenDetailActivity.launchByBoxId(
                dialog,
                dialog.activityData.goodsId,
                dialog.activityData.goodsNum,
                boxUrl = dialog.activityData.goodsImg
            )
            // Finishing after the launch keeps this dialog from staying under the box detail
            // screen.
            dialog.finish()
        }
    }

    class BackPackClickListener(private val dialog: SystemActivityDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            //点击新视图立即响应，同一视图需间隔500ms
            val debouncer = ClickDebouncer.getInstance()
            if (v != null && debouncer.lastView !== v) {
                openBackPack()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                openBackPack()
            }
        }

        private fun openBackPack() {
            // Opens the user's box list, then closes the dialog the same way the open action does.
            dialog.startActivity(MyBoxActivity::class)
            dialog.finish()
        }
    }

    class CloseClickListener(private val dialog: SystemActivityDialog) : View.OnClickListener {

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
        // Stops the rotation started in initView and drops the reference, so the animator no
        // longer holds the view.
        rotationAnimator?.cancel()
        rotationAnimator = null
    }
}
