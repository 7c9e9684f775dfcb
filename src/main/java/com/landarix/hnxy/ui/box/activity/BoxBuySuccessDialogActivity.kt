/*
 * Confirms a completed box payment in a full-screen dialog built from the PayResult in
 * "EXTRA_DATA". initView binds the result, reports the purchased count through the shared
 * appViewModel, starts a rotation on the logo background and wires three buttons. onDestroy
 * cancels that animator. Clicks are throttled as in the purchase dialog and lead to opening this
 * order's boxes or to MyBoxActivity; either choice, or the close icon, finishes the dialog.
 */
package com.landarix.hnxy.ui.box.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.landarix.hnxy.databinding.BoxBuySuccessDialogBinding
import com.landarix.hnxy.util.AnimUtil
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.BoxNum
import com.landarix.hnxy.data.model.PayResult
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.activity.MyBoxActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.util.startActivity

class BoxBuySuccessDialogActivity: BaseActivity<BaseViewModel, BoxBuySuccessDialogBinding>(),View.OnClickListener  {
  private val animUtil:AnimUtil by lazy { AnimUtil() }
  private val payResult: PayResult by lazy{
    intent.getParcelableExtra<PayResult>("EXTRA_DATA")!!
  }
  /**
   * Kept so onDestroy can cancel the rotation started in initView and drop the reference.
   */
  private var animator:ObjectAnimator?=null
  override fun layoutId(): Int = R.layout.box_buy_success_dialog

  override fun initView(savedInstanceState: Bundle?) {
    ImmersionBar.with(this).apply {
      fitsSystemWindows(false)
      init()
    }
    // Stretches the dialog window to the full screen in both directions, after ImmersionBar is
    // told not to fit system windows.
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
    mDatabind.payResult=payResult
    // When more than one box was bought, the open button switches to the open-all text instead of
    // its layout text.
    if (payResult.goodsNum>1) findViewById<TextView>(R.id.tvOPen)!!.text=getString(R.string.box_open_all)
    // postValue delivers this goods id, the flag and the quantity to observers of the app-wide
    // LiveData on the main thread.
    appViewModel.boxNumLiveData.postValue(BoxNum(payResult.goodsId,true,payResult.goodsNum))
    findViewById<TextView>(R.id.tvOPen)!!.setOnClickListener(this)
    findViewById<TextView>(R.id.tvBackpack)!!.setOnClickListener(this)
    findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener(this)
    animator=animUtil.rotateAnimator(findViewById(R.id.ivLogoBg))
    animator?.start()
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
    when(v){
      findViewById<View>(R.id.tvOPen)->{
        // Passes the order number, box count, image and goods id, with the fourth argument left
        // null.
        BoxOpenDetailActivity.launchWithOrder(this,payResult.orderNo,payResult.goodsNum,null,payResult.goodsImg,payResult.goodsId)
        finish()
      }
      findViewById<View>(R.id.tvBackpack)->{
        startActivity<MyBoxActivity>()
        finish()
      }
      findViewById<View>(R.id.ivClose)->finish()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    animator?.cancel()
    animator=null
  }
}
