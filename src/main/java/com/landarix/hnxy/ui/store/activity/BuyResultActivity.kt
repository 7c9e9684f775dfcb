/*
 * Shows the result screen after a store purchase, with a label picked by resource type, a time
 * string and a button that leads to the order list. start() packs its arguments into intent
 * extras, and the lazy fields read them back under the same keys. When a non-empty ghId arrives,
 * initView also asks WeChat to open a mini program before filling the labels. OrderClickListener
 * opens OrderActivity and closes this screen, guarded by the shared ClickDebouncer singleton
 * against repeated taps.
 */
package com.landarix.hnxy.ui.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.landarix.hnxy.databinding.ActivityBuyResultBinding
import com.landarix.hnxy.util.click.ClickDebouncer
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.landarix.hnxy.util.wechat.WeChatApiHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_buy_result.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.util.startActivity

class BuyResultActivity : BaseActivity<BaseViewModel, ActivityBuyResultBinding>() {

    //资源类型 0 流量 1话费 2学币
    private val resultType by lazy { intent.getIntExtra("EXTRA_INT", 0) }
    /**
     * Each extra is read lazily under the key start() writes it with, so the values are first read
     * when initView touches them.
     */
    private val timeString by lazy { intent.getStringExtra("EXTRA_STRING") }
    private val mGhId by lazy { intent.getStringExtra("EXTRA_DATA") }
    private val mAppletPath by lazy { intent.getStringExtra("EXTRA_DATA_2") }

    override fun layoutId(): Int {
        return R.layout.activity_buy_result
    }

    override fun getTitleText(): String {
        return getString(R.string.goods_order_state)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The mini-program launch runs only when a ghId was passed; start() defaults it to null,
        // so plain callers skip this block.
        if (!mGhId.isNullOrEmpty()) {
            val id = mGhId!!
            val applet = mAppletPath!!
            val wxapi = WXAPIFactory.createWXAPI(applicationContext, WeChatApiHolder.APP_ID)
            val waMiniReq = WXLaunchMiniProgram.Req()
            //拉起的小程序的username
            waMiniReq.userName = id
            //拉起小程序页面的可带参路径
            if (applet.isNotEmpty()) {
                waMiniReq.path = applet
            }
            //拉起小程序的类型
            waMiniReq.miniprogramType = 0
            // Only a false result from sendReq is reported here; the outcome inside WeChat is not
            // observed by this screen.
            if (!wxapi.sendReq(waMiniReq)) {
                ToastUtils.showShort("请检查微信是否正常")
            }
        }
        //0 流量 1话费 2学币
        when (resultType) {
            // Type 2 gets its own success text; every other value shares the plain one, e.g. 1
            // shows the phone label while 0, the default, or any unknown number shows the flow
            // label.
            2 -> {
                tvSuccess.text = getString(R.string.success_send_position)
                tvType.text = getString(R.string.goods_kind_xue)
            }
            else -> {
                tvSuccess.text = getString(R.string.success)
                if (resultType == 1) {
                    tvType.text = getString(R.string.goods_kind_phone)
                } else {
                    tvType.text = getString(R.string.goods_kind_flow)
                }
            }
        }
        // timeString comes from a nullable parameter of start(), so the label may be set to null.
        tvTime.text = timeString
        tvOrder.setOnClickListener(OrderClickListener(this))
    }

    companion object {
        /**
         * Callers pass ghId and appletPath only when a mini program should be opened on arrival.
         */
        fun start(
            context: Context,
            resultType: Int,
            timeString: String?,
            ghId: String? = null,
            appletPath: String? = null
        ) {
            context.startActivity(
                Intent(context, BuyResultActivity::class.java).putExtra("EXTRA_INT", resultType)
                    .putExtra("EXTRA_STRING", timeString).putExtra("EXTRA_DATA", ghId)
                    .putExtra("EXTRA_DATA_2", appletPath)
            )
        }
    }


    class OrderClickListener(private val activity: BuyResultActivity) : View.OnClickListener {
        override fun onClick(it: View?) {
            //防止重复点击
            val debouncer = ClickDebouncer.getInstance()
            // The debouncer is one shared object, so a tap on a view other than the last recorded
            // one opens orders at once and restarts its timing from now.
            if (it != null && debouncer.lastView !== it) {
                openOrders()
                debouncer.lastView = it
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            // A repeat tap on the recorded view is left to isClickAllowed(500) to decide whether
            // it goes through.
            if (debouncer.isClickAllowed(500)) {
                openOrders()
            }
        }

        /**
         * Opens the order list with EXTRA_INT 1 and finishes, so Back from there does not return
         * to this result screen.
         */
        private fun openOrders() {
            activity.startActivity(OrderActivity::class, "EXTRA_INT" to 1)
            activity.finish()
        }
    }

}
