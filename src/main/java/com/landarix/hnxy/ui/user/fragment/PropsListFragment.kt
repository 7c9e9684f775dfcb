/*
 * Lists the props of one state, with the list refreshed on return; the state comes from EXTRA_INT.
 */
package com.landarix.hnxy.ui.user.fragment

import com.landarix.hnxy.data.model.Props
import com.landarix.hnxy.ui.base.fragment.BaseListFragment
import com.landarix.hnxy.ui.user.adapter.PropsAdapter
import com.landarix.hnxy.ui.user.viewmodel.PropsViewModel

/** My regret cards of one state (EXTRA_INT: 1 usable, 2 used, 3 expired). */
class PropsListFragment : BaseListFragment<PropsViewModel, Props>(PropsViewModel::class.java) {
    override val adapter = PropsAdapter()
    override val refreshOnReturn = true

    /**
     * A missing arguments bundle passes null to setQueryType rather than 1.
     */
    override fun initView() = mViewModel.setQueryType(arguments?.getInt("EXTRA_INT", 1))
}
