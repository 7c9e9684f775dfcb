/*
 * Shows an order confirmation screen for one goods SKU, then submits the order and hands off to
 * payment or a result screen. initView asks the view model for the SKU summary, and the
 * skuLiveData observer fills in the address, virtual-account, coupon and price sections and
 * attaches the click listeners. Picking an address triggers a freight request, whose priceLiveData
 * result updates the total. Picking a coupon changes couponId and couponValue and recomputes the
 * total. Submitting sends a virtual or mall order, and the orderLiveData observer routes the user
 * onward and finishes the activity. The fields skuSumit, goodsType, addressId, couponId and
 * couponValue are the state these callbacks share.
 */
package com.landarix.hnxy.ui.store.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Address
import com.landarix.hnxy.data.model.Coupon
import com.landarix.hnxy.data.model.SkuSumit
import com.landarix.hnxy.databinding.ActivitySubmitOrderBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.store.viewmodel.SubmitOrderViewModel
import com.landarix.hnxy.ui.user.activity.AddressActivity
import com.landarix.hnxy.ui.user.activity.CouponSelectListActivity
import com.landarix.hnxy.util.click.SingleClick
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.android.synthetic.main.activity_submit_order.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.startActivity
import me.hgj.jetpackmvvm.util.startActivityForResult

