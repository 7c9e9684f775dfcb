package com.landarix.hnxy.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.gyf.immersionbar.ImmersionBar

/** Base of the mvp tabs and pages: inflates the layout, binds its views, then sets up. */
abstract class BaseFragment : Fragment() {

    protected abstract fun getContentViewLayoutID(): Int

    protected abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getContentViewLayoutID(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ButterKnife.bind(this, view)
        initView()
    }

    /** A transparent status bar, with dark text when [darkText]. */
    protected fun isTransparentStatusAndTextColor(darkText: Boolean) {
        ImmersionBar.with(requireActivity()).transparentStatusBar().statusBarDarkFont(darkText).init()
    }
}
