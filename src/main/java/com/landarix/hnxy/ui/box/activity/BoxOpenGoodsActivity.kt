/*
 * Shows the goods opened for one order in a two-column grid, loaded through RegretOrderViewModel.
 * start packs the order id and an optional rollback id into the intent, and the lazy properties
 * read them back under the same keys. initView sets up the grid, wraps it in a LoadService whose
 * retry repeats the request, and then fires the first request. createObserver turns each result
 * into an error, empty or success state.
 */
package com.landarix.hnxy.ui.box.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.landarix.hnxy.databinding.ActivityBoxOpenGoodsBinding
import com.landarix.hnxy.app.ext.showEmpty
import com.landarix.hnxy.app.ext.loadServiceInit
import com.landarix.hnxy.app.ext.init
import com.landarix.hnxy.app.ext.showError
import com.kingja.loadsir.core.LoadService
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.box.adapter.OpenGoodsAdapter
import com.landarix.hnxy.ui.box.viewmodel.RegretOrderViewModel
import kotlinx.android.synthetic.main.activity_box_open_goods.*

class BoxOpenGoodsActivity : BaseActivity<RegretOrderViewModel, ActivityBoxOpenGoodsBinding>() {
    companion object {
        fun start(context: Context, orderId: String, rollBackId: String?) {
            val intent = Intent(context, BoxOpenGoodsActivity::class.java)
                .putExtra("EXTRA_STRING", orderId)
                .putExtra("EXTRA_DATA", rollBackId)
            context.startActivity(intent)
        }
    }

    // The !! makes the first access throw if the activity was started without EXTRA_STRING, which
    // happens in initView.
    private val orderId by lazy { intent.getStringExtra("EXTRA_STRING")!! }
    private val rollBackId by lazy { intent.getStringExtra("EXTRA_DATA") }

    // This is lateinit, so the observer's calls on it throw if a result arrives before initView
    // assigns it.
    private lateinit var loadService: LoadService<Any>
    private val goodsAdapter by lazy(::OpenGoodsAdapter)

    override fun initView(savedInstanceState: Bundle?) {
        with(rcvGoods) {
            init(layoutManager = GridLayoutManager(this@BoxOpenGoodsActivity, 2),
                adapter = goodsAdapter,
                divider = 0f,
                space = 7f)

            // The retry callback sends the same request as the initial load, with the same ids.
            loadService = loadServiceInit(rcvGoods) {
                mViewModel.boxOpenGoods(orderId, rollBackId)
            }
        }
        mViewModel.boxOpenGoods(orderId, rollBackId)
    }


    override fun createObserver() {
        mViewModel.goodsLiveData.observe(this) {
            when {
                // A null result marks a failed load, while an empty list shows the empty page
                // instead.
                it == null -> loadService.showError()
                it.isEmpty() -> loadService.showEmpty()
                else -> {
                    loadService.showSuccess()
                    goodsAdapter.setList(it)
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_box_open_goods
    }

    override fun getTitleText(): String {
        return getString(R.string.title_regret_open)
    }
}
