/*
 * Displays notices in a refreshable list. BaseRefreshListActivity gets the adapter, RecyclerView
 * and SmartRefreshLayout through the three getters, while initData attaches that same adapter to
 * rcvNotice with a divider of 1f in color_e0e0e0.
 */
package com.landarix.hnxy.ui.common.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landarix.hnxy.databinding.ActivityNoticeListBinding
import com.landarix.hnxy.app.ext.init
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.landarix.hnxy.R
import com.landarix.hnxy.data.model.Notice
import com.landarix.hnxy.ui.base.activity.BaseRefreshListActivity
import com.landarix.hnxy.ui.common.adapter.NoticeAdapter
import com.landarix.hnxy.ui.common.viewmodel.NoticeViewModel
import kotlinx.android.synthetic.main.activity_notice_list.*

class NoticeListActivity : BaseRefreshListActivity<NoticeViewModel, ActivityNoticeListBinding, Notice>() {

    // Lazy, so initData and getAdapter both hand out one shared NoticeAdapter instance rather than
    // two separate ones.
    private val adapterLazy = lazy { NoticeAdapter() }

    override fun initData(savedInstanceState: Bundle?) {
        rcvNotice.apply {
            init(
                layoutManager = LinearLayoutManager(this@NoticeListActivity),
                adapter = adapterLazy.value,
                divider = 1f,
                dividerColor = ContextCompat.getColor(this@NoticeListActivity, R.color.color_e0e0e0),
            )
        }
    }

    override fun getTitleText() = getString(R.string.title_notice_list)

    // Left empty, so a retry request does nothing on this screen.
    override fun onRetry() {}

    override fun getAdapter(): BaseQuickAdapter<Notice, *> {
        return adapterLazy.value
    }

    override fun getRecyclerView(): RecyclerView {
        return rcvNotice
    }

    // srlNotice and rcvNotice both come from the layout returned by layoutId.
    override fun getRefreshLayout(): SmartRefreshLayout {
        return srlNotice
    }

    override fun layoutId() = R.layout.activity_notice_list
}
