/*
 * Shows one store order. The screen is opened with an order id and an order type, and initView
 * asks the view model for the order detail. Each time the detail LiveData emits, createObserver
 * fills in the views. The observer turns the status into a label, picks a price layout by payment
 * type, and shows or hides the virtual, address, freight and remark blocks by the launch type. It
 * also wires the logistics, copy and picture buttons to the order it just received.
 */
package com.landarix.hnxy.ui.store.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.landarix.hnxy.R
import com.landarix.hnxy.databinding.ActivityOrderDetailBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.store.viewmodel.OrderViewModel
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.android.synthetic.main.activity_order_detail.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import com.landarix.hnxy.app.ext.showMessage

class OrderDetailActivity : BaseActivity<OrderViewModel, ActivityOrderDetailBinding>(){
    companion object{
        /**
         * The keys "EXTRA_STRING" and "EXTRA_INT" must match the ones the lazy fields below read.
         */
        fun start(context: Context, orderId: String, orderType: Int){
            context.startActivity(Intent(context, OrderDetailActivity::class.java)
                .putExtra("EXTRA_STRING", orderId)
                .putExtra("EXTRA_INT", orderType))
        }
    }

    /**
     * This throws if the screen was started without the string extra, because !! rejects null.
     */
    private val orderId:String by lazy {intent.getStringExtra("EXTRA_STRING")!!}
    /**
     * A missing extra gives 0, which falls into the else branch of both when blocks.
     */
    private val orderType by lazy { intent.getIntExtra("EXTRA_INT",0) }

    override fun getTitleText()=getString(R.string.goods_detail)


    override fun createObserver() {
        // Each emission rebinds every view and replaces every click listener, so the buttons
        // always act on the latest order.
        mViewModel.orderDetailLiveData.observe(this, Observer {
            mDatabind.order = it
            tvUserName.text = "${it.userName} ${it.phoneNumber}"
            tvAddress.text = it.area+it.detaileAddress
            // A status outside 1..8 leaves the earlier status text as it was. Only statuses 6 and
            // 7 make the logistics button visible, and nothing here hides it again.
            when(it.status){
                1-> tvStatus.text = getString(R.string.waitConfirm)
                2-> tvStatus.text = getString(R.string.wait_pay)
                3,4-> tvStatus.text = getString(R.string.shipping)
                5-> tvStatus.text = getString(R.string.wait_for_receipt)
                6-> {
                    tvStatus.text = getString(R.string.wait_evaluate)
                    tvLogistics.visibleOrGone(true)
                }
                7-> {
                    tvStatus.text = getString(R.string.wait_after_sale)
                    tvLogistics.visibleOrGone(true)
                }
                8-> tvStatus.text = getString(R.string.cancel_order)
            }
            // For pay type 1 the total is platformPrice times goodsNum, cut down to Int, so 12.5 ×
            // 3 = 37.5 shows as "37". The payment row appears only when the freight is above zero.
            if (it.payType==1) {
                tvTotalPrice.text = "${(it.platformPrice * it.goodsNum).toInt()}"
                if (it.freightAmount > 0){
                    tvTotalPayMarketPrice.visibleOrGone(true)
                    tvTotalTypeLabel.visibleOrGone(true)
                    tvPayTotalLabel.visibleOrGone(true)
                    tvTotalPayMarketPrice.text = String.format(getString(R.string.store_money_f), it.freightAmount)
                }else{
                    tvTotalPayMarketPrice.visibleOrGone(false)
                    tvTotalTypeLabel.visibleOrGone(false)
                    tvPayTotalLabel.visibleOrGone(false)
                }
            }else{
                // The double product is rounded half-even to two places, so 9.99 × 3 shows about
                // 29.97.
                tvTotalMarketPrice.text = String.format(getString(R.string.store_money_f), BigDecimal(it.marketPrice * it.goodsNum).setScale(2, RoundingMode.HALF_EVEN))
                tvTotalPayMarketPrice.visibleOrGone(true)
                tvTotalTypeLabel.visibleOrGone(true)
                tvPayTotalLabel.visibleOrGone(true)
                tvTotalPayMarketPrice.text = String.format(getString(R.string.store_money_f), it.payAmount)
            }
            // Type 2 shows the address block but leaves the freight and remark visibility as the
            // layout set it. Any type other than 5 or 2 hides all six views.
            when(orderType){
                5-> {
                    clVirtual.visibleOrGone(true)
                    clAddress.visibleOrGone(false)
                    tvFreightLabel.visibleOrGone(false)
                    tvFreight.visibleOrGone(false)
                }
                2->{
                    clVirtual.visibleOrGone(false)
                    clAddress.visibleOrGone(true)
                }
                else->{
                    tvFreightLabel.visibleOrGone(false)
                    tvFreight.visibleOrGone(false)
                    tvRemarkLabel.visibleOrGone(false)
                    tvRemark.visibleOrGone(false)
                    clVirtual.visibleOrGone(false)
                    clAddress.visibleOrGone(false)
                }
            }

            // Opens the logistics screen only when the order has a logistics code; otherwise it
            // shows the no-waybill message.
            tvLogistics.setOnClickListener{ _ ->
                if (it.logisticsCode != ""){
                    LogisticsActivity.start(this, it.orderId, it.orderType)
                }else{
                    showMessage(getString(R.string.no_waybill))
                }
            }
            // Copies whatever text tvOrderSn shows at the moment of the click, not a field read
            // from the order.
            tvCopy.setOnClickListener {
                //获取剪贴板管理器：
                val cm = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
// 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText("Label", tvOrderSn.text.toString())
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
                showMessage(getString(R.string.already_copy))
            }
            // Passes the whole order and the launch type to the scan screen.
            ivPic.setOnClickListener { _ ->
                OrderScanActivity.start(this@OrderDetailActivity,it,orderType)
            }
        })

    }
    /**
     * The request result arrives later through the observer registered in createObserver.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The detail request uses its own type code: 5 -> 2, 2 -> 1, anything else -> 0
        when(orderType){
            5-> mViewModel.getOrderDetail(orderId, 2)
            2-> mViewModel.getOrderDetail(orderId, 1)
            else-> mViewModel.getOrderDetail(orderId, 0)
        }
    }

    override fun layoutId()= R.layout.activity_order_detail
}
