/*
 * Shows a purchase-quantity dialog for the box passed in the intent under "EXTRA_DATA". initView
 * binds the box, fills in the saving for the 3, 5 and 10 bundles, and registers this activity as
 * the listener for four buy rows and a close icon. onClick throttles repeated taps. handleClick
 * then opens BoxBuyActivity with the chosen quantity, and every matched branch closes the dialog.
 */
package com.landarix.hnxy.ui.box.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.landarix.hnxy.databinding.BoxBuyDialogBinding
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.box.viewmodel.BoxViewModel
import me.hgj.jetpackmvvm.util.startActivity
import java.math.BigDecimal
import java.math.RoundingMode

class BoxBuyDialogActivity: BaseActivity<BoxViewModel, BoxBuyDialogBinding>(),View.OnClickListener  {
  /**
   * Read on first access in initView; the !! throws if the launching screen put no BoxInfo under
   * "EXTRA_DATA".
   */
  private val boxInfo: BoxInfo by lazy{
    intent.getParcelableExtra<BoxInfo>("EXTRA_DATA")!!
  }

  override fun layoutId(): Int = R.layout.box_buy_dialog

  override fun initView(savedInstanceState: Bundle?) {
    mDatabind.boxInfo=boxInfo
    // Saving is the single price times the bundle size minus the bundle price, rounded half-even
    // to two decimal places. For example, price 10 and threePrice 25 gives 5.00 for the format
    // string.
    findViewById<TextView>(R.id.tvDiscountedThree)!!.text=String.format(getString(R.string.box_discounted_f),
            BigDecimal(boxInfo.price*3-boxInfo.threePrice).setScale(2, RoundingMode.HALF_EVEN))
    findViewById<TextView>(R.id.tvDiscountedFive)!!.text=String.format(getString(R.string.box_discounted_f),
            BigDecimal(boxInfo.price*5-boxInfo.fivePrice).setScale(2, RoundingMode.HALF_EVEN))
    findViewById<TextView>(R.id.tvDiscountedTen)!!.text=String.format(getString(R.string.box_discounted_f),
            BigDecimal(boxInfo.price*10-boxInfo.tenPrice).setScale(2, RoundingMode.HALF_EVEN))

    findViewById<RelativeLayout>(R.id.rlBuyOne)!!.setOnClickListener(this)
    findViewById<RelativeLayout>(R.id.rlBuyThree)!!.setOnClickListener(this)
    findViewById<RelativeLayout>(R.id.rlBuyFive)!!.setOnClickListener(this)
    findViewById<RelativeLayout>(R.id.rlBuyTen)!!.setOnClickListener(this)
    findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener(this)
  }

  override fun onClick(v: View) {
    // a click on a new view always passes; repeated clicks on the same view are throttled to 500 ms
    val debouncer = ClickDebouncer.getInstance()
    if (debouncer.lastView !== v) {
      handleClick(v)
      debouncer.lastView = v
      debouncer.lastClickTime = System.currentTimeMillis()
      return
    }
    if (debouncer.isClickAllowed(500)) {
      handleClick(v)
    }
  }

  private fun handleClick(v: View) {
    // Each branch compares v with a view looked up again by id. A buy option passes the box and
    // its quantity as "EXTRA_INT", then finishes so this dialog does not stay behind the purchase
    // screen.
    when(v){
      findViewById<View>(R.id.rlBuyOne)->{
        startActivity<BoxBuyActivity>("EXTRA_DATA" to boxInfo,"EXTRA_INT" to 1)
        finish()
      }
      findViewById<View>(R.id.rlBuyThree)->{
        startActivity<BoxBuyActivity>("EXTRA_DATA" to boxInfo,"EXTRA_INT" to 3)
        finish()
      }
      findViewById<View>(R.id.rlBuyFive)->{
        startActivity<BoxBuyActivity>("EXTRA_DATA" to boxInfo,"EXTRA_INT" to 5)
        finish()
      }
      findViewById<View>(R.id.rlBuyTen)->{
        startActivity<BoxBuyActivity>("EXTRA_DATA" to boxInfo,"EXTRA_INT" to 10)
        finish()
      }
      findViewById<View>(R.id.ivClose)->finish()

    }
  }
}
