/*
 * Inflates the goods_present layout and registers the activity itself as the click listener for
 * tvGet.
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import android.view.View
import com.landarix.hnxy.R
import com.landarix.hnxy.databinding.GoodsPresentBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import kotlinx.android.synthetic.main.goods_present.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 描述　:新人有礼
 */
class GoodsPresentActivity : BaseActivity<BaseViewModel, GoodsPresentBinding>(),
    View.OnClickListener {

    override fun layoutId(): Int {
        return R.layout.goods_present
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvGet.setOnClickListener(this)
    }

    /**
     * tvGet is the only view registered here, so every call comes from a tap on it.
     */
    override fun onClick(v: View?) {

    }
}
