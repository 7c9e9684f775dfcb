/*
 * Lists the orders a regret card can be used on, paged through BaseRefreshListActivity, and reacts
 * to taps. initData wires the list, hands the rollback id to the view model and attaches the
 * home-button and item listeners. Tapping an item with status 7 asks for confirmation and then
 * calls useRegretCard. createObserver switches a warning banner between its empty and non-empty
 * looks. It also launches a WeChat mini program whenever wxJumpLiveData emits, after which
 * needsRefresh makes onResume reload the first page.
 */
package com.landarix.hnxy.ui.box.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.databinding.ActivityRegretOrderBinding
import com.blankj.utilcode.util.ToastUtils
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.showMessage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.landarix.hnxy.util.wechat.WeChatApiHolder
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.RegretOrder
import com.landarix.hnxy.ui.base.activity.BaseRefreshListActivity
import com.landarix.hnxy.ui.box.adapter.RegretOrderAdapter
import com.landarix.hnxy.ui.box.viewmodel.RegretOrderViewModel
import com.landarix.hnxy.ui.common.activity.MainActivity
import kotlinx.android.synthetic.main.activity_regret_order.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.startActivity

class RegretOrderActivity :
    BaseRefreshListActivity<RegretOrderViewModel, ActivityRegretOrderBinding, RegretOrder>() {

    /**
     * The rollback id arrives under EXTRA_STRING, and the !! throws on first access in initData if
     * it is missing.
     */
    private val rollBackId by lazy { intent.getStringExtra("EXTRA_STRING")!! }

    // Set after jumping to the WeChat mini program so the list reloads on return
    private var needsRefresh = false

    override fun onRetry() {
    }

    override fun getRecyclerView(): RecyclerView {
        return rcvOrder
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return sflOrder
    }

    private val regretOrderAdapter by lazy(::RegretOrderAdapter)

    override fun getAdapter(): BaseQuickAdapter<RegretOrder, *> {
        return getOrderAdapter()
    }

    private class GoHomeClickListener(private val activity: RegretOrderActivity) : View.OnClickListener {

        private fun goHome() {
            activity.startActivity(MainActivity::class)
        }

        override fun onClick(v: View?) {
            // A click on another view always passes; repeated clicks on the same view are throttled
            val debouncer = ClickDebouncer.getInstance()
            // ClickDebouncer is a shared instance, so lastView and lastClickTime persist across
            // every listener that uses it. For example, a first tap on tvOpen records the view and
            // the time. A second tap on the same view then only opens home if isClickAllowed(500)
            // agrees.
            if (v != null && debouncer.lastView !== v) {
                goHome()
                debouncer.lastView = v
                debouncer.lastClickTime = System.currentTimeMillis()
                return
            }
            if (debouncer.isClickAllowed(500)) {
                goHome()
            }
        }
    }

    private class OrderItemClickListener(private val activity: RegretOrderActivity) : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = activity.getOrderAdapter().getItem(position)
            // Items with any other status ignore taps. For status 7, the view model is called only
            // if the user confirms the dialog.
            if (item.status == 7) {
                activity.showMessage(activity.getString(R.string.box_regret_use_warn), positiveAction = {
                    activity.mViewModel.useRegretCard(item.orderId, activity.rollBackId)
                })
            }
        }
    }

    /**
     * Clearing the flag after the reload keeps ordinary resumes from refetching; only a return
     * from the mini program triggers one.
     */
    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            loadFirstPage()
            needsRefresh = false
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        with(rcvOrder) {
            init(layoutManager = LinearLayoutManager(this@RegretOrderActivity),
                adapter = getOrderAdapter(),
                divider = 14f)
        }
        mViewModel.setRollbackId(rollBackId)
        tvOpen.setOnClickListener(GoHomeClickListener(this@RegretOrderActivity))
        getOrderAdapter().setOnItemClickListener(OrderItemClickListener(this))
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.listLiveData.observe(this) {
            // A null list and an empty list both count as having no card: the banner turns red and
            // the home button shows. Otherwise the banner is green and the button is hidden.
            if (it.listData.isNullOrEmpty()) {
                tvWarn.text = getString(R.string.regret_no_card_waring)
                tvWarn.setBackgroundColor(ContextCompat.getColor(this@RegretOrderActivity, R.color.red_fb6))
                tvWarn.setTextColor(ContextCompat.getColor(this@RegretOrderActivity, R.color.red_f44))
                tvOpen.visibleOrGone(true)
            } else {
                tvWarn.text = getString(R.string.regret_card_waring)
                tvWarn.setBackgroundColor(ContextCompat.getColor(this@RegretOrderActivity, R.color.green_d0e))
                tvWarn.setTextColor(ContextCompat.getColor(this@RegretOrderActivity, R.color.green_69d))
                tvOpen.visibleOrGone(false)
            }
        }
        mViewModel.wxJumpLiveData.observe(this) {
            val ghId = it.ghId
            val appletPath = it.appletPath
            val api = WXAPIFactory.createWXAPI(applicationContext, WeChatApiHolder.APP_ID)
            val req = WXLaunchMiniProgram.Req()
            req.userName = ghId
            // The path is set only when non-empty, so an empty appletPath leaves the request
            // without a path.
            if (appletPath.isNotEmpty()) {
                req.path = appletPath
            }
            req.miniprogramType = 0
            // A false result from sendReq only shows a toast; the request is not retried.
            if (!api.sendReq(req)) {
                ToastUtils.showShort("\u8bf7\u68c0\u67e5\u5fae\u4fe1\u662f\u5426\u6b63\u5e38")
            }
            // The flag is set even when sendReq failed, so the next resume reloads either way.
            needsRefresh = true
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_regret_order
    }

    override fun getTitleText(): String {
        return getString(R.string.title_regret_order)
    }

    /**
     * This returns the single lazy adapter that getAdapter, initData and the item listener all
     * share.
     */
    private fun getOrderAdapter(): RegretOrderAdapter {
        return regretOrderAdapter
    }
}
