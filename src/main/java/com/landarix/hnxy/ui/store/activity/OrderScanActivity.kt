/*
 * Passes a whole Order between screens as JSON. start serialises it with GsonUtil into EXTRA_DATA
 * along with the order type. initView parses it back into an Order and binds it to the layout's
 * order variable, which draws the snapshot.
 */
package com.landarix.hnxy.ui.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Order
import com.landarix.hnxy.databinding.ActivityOrderScanBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.util.GsonUtil

/** The order's snapshot: the goods as bought (picture, name, spec, price, count), order number and time. */
class OrderScanActivity : BaseActivity<BaseViewModel, ActivityOrderScanBinding>() {
    companion object {
        fun start(context: Context, order: Order, orderType: Int) {
            context.startActivity(Intent(context, OrderScanActivity::class.java)
                .putExtra("EXTRA_DATA", GsonUtil.toJson(order)).putExtra("EXTRA_INT", orderType))
        }
    }

    override fun getTitleText() = "交易快照"

    override fun layoutId() = R.layout.activity_order_scan

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra is turned into an empty string before parsing.
        mDatabind.order = GsonUtil.fromJson(intent.getStringExtra("EXTRA_DATA").orEmpty(), Order::class.java)
    }
}
