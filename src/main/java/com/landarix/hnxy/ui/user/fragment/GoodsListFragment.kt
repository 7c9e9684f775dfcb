/*
 * Lists the user's goods of one level and turns each row's buttons into view-model actions.
 * Giving, withdrawing a gift and selling call the view model directly; taking delivery is two
 * steps. The tapped item is kept in `taking`, its skus are requested, and the sku answer then
 * opens the order form for that item. The answers to give, sell and withdraw go through
 * observePackResults, which both backpack lists share. Each of those answers reloads the list from
 * the start.
 */
package com.landarix.hnxy.ui.user.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.showMessage
import com.landarix.hnxy.data.model.MyGoods
import com.landarix.hnxy.ui.base.fragment.BaseListFragment
import com.landarix.hnxy.ui.common.activity.ShareActivity
import com.landarix.hnxy.ui.store.activity.OrderDetailActivity
import com.landarix.hnxy.ui.store.activity.SubmitOrderActivity
import com.landarix.hnxy.ui.user.adapter.MyGoodsAdapter
import com.landarix.hnxy.ui.user.viewmodel.BackPackBaseViewModel
import com.landarix.hnxy.ui.user.viewmodel.MyGoodsViewModel

/** My goods (EXTRA_INT: 1 in hand, 2 completed): give, cancel a gift, sell, take delivery, see the order. */
class GoodsListFragment : BaseListFragment<MyGoodsViewModel, MyGoods>(MyGoodsViewModel::class.java) {
    override val adapter = MyGoodsAdapter()
    override val refreshOnReturn = true
    /**
     * Links a tvGet click to the later sku answer. It is never cleared here, so any later
     * goodsSkuResult value reuses the last item tapped.
     */
    private var taking: MyGoods? = null

    override fun initView() {
        // The level falls back to 1 both when there is no arguments bundle and when the bundle has
        // no EXTRA_INT.
        mViewModel.setLevels(1, arguments?.getInt("EXTRA_INT", 1) ?: 1)
        val act = requireActivity() as AppCompatActivity
        // Only these ids reach the child click listener below; any other view in the row is
        // ignored.
        adapter.addChildClickViewIds(R.id.tvGet, R.id.tvPresent, R.id.tvSale, R.id.tvWithdraw, R.id.tvOrder)
        adapter.setOnItemChildClickListener { _, v, position ->
            val goods = adapter.getItem(position)
            when (v.id) {
                R.id.tvPresent -> mViewModel.giveGoods(1, goods.goodsId, 1)
                // The withdrawal sends the row's whole count and its gift expiry time along with
                // the goods id.
                R.id.tvWithdraw -> mViewModel.cancelGive(1, goods.goodsId, goods.count, goods.sendExpiredTime)
                // Nothing is sold unless the dialog is confirmed, and then exactly one piece is
                // sold.
                R.id.tvSale -> act.showMessage("确定兑换该商品吗？", positiveAction = { mViewModel.sellGoods(1, goods.goodsId, 1) }, negativeButtonText = "取消")
                // A null receives list or a null boxOrderId leaves the tap without effect.
                R.id.tvOrder -> goods.receives?.get(0)?.boxOrderId?.let { OrderDetailActivity.start(act, it, 2) }
                R.id.tvGet -> {
                    // The item is remembered before the request, because the sku answer carries no
                    // goods of its own.
                    taking = goods
                    mViewModel.loadGoodsSku(goods.goodsId)
                }
            }
        }
        // Delivery of one piece from the backpack: source 1, paid with the backpack (payType 2).
        mViewModel.goodsSkuResult.observe(viewLifecycleOwner) { sku ->
            val goods = taking ?: return@observe
            // A goods with no sku leaves the answer unused and opens nothing.
            sku.skus.firstOrNull()?.let { SubmitOrderActivity.startForResult(this, goods.goodsId, it.skuId, 1, 1, 2) }
        }
        // Registered on the view's lifecycle, so these observers stop with the view and come back
        // with a new one.
        observePackResults(viewLifecycleOwner, act, mViewModel)
    }
}

/** Answers to the backpack actions of both lists: a gift is shared, a sale or a withdrawn gift toasted; then the list reloads. */
internal fun observePackResults(owner: LifecycleOwner, act: AppCompatActivity, vm: BackPackBaseViewModel<*>) {
    vm.giveResult.observe(owner) {
        // When shareWeb answers false, the toast says the gift is left waiting to be claimed; the
        // list reloads either way.
        if (!ShareActivity.shareWeb(act, it.giveUrl, it.title, it.description)) ToastUtils.showShort("未安装微信，赠送待领取")
        vm.loadData(true)
    }
    vm.sellResult.observe(owner) {
        // The answer's value is shown as the number of coins gained.
        ToastUtils.showShort("兑换成功，获得${it}星元币")
        vm.loadData(true)
    }
    vm.cancelGiveResult.observe(owner) {
        // The answer is a message text and is shown as it is.
        ToastUtils.showShort(it)
        vm.loadData(true)
    }
}
