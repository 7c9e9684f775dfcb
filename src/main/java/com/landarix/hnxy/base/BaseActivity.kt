package com.landarix.hnxy.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.landarix.hnxy.mvp.view.iface.IBaseView

/** Base of the mvp screens: sets the layout, binds its views, reads the intent, then sets up (unless already finishing). */
abstract class BaseActivity : AppCompatActivity(), IBaseView {

    protected abstract fun getContentViewId(): Int

    protected abstract fun initBundleData()

    protected abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        ButterKnife.bind(this)
        initBundleData()
        if (!isFinishing) init()
    }
}
