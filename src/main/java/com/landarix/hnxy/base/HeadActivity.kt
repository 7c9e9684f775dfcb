/*
 * Puts a white title bar with a back arrow above each mvp screen's own layout, and prepares an
 * ImmersionBar for the screen.
 */
package com.landarix.hnxy.base

import android.graphics.Color
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.landarix.hnxy.R

/** An mvp screen under a title bar with a back arrow. */
abstract class HeadActivity : BaseActivity() {

    protected lateinit var mActionBar: Toolbar

    protected lateinit var mImmersionBar: ImmersionBar

    /**
     * BaseActivity.onCreate calls this with the screen's layout, so mActionBar and mImmersionBar
     * are set before initBundleData and init run. The screen's layout is inflated into a vertical
     * LinearLayout below the toolbar. The arrow icon comes from the theme's homeAsUpIndicator.
     */
    override fun setContentView(layoutResID: Int) {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        mActionBar = Toolbar(this)
        mActionBar.setBackgroundColor(Color.WHITE)
        val attrs = obtainStyledAttributes(intArrayOf(R.attr.homeAsUpIndicator))
        mActionBar.navigationIcon = attrs.getDrawable(0)
        attrs.recycle()
        mActionBar.setNavigationOnClickListener { onBackPressed() }
        root.addView(mActionBar)
        layoutInflater.inflate(layoutResID, root)
        super.setContentView(root)
        mImmersionBar = ImmersionBar.with(this)
    }
}