class SubmitOrderActivity : BaseActivity<SubmitOrderViewModel, ActivitySubmitOrderBinding>(),View.OnClickListener {
    override fun getTitleText(): String = getString(R.string.pay_order)
    companion object {

        // Launches from a fragment with request code 1056, so that fragment receives the RESULT_OK
        // set after an order succeeds.
        fun startForResult(
            context: Fragment,
            goodsId: String,
            skuId: String, goodsNum: Int, sourceType: Int, extraInt: Int, extraBoolean: Boolean =true) {
            val intent = Intent(context.context, SubmitOrderActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("goodsNum", goodsNum)
            intent.putExtra("skuId", skuId)
            intent.putExtra("sourceType", sourceType)
            intent.putExtra("EXTRA_INT", extraInt)
            intent.putExtra("EXTRA_BOOLEAN",extraBoolean)
            context.startActivityForResult(intent, 1056)

        }

        // Puts the same extras as startForResult, but starts without a request code, so no caller
        // receives the result.
        fun start(context: Context, goodsId: String,
                  skuId: String, goodsNum: Int,
                  sourceType: Int, extraInt: Int,extraBoolean: Boolean) {
            val intent = Intent(context, SubmitOrderActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("goodsNum", goodsNum)
            intent.putExtra("skuId", skuId)
            intent.putExtra("sourceType", sourceType)
            intent.putExtra("EXTRA_INT", extraInt)
            intent.putExtra("EXTRA_BOOLEAN",extraBoolean)
            context.startActivity(intent)
        }
    }

    /**
     * goodsId and skuId use !!, so a launch without these extras throws on first access, which
     * happens in initView; the Int extras fall back to 0.
     */
    private val goodsId by lazy { intent.getStringExtra("goodsId")!! }
    private val goodsNum by lazy { intent.getIntExtra("goodsNum",0) }
    private val sourceType by lazy { intent.getIntExtra("sourceType",0) }
    private val extraInt by lazy { intent.getIntExtra("EXTRA_INT",0) }
    private val skuId by lazy { intent.getStringExtra("skuId")!! }
    /**
     * Stays null until skuLiveData first emits; the click handlers use ?.apply, so they send
     * nothing before the SKU has loaded.
     */
    private var skuSumit:SkuSumit? = null
    private var goodsType:Int = 0//商品类型 5虚拟充值
    private var couponValue:Double = 0.0//优惠劵金额
    /**
     * -1 means no address is chosen, and the submit handler blocks physical-goods orders in that
     * state.
     */
    private var addressId = -1
    /**
     * An empty value means no coupon; the SKU observer reads this to decide whether to show the
     * coupon name.
     */
    private var couponId = ""
    override fun createObserver() {
        mViewModel.couponLiveData.observe(this){
            it?.let {
                couponId = it.id
                couponValue = it.value
                tvCouponName.text = it.name
                tvCouponPrice.text = String.format(getString(R.string.box_money_f_3),it.value)
            }
        }
        mViewModel.orderLiveData.observe(this) {
            // Copies the new balance into the cached user info, then posts userInfoChanged so
            // observers of the user data refresh.
            appViewModel.userInfoLiveData.value?.apply {
                this.balance = it.balance
            }
            appViewModel.userInfoChanged.postValue(true)

            if (it.payAmount>0) {//去付款
                startActivity(
                    PayOrderActivity::class,
                    "EXTRA_DOUBLE" to it.payAmount,
                    "EXTRA_LONG" to it.timeOut,
                    "EXTRA_INT" to goodsType,
                    "EXTRA_DATA" to it.orderId
                )
            } else {
               // The gift path asserts appletPath with !!, so an order with a ghId but no
               // appletPath throws here.
               if( it.isNewGiftGoods && !it.ghId.isNullOrEmpty()) {
                   BuyResultActivity.start(this, extraInt,it.createdTime,it.ghId!!,it.appletPath!!)
               }else BuyResultActivity.start(this, extraInt,it.createdTime)
            }
            // Runs on both the payment branch and the no-payment branch, so a caller using
            // startForResult sees RESULT_OK whenever an order comes back.
            setResult(Activity.RESULT_OK)
            finish()
        }
        mViewModel.skuLiveData.observe(this) {
            skuSumit = it
            mDatabind.setSkuSumit(it)
            mDatabind.setExtraInt(extraInt)
            if (it.defaultAddress ==null){
                tvAddressAdd.visibleOrGone(true)
                clAddressInfo.visibleOrGone(false)
            }else{
                addressId = it.defaultAddress!!.id!!
                tvAddressAdd.visibleOrGone(false)
                clAddressInfo.visibleOrGone(true)
                tvUserName.text = "${it.defaultAddress?.userName}  ${it.defaultAddress?.phoneNumber}"
                tvAddress.text = "${it.defaultAddress?.area}${it.defaultAddress?.detaileAddress}"
            }
            goodsType = it.goodsType
            // For goods type 5, the address and remark sections are hidden and the coupon state is
            // cleared, so no coupon is sent or subtracted for these orders.
            if (it.goodsType == 5){
                clVirtual.visibleOrGone(true)
                clAddress.visibleOrGone(false)
                clRemark.visibleOrGone(false)
                tvAccountType.text = it.virtualRechargeType
                couponId = ""
                couponValue = 0.0
                tvCouponName.visibleOrGone(false)
                tvCouponName.text = ""
                tvCouponPrice.text = ""
            }else{
                clVirtual.visibleOrGone(false)
                clAddress.visibleOrGone(true)
                clRemark.visibleOrGone(true)
                // For other goods, the coupon name is only forced visible when a coupon is already
                // held; otherwise its visibility is left as it was.
                if(couponId.isNotEmpty()) tvCouponName.visibleOrGone(true)
            }

            // When extraInt is 1, the total is platformPrice times goodsNum truncated to an Int,
            // so 12.5 × 3 = 37.5 shows as "37". The pay-total rows appear only when freight is
            // above zero and then show the freight alone.
            if (extraInt ==1) {
                tvTotalPrice.text = (it.platformPrice * goodsNum).toInt().toString()
                if (it.freightAmount>0){
                    tvTotalPayMarketPrice.visibleOrGone(true)
                    tvTotalTypeLabel.visibleOrGone(true)
                    tvPayTotalLabel.visibleOrGone(true)

                    tvTotalPayMarketPrice.text = String.format(getString(R.string.store_money_f),it.freightAmount)
                }else {
                    tvTotalPayMarketPrice.visibleOrGone(false)
                    tvTotalTypeLabel.visibleOrGone(false)
                    tvPayTotalLabel.visibleOrGone(false)
                }
            }else{
                // The double product goes through BigDecimal at scale 2 with HALF_EVEN, so 19.9 ×
                // 2 shows as 39.80.
                tvTotalMarketPrice.text = String.format(getString(R.string.store_money_f),BigDecimal(it.marketPrice* goodsNum).setScale(2, RoundingMode.HALF_EVEN))
                tvPayTotalLabel.visibleOrGone(true)
                tvTotalPayMarketPrice.visibleOrGone(true)
                tvTotalTypeLabel.visibleOrGone(true)
                // For sourceType 1 only the freight is payable; otherwise the total is freight +
                // totalAmount − couponValue, e.g. 5 + 100 − 10 = 95.
                val total = if (sourceType ==1){
                   it.freightAmount
                }else it.freightAmount.plus(it.totalAmount.toDouble())- couponValue
                tvTotalPayMarketPrice.text = String.format(getString(R.string.store_money_f),total)
            }

            // Listeners are attached inside this observer, so the submit, address and coupon views
            // do not respond until the SKU data arrives.
            clAddressInfo.setOnClickListener(this)
            tvSubmit.setOnClickListener(this)
            tvAddressAdd.setOnClickListener(this)
            tvCouponName.setOnClickListener(this)

        }
        mViewModel.priceLiveData.observe(this) {
            // Writes the recalculated freight back into skuSumit, so a later submit sends the
            // freight for the newly chosen address.
            skuSumit?.freightAmount = it
            tvFreight.text = String.format(getString(R.string.store_money_f),it)
            if (extraInt ==1) {
                if (it >0) {
                    tvPayTotalLabel.visibleOrGone(true)
                    tvTotalPayMarketPrice.visibleOrGone(true)
                    tvTotalTypeLabel.visibleOrGone(true)
                    tvTotalPayMarketPrice.text = String.format(getString(R.string.store_money_f),it)
                }else {
                    tvTotalPayMarketPrice.visibleOrGone(false)
                    tvTotalTypeLabel.visibleOrGone(false)
                    tvPayTotalLabel.visibleOrGone(false)
                }
            }else {
                tvPayTotalLabel.visibleOrGone(true)
                tvTotalPayMarketPrice.visibleOrGone(true)
                tvTotalTypeLabel.visibleOrGone(true)
               val total =  if (sourceType ==1){
                    it
                }else skuSumit!!.totalAmount.toDouble()+it-couponValue
                tvTotalPayMarketPrice.text = String.format(getString(R.string.store_money_f),total)

            }

        }
    }

    override fun isStatusBarEnabled(): Boolean = false

    override fun layoutId(): Int  = R.layout.activity_submit_order

    override fun initView(savedInstanceState: Bundle?) {
        // Starts the load whose result drives the skuLiveData observer; a result with request code
        // 1000 repeats this call.
        mViewModel.submitMallSku2(goodsId,skuId,goodsNum,sourceType,extraInt)

    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                // Request code 105 returns an Address under resultData. It replaces the displayed
                // address and asks getFeight for freight to that address, which comes back through
                // priceLiveData.
                105->{
                   val address = data?.getParcelableExtra<Address>("resultData")
                    address?.let {
                        tvAddressAdd.visibleOrGone(false)
                        clAddressInfo.visibleOrGone(true)
                        addressId = it.id!!
                        tvUserName.text = "${it.userName}  ${it.phoneNumber}"
                        tvAddress.text = "${it.area}${it.detaileAddress}"
                        mViewModel.getFeight(skuId, goodsNum,addressId)
                    }
                }
                1000->{
                    mViewModel.submitMallSku2(goodsId,skuId,goodsNum,sourceType,extraInt)
                }
            }
        }
    }
    /**
     * Order submission branches on goodsType from the loaded SKU, and both branches read amounts
     * and freight from skuSumit.
     */
    @SingleClick
    override fun onClick(v: View?) {
       when(v) {
           clAddressInfo,tvAddressAdd -> AddressActivity.start(this,true)

           tvSubmit-> {
               if (goodsType == 5){
                   // A virtual order needs a non-empty account; the account text and
                   // virtualRechargeType go to submitVirtualOrder in place of an address.
                   if (etAccount.text.toString().isNullOrEmpty()){
                       ToastUtils.showShort(R.string.enter_account)
                       return
                   }
                   skuSumit?.apply {
                       mViewModel.submitVirtualOrder(goodsId,
                           goodsNum,skuId,totalAmount.toDouble(),
                           etRemark.text.toString(),
                           extraInt,freightAmount,virtualRechargeType,
                           etAccount.text.toString())
                   }
               }else {
                   // A physical order needs a chosen address and passes the current couponId and
                   // couponValue with the SKU amounts.
                   if (addressId ==-1){
                       ToastUtils.showShort(R.string.no_address_info)
                       return
                   }
                   skuSumit?.apply {
                       mViewModel.submitMallOrder(goodsId,
                           goodsNum,skuId,totalAmount.toDouble(),addressId,
                           etRemark.text.toString(),extraInt,freightAmount,couponId,couponValue)
                   }
               }


           }
           tvCouponName->{//选择优惠劵
               // Passes the current couponId, goodsId and goodsNum to the coupon list. A null
               // result is ignored, and a result without an EXTRA_DATA coupon throws at the !!.
               // The total is then recomputed with the same sourceType rule the SKU observer uses.
               startActivityForResult<CouponSelectListActivity>(
                   "EXTRA_TITLE" to couponId,
                   "EXTRA_STRING" to goodsId,
                   "EXTRA_DATA_2" to goodsNum,"EXTRA_INT" to 2
               ){
                   if (it!=null){
                       val coupon = it.getParcelableExtra<Coupon>("EXTRA_DATA")!!
                       couponId = coupon.id
                       couponValue = coupon.value
                       tvCouponName.text = coupon.name
                       tvCouponPrice.text = String.format(getString(R.string.box_money_f_3),coupon.value)
                       skuSumit?.apply {
                           val total = if (sourceType ==1){
                               freightAmount
                           }else freightAmount+totalAmount.toDouble()-couponValue
                           tvTotalPayMarketPrice.text = String.format(getString(R.string.store_money_f),total)
                       }

                   }

               }
           }
       }
    }
}
