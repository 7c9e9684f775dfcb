/*
 * Shows one order's logistics. start puts the order id and type into the intent, and initView
 * passes them to LogisticsViewModel.listProcess. The logisticsList observer then fills the
 * carrier, state, receiver text and timeline adapter, replacing all of them on each emission.
 */
package com.landarix.hnxy.ui.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.databinding.ActivityLogisticsBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.store.adapter.LogisticsProcessAdapter
import com.landarix.hnxy.ui.store.viewmodel.LogisticsViewModel
import kotlinx.android.synthetic.main.activity_logistics.*

/** An order's shipping: carrier, waybill number, state, receiver and the tracking timeline. */
class LogisticsActivity : BaseActivity<LogisticsViewModel, ActivityLogisticsBinding>() {
    companion object {
        fun start(context: Context, orderId: String, orderType: Int) {
            context.startActivity(Intent(context, LogisticsActivity::class.java)
                .putExtra("EXTRA_STRING", orderId).putExtra("EXTRA_INT", orderType))
        }
    }

    private val adapter = LogisticsProcessAdapter()

    override fun getTitleText() = "物流详情"

    override fun layoutId() = R.layout.activity_logistics

    override fun initView(savedInstanceState: Bundle?) {
        rcvProcess.init(LinearLayoutManager(this), adapter)
        // A missing id becomes an empty string and a missing type becomes 0, so the request is
        // made either way.
        mViewModel.listProcess(intent.getStringExtra("EXTRA_STRING").orEmpty(), intent.getIntExtra("EXTRA_INT", 0))
    }

    override fun createObserver() {
        mViewModel.logisticsList.observe(this) {
            tvExpress.text = "${it.expressName}  ${it.expressNo}"
            tvState.text = it.state
            // Puts name and phone on the first line, and the area and detailed address joined
            // without a space on the second.
            tvReceiver.text = "${it.userName} ${it.phoneNumber}\n${it.area}${it.detaileAddress}"
            adapter.setList(it.expressItems)
        }
    }
}
