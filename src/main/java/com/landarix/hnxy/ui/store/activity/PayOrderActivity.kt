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
import core.app.base.databinding.ActivityPayOrderBinding
import core.app.base.util.TextClickSpan
import core.app.base.util.TimeFormatter
import core.app.base.util.pay.Payment
import core.app.base.util.pay.channel.PayMethod11Payment
import core.app.base.util.pay.channel.PayMethod14Payment
import core.app.base.util.pay.channel.PayMethod15Payment
import core.widget.ext.view.recycler.initLinear
import e.e.a.a.i
import e.e.a.a.l_2
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.finish
import me.hgj.jetpackmvvm.util.startActivity

class PayOrderActivity : BaseActivity<PayOrderViewModel, ActivityPayOrderBinding>() {
    private var payMethod = 0
    private var resultMode = 0
    private var remainingTime: Long = 0
    private val money by lazy {
        // Defaults to 0.0 when no amount is supplied, and that value is both shown and used to
        // list pay types.
        intent.getDoubleExtra("EXTRA_DOUBLE", 0.0)
    }
    private val extraLong by lazy {
        intent.getLongExtra("EXTRA_LONG", 0L)
    }
    private val orderId by lazy {
        // Null when the extra is missing; it is passed on unchanged to the pay calls.
        intent.getStringExtra("EXTRA_DATA")
    }

    private val extraInt by lazy {
        intent.getIntExtra("EXTRA_INT", 1)
    }

    override fun layoutId() = R.layout.activity_pay_order
    private val payTypeAdapter by lazy { PayTypeAdapter(mutableListOf()) }

    override fun initView(savedInstanceState: Bundle?) {
        val rcvType = findViewById<RecyclerView>(R.id.rcvType)
        rcvType.initLinear(
            LinearLayoutManager(this),
            payTypeAdapter,
            1f,
            ContextCompat.getColor(this, R.color.color_F4F7FB),
            true
        )
        val tvNum = findViewById<TextView>(R.id.tvNum)
        tvNum.text = String.format(getString(R.string.box_money_f), money)
        mViewModel.listPayType(money)
        mViewModel.startCountDown(extraLong)
        val tvWarn = findViewById<TextView>(R.id.tvWarn)
        val warnSpan = i(tvWarn)
        warnSpan.a(getString(R.string.store_new_warn_content))
        warnSpan.a(getString(R.string.protocol_warn))
        warnSpan.a(object : TextClickSpan() {
            override fun onClick(widget: View) {
                startActivity<WebViewActivity>(
                    "EXTRA_STRING" to getString(R.string.pay_protocol_title),
                    "EXTRA_URL" to "https://about.example/#/userAgreement"
                )
            }
        })
        warnSpan.a(getString(R.string.and))
        warnSpan.b()

    }

    override fun createObserver() {
        mViewModel.payTypesLiveData.observe(this, Observer {
            payTypeAdapter.setList(it)
            // A null or empty list hides the confirm button; a later non-empty list does not show
            // it again.
            if (it.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvConfirm).run {
                    visibleOrGone(false)
                }
            }
            // The listener is set again on each new list and replaces the previous one, so a click
            // always reads the adapter's current data.
            findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
                // Each checked entry starts its own pay request, and payMethod is left at the last
                // checked one.
                payTypeAdapter.data.forEachIndexed { index, payType ->
                    if (payType.checked) {
                        payMethod = payType.payMethod
                        mViewModel.run {
                            // extraInt defaults to 1 when the extra is absent, so only an explicit
                            // 2 takes the recall path.
                            if (extraInt == 2) {
                                recallOrderPay(orderId, payType.resultMode)
                            } else {
                                orderPay(orderId, payType.resultMode)
                            }
                        }
                    }
                }
            }
        })
        mViewModel.countDownLiveData.observe(this, Observer {
            val format = TimeFormatter.format(it)
            format?.let { value ->
                if (value.isNotEmpty()) {
                    val tvTime = findViewById<TextView>(R.id.tvTime)
                    tvTime.text = value
                }
            }
            // The remaining time is stored even when the formatter gives null or empty text and
            // the label keeps its old value.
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
            // Uses the payMethod recorded at the confirm click, so the order result must come
            // after that click.
            payment?.pay(it)
        })

        mViewModel.payResultLiveData.observe(this, Observer {
            if (resultMode == 0 && it != null) {
                startActivity<BoxBuySuccessDialogActivity>("EXTRA_DATA" to it)
                finish(Intent())
            } else {
                BuyResultActivity.start(this, 0, it.payTime)
                finish(Intent())
            }
        })
        appViewModel.loginStateLiveData.observe(this, Observer {
            if (it) {
                // Pay parameters are only requested once the login state reports true.
                mViewModel.getPayParam(resultMode, orderId)
            } else {
                l_2.a(R.string.login_store_buy, 0)
            }
        })
    }

    override fun getTitleText() = getString(R.string.pay_order)


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown started in initView so it does not keep emitting after the screen is
        // gone.
        mViewModel.cancelCountDown()
    }
}
