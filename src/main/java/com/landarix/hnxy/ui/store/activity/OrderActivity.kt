/*
 * Lists orders through BaseRefreshListActivity, filtered by the status of the chosen tab. Most row
 * buttons ask for confirmation, then call a view model action whose result reloads the first page.
 * The pay button keeps the tapped order in paying and requests its pay time. The payTimeLiveData
 * observer then opens PayOrderActivity with that order's amount, goods type and id. Returning to
 * the activity reloads the data.
 */
package com.landarix.hnxy.ui.store.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.showMessage
import com.landarix.hnxy.data.model.Order
import com.landarix.hnxy.databinding.ActivityOrderBinding
import com.landarix.hnxy.ui.base.activity.BaseRefreshListActivity
import com.landarix.hnxy.ui.store.adapter.OrderAdapter
import com.landarix.hnxy.ui.store.viewmodel.OrderViewModel
import com.landarix.hnxy.widget.MyTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_order.*
import me.hgj.jetpackmvvm.util.startActivity

/** My orders by status (tab from EXTRA_INT): pay, cancel, delete, confirm receipt, logistics; a row opens the detail. */
class OrderActivity : BaseRefreshListActivity<OrderViewModel, ActivityOrderBinding, Order>() {
    private val adapter by lazy { OrderAdapter(arrayListOf()) }
    /**
     * Status codes sent to the view model, indexed by tab position; they pair by index with the
     * titles given to tbStatus.
     */
    private val statuses = intArrayOf(-1, 2, 1, 6, 7)
    /**
     * Order whose pay button was tapped last; the pay-time result carries no order, so this links
     * it back.
     */
    private var paying: Order? = null

    override fun getTitleText() = "我的订单"

    override fun layoutId() = R.layout.activity_order

    override fun getAdapter(): BaseQuickAdapter<Order, *> = adapter

    override fun getRefreshLayout(): SmartRefreshLayout = srlOrder

    override fun getRecyclerView(): RecyclerView = rcvOrder

    override fun initData(savedInstanceState: Bundle?) {
        // EXTRA_INT must be a tab index from 0 to 4 because it indexes statuses directly; when
        // absent it is 0.
        val tab = intent.getIntExtra("EXTRA_INT", 0)
        mViewModel.setOrderStatus(statuses[tab])
        rcvOrder.init(LinearLayoutManager(this), adapter)
        tbStatus.setTitles(listOf("全部", "待发货", "待支付", "待收货", "已完成"), tab)
        tbStatus.setOnMyTabSelectedListener(object : MyTabLayout.OnMyTabSelectedListener {
            override fun onMyTabSelected(position: Int) {
                mViewModel.setOrderStatus(statuses[position])
                loadFirstPage()
            }
        })
        adapter.addChildClickViewIds(R.id.tvPay, R.id.tvOperate, R.id.tvDelete, R.id.tvConfirm, R.id.tvLogistics)
        adapter.setOnItemChildClickListener { _, v, position ->
            val order = adapter.getItem(position)
            when (v.id) {
                R.id.tvPay -> {
                    paying = order
                    mViewModel.getOrderPayTime(order.orderId, order.orderType)
                }
                R.id.tvOperate -> confirm("确定取消该订单吗？") { mViewModel.cancelOrder(order.orderId, order.orderType) }
                R.id.tvDelete -> confirm("确定删除该订单吗？") { mViewModel.deleteOrder(order.orderId, order.orderType) }
                R.id.tvConfirm -> confirm("确认已收到货物吗？") { mViewModel.receivedOrder(order.orderId, order.orderType) }
                R.id.tvLogistics -> LogisticsActivity.start(this, order.orderId, order.orderType)
            }
        }
    }

    /**
     * Wraps showMessage so the action runs only from the positive button, with a cancel button
     * beside it.
     */
    private fun confirm(message: String, action: () -> Unit) =
        showMessage(message, positiveAction = action, negativeButtonText = "取消")

    override fun createObserver() {
        super.createObserver()
        // Emissions before any pay tap are ignored because paying is still null.
        mViewModel.payTimeLiveData.observe(this) { time ->
            paying?.let {
                startActivity(PayOrderActivity::class, "EXTRA_DOUBLE" to it.payAmount, "EXTRA_LONG" to time,
                    "EXTRA_INT" to it.goodsItemType, "EXTRA_DATA" to it.orderId)
            }
        }
        mViewModel.cancelOrderLiveData.observe(this) { loadFirstPage() }
        mViewModel.deleteOrderLiveData.observe(this) { loadFirstPage() }
        mViewModel.receivedOrderLiveData.observe(this) { loadFirstPage() }
    }

    /**
     * Coming back from another screen, such as payment or detail, refreshes the list through
     * loadData(true).
     */
    override fun onRestart() {
        super.onRestart()
        mViewModel.loadData(true)
    }

    override fun onRetry() {}
}
