/*
 * Shows coupons of one state in a pull-to-refresh list without paging. The first load, the refresh
 * gesture and the load-state retry all call listCoupon with the same type. The coupons observer
 * ends the refresh, then shows error for null, empty for an empty list, or otherwise fills the
 * adapter.
 */
package com.landarix.hnxy.ui.user.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.loadServiceInit
import com.landarix.hnxy.app.ext.showEmpty
import com.landarix.hnxy.app.ext.showError
import com.landarix.hnxy.app.ext.showLoading
import com.landarix.hnxy.ui.user.adapter.CouponAdapter
import com.landarix.hnxy.ui.user.viewmodel.CouponViewModel
import kotlinx.android.synthetic.main.fragment_list.*

/** My coupons of one state (EXTRA_INT: 1 usable, 2 used, 3 expired). */
class CouponListFragment : Fragment(R.layout.fragment_list) {
    private val adapter = CouponAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this).get(CouponViewModel::class.java)
        // A missing bundle and a missing key both give type 1.
        val type = arguments?.getInt("EXTRA_INT", 1) ?: 1
        rcvList.init(LinearLayoutManager(context), adapter, 10f)
        srlList.setEnableLoadMore(false)
        srlList.setOnRefreshListener { vm.listCoupon(type) }
        val loadsir = loadServiceInit(srlList) { vm.listCoupon(type) }
        vm.coupons.observe(viewLifecycleOwner) {
            srlList.finishRefresh()
            when {
                // A null result counts as a failed load, kept apart from an empty list, which
                // shows the empty state.
                it == null -> loadsir.showError()
                it.isEmpty() -> loadsir.showEmpty()
                else -> {
                    adapter.setList(it)
                    loadsir.showSuccess()
                }
            }
        }
        loadsir.showLoading()
        vm.listCoupon(type)
    }
}
