/*
 * Lists the user's boxes through BaseListFragment, with level types set from the EXTRA_INT
 * argument. Row buttons give, withdraw a gift, sell after confirmation, open the box detail,
 * cancel an unpaid order after confirmation, or start paying. Paying keeps the unpaid order in
 * paying and requests its pay time, and the observer opens PayOrderActivity with the amount and
 * id. observePackResults handles the give and sell results, and a cancel reloads the list.
 */
package com.landarix.hnxy.ui.user.fragment

import androidx.appcompat.app.AppCompatActivity
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.showMessage
import com.landarix.hnxy.data.model.MyBoxs
import com.landarix.hnxy.data.model.UnpaidOrderInfo
import com.landarix.hnxy.ui.base.fragment.BaseListFragment
import com.landarix.hnxy.ui.box.activity.BoxOpenDetailActivity
import com.landarix.hnxy.ui.store.activity.PayOrderActivity
import com.landarix.hnxy.ui.user.adapter.MyBoxAdapter
import com.landarix.hnxy.ui.user.viewmodel.MyBoxViewModel
import me.hgj.jetpackmvvm.util.ActivityMessenger

/** My boxes (EXTRA_INT: 1 unopened, 2 completed): give, cancel a gift, sell, pay or cancel an unpaid one, open. */
class BoxListFragment : BaseListFragment<MyBoxViewModel, MyBoxs>(MyBoxViewModel::class.java) {
    override val adapter = MyBoxAdapter()
    /**
     * Turns on the base list's refresh when this screen is returned to.
     */
    override val refreshOnReturn = true
    private var paying: UnpaidOrderInfo? = null

    override fun initView() {
        // A missing bundle and a missing key both give type 1.
        mViewModel.setLevelTypes(2, arguments?.getInt("EXTRA_INT", 1) ?: 1)
        val act = requireActivity() as AppCompatActivity
        adapter.addChildClickViewIds(R.id.tvCancel, R.id.tvPresent, R.id.tvSale, R.id.tvWithdraw, R.id.tvPay, R.id.tvOpen)
        adapter.setOnItemChildClickListener { _, v, position ->
            val box = adapter.getItem(position)
            when (v.id) {
                R.id.tvPresent -> mViewModel.giveGoods(2, box.boxId, 1)
                R.id.tvWithdraw -> mViewModel.cancelGive(2, box.boxId, box.count, box.sendExpiredTime)
                R.id.tvSale -> act.showMessage("确定兑换该盲盒吗？", positiveAction = { mViewModel.sellGoods(2, box.boxId, 1) }, negativeButtonText = "取消")
                R.id.tvOpen -> BoxOpenDetailActivity.launchByBoxId(act, box.boxId, 1, null, box.boxImg)
                // Cancel and pay do nothing when the row has no unpaid order; cancel also needs an
                // order id.
                R.id.tvCancel -> box.unpaidOrderInfo?.orderId?.let {
                    act.showMessage("确定取消该订单吗？", positiveAction = { mViewModel.cancelOrder(it) }, negativeButtonText = "取消")
                }
                R.id.tvPay -> box.unpaidOrderInfo?.let {
                    paying = it
                    mViewModel.getOrderPayTime(it.orderId.orEmpty())
                }
            }
        }
        // EXTRA_INT is always 0 here, whereas OrderActivity passes the order's goods type.
        mViewModel.orderPayTimeResult.observe(viewLifecycleOwner) { time ->
            paying?.let {
                ActivityMessenger.startActivity(act, PayOrderActivity::class, "EXTRA_DOUBLE" to it.payAmount,
                    "EXTRA_LONG" to time, "EXTRA_INT" to 0, "EXTRA_DATA" to it.orderId)
            }
        }
        observePackResults(viewLifecycleOwner, act, mViewModel)
        mViewModel.cancelResult.observe(viewLifecycleOwner) { mViewModel.loadData(true) }
    }
}
