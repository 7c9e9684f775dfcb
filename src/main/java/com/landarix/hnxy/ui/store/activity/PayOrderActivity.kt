/*
 * Runs a pay-order screen: it reads the amount, countdown length, order id and order type from the
 * launching Intent, then asks the view model for pay types and starts a countdown. Confirming
 * stores the selected type's paymentType in payMethod and sends an order-pay request, and the
 * response goes to the Payment channel picked from that stored value. A channel result on the
 * shared appViewModel requests getPayParam, and payResultLiveData routes to a success screen
 * before this one finishes. The countdown is cancelled in onDestroy.
 */
package com.landarix.hnxy.ui.store.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.box.activity.BoxBuySuccessDialogActivity
import com.landarix.hnxy.ui.common.activity.WebViewActivity
import com.landarix.hnxy.ui.store.adapter.PayTypeAdapter
import com.landarix.hnxy.ui.store.viewmodel.PayOrderViewModel
import com.landarix.hnxy.databinding.ActivityPayOrderBinding
import com.landarix.hnxy.util.TextClickSpan
import com.landarix.hnxy.util.TimeUtils
import com.landarix.hnxy.util.pay.Payment
import com.landarix.hnxy.util.pay.channel.PayMethod11Payment
import com.landarix.hnxy.util.pay.channel.PayMethod14Payment
import com.landarix.hnxy.util.pay.channel.PayMethod15Payment
import com.landarix.hnxy.app.ext.init
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.finish
import me.hgj.jetpackmvvm.util.startActivity

class PayOrderActivity : BaseActivity<PayOrderViewModel, ActivityPayOrderBinding>() {
    /**
     * Written in the confirm click handler and read when orderPayLiveData emits, so the click must
     * come before the order-pay response; while it is 0, no channel matches and no payment starts.
     */
    private var payMethod = 0
    /**
     * Latest value posted by countDownLiveData, stored even when formatting gives nothing to show.
     */
    private var remainingTime: Long = 0
    private val money by lazy {
        // Defaults to 0.0 when absent; it is both displayed and passed to listPayType.
        intent.getDoubleExtra("EXTRA_DOUBLE", 0.0)
    }
    private val payDuration by lazy {
        intent.getLongExtra("EXTRA_LONG", 0L)
    }
    private val orderId by lazy {
        // The extra is required: because of !!, the first read throws if it is missing, and that
        // read happens only on confirm or on a successful channel result.
        intent.getStringExtra("EXTRA_DATA")!!
    }

    private val orderType by lazy {
        // Defaults to 1; only 0, together with a non-null result, leads to the box success dialog.
        intent.getIntExtra("EXTRA_INT", 1)
    }

    override fun layoutId() = R.layout.activity_pay_order
    private val payTypeAdapter by lazy { PayTypeAdapter(mutableListOf()) }

    override fun initView(savedInstanceState: Bundle?) {
        val rcvType = findViewById<RecyclerView>(R.id.rcvType)!!
        rcvType.init(
            LinearLayoutManager(this),
            payTypeAdapter,
            1f,
            ContextCompat.getColor(this, R.color.color_F4F7FB),
            true
        )
        val tvNum = findViewById<TextView>(R.id.tvNum)!!
        tvNum.text = String.format(getString(R.string.box_money_f), money)
        mViewModel.listPayType(money)
        // Both calls run on every view creation, and their results arrive through the observers
        // set up in createObserver.
        mViewModel.startCountDown(payDuration)
        val tvWarn = findViewById<TextView>(R.id.tvWarn)
        // Segments are appended in order: content, protocol label, "and"; SpanUtils applies
        // setClickSpan to the segment appended just before it, so only the protocol label is
        // clickable.
        val warnSpan = SpanUtils.with(tvWarn)
        warnSpan.append(getString(R.string.store_new_warn_content))
        warnSpan.append(getString(R.string.protocol_warn))
        warnSpan.setClickSpan(object : TextClickSpan() {
            override fun onClick(widget: View) {
                startActivity<WebViewActivity>(
                    "EXTRA_STRING" to getString(R.string.pay_protocol_title),
                    "EXTRA_URL" to "https://about.example/#/userAgreement"
                )
            }
        })
        warnSpan.append(getString(R.string.and))
        warnSpan.create()

    }

    override fun createObserver() {
        mViewModel.payTypesLiveData.observe(this, Observer {
            payTypeAdapter.setList(it)
            // A null or empty list hides the confirm button, but the click listener below is still
            // attached.
            if (it.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvConfirm)!!.run {
                    visibleOrGone(false)
                }
            }
            // Re-registered on every emission, replacing the previous listener.
            findViewById<TextView>(R.id.tvConfirm)!!.setOnClickListener {
                val payType = payTypeAdapter.getSelectedItem()
                payMethod = payType.paymentType
                mViewModel.orderPay(payType.id, payType.payId, orderType, orderId, payType.paymentType)
            }
        })
        mViewModel.countDownLiveData.observe(this, Observer {
            // A null or empty formatted string leaves tvTime unchanged.
            val format = TimeUtils.formatMillis(it)
            format?.let { value ->
                if (value.isNotEmpty()) {
                    val tvTime = findViewById<TextView>(R.id.tvTime)!!
                    tvTime.text = value
                }
            }
            remainingTime = it
        })

        mViewModel.orderPayLiveData.observe(this, Observer {
            // Payment channel for the chosen pay method; unknown methods start no payment
            val payment: Payment? = when (payMethod) {
                11 -> {
                    PayMethod11Payment().apply {
                        generateParams(this@PayOrderActivity, 11)
                    }
                }
                14 -> {
                    PayMethod14Payment().apply {
                        generateParams(this@PayOrderActivity, 11)
                    }
                }
                15 -> {
                    PayMethod15Payment().apply {
                        generateParams(this@PayOrderActivity, 11)
                    }
                }
                else -> null
            }
            payment?.pay(it)
        })

        mViewModel.payResultLiveData.observe(this, Observer {
            // Any other case, including a null result with order type 0, opens BuyResultActivity
            // with a payTime that may be null.
            if (orderType == 0 && it != null) {
                startActivity<BoxBuySuccessDialogActivity>("EXTRA_DATA" to it)
                finish(Intent())
            } else {
                BuyResultActivity.start(this, 0, it?.payTime)
                finish(Intent())
            }
        })
        // On true the pay parameters for this order are fetched; on false only a toast is shown,
        // and the screen stays open.
        appViewModel.channelPayResultLiveData.observe(this, Observer {
            if (it) {
                mViewModel.getPayParam(orderType, orderId)
            } else {
                ToastUtils.showShort(R.string.login_store_buy)
            }
        })
    }

    override fun getTitleText() = getString(R.string.pay_order)


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown that initView started.
        mViewModel.cancelCountDown()
    }
}
