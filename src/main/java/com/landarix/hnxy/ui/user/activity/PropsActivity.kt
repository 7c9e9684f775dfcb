/*
 * Shows three pages of PropsListFragment, built with an "EXTRA_INT" argument of 1, 2 and 3, under
 * a tab bar with one tab per page. Tabs and pages are tied by index in both directions: selecting
 * a tab moves the ViewPager, and swiping the ViewPager selects the tab. Because of this, the tab
 * order and the fragment order must match. newPropsFragment packs each page's pairs into a Bundle.
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.widget.MyBackPackTablayout
import com.landarix.hnxy.databinding.ActivityPropsBinding
import com.landarix.hnxy.ui.base.adapter.TabPagerAdapter
import com.landarix.hnxy.ui.user.fragment.PropsListFragment
import com.landarix.hnxy.app.ext.FragmentListUtils
import kotlinx.android.synthetic.main.activity_props.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class PropsActivity : BaseActivity<BaseViewModel, ActivityPropsBinding>() {

    override fun layoutId(): Int = R.layout.activity_props

    override fun getTitleText(): String {
        return getString(R.string.my_props)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.white)
        // The tab's position is used directly as the page index.
        mtbType.setOnMyTabSelectedListener(object : MyBackPackTablayout.TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                vpContent.currentItem = tab.position
            }
        })
        // Clears any existing tabs so the three added below sit at positions 0, 1 and 2, matching
        // the three fragments.
        mtbType.removeAllTabs()
        mtbType.addNamedTab(getString(R.string.user_coupon_status_normal), true)
        mtbType.addNamedTab(getString(R.string.user_coupon_status_used), false)
        mtbType.addNamedTab(getString(R.string.user_coupon_status_invalid), false)
        vpContent.adapter =
            TabPagerAdapter(supportFragmentManager, FragmentListUtils.toList(
                newPropsFragment("EXTRA_INT" to 1),
                newPropsFragment("EXTRA_INT" to 2),
                newPropsFragment("EXTRA_INT" to 3),
            ))
        // With three pages, no page is more than two away from another, so a limit of 3 keeps
        // every page alive while swiping.
        vpContent.offscreenPageLimit = 3
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // getTabAt returns null for a position with no tab, and the safe call then does
                // nothing.
                mtbType.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    // Creates the fragment through the FragmentFactory with the given pairs as its arguments
    private fun newPropsFragment(vararg args: Pair<String, Any?>): Fragment {
        // Values of any type not matched below, including null, are left out of the Bundle without
        // error. For example, "EXTRA_INT" to 1 matches Int and becomes putInt("EXTRA_INT", 1).
        val bundle = Bundle()
        for (pair in args) {
            when (val value = pair.second) {
                is String -> bundle.putString(pair.first, value)
                is Boolean -> bundle.putBoolean(pair.first, value)
                is Int -> bundle.putInt(pair.first, value)
                is Float -> bundle.putFloat(pair.first, value)
                is Double -> bundle.putDouble(pair.first, value)
                is Long -> bundle.putLong(pair.first, value)
            }
        }
        // PropsListFragment needs a public no-argument constructor, because getConstructor()
        // throws otherwise.
        val fragment = FragmentFactory.loadFragmentClass(classLoader, PropsListFragment::class.java.name)
            .getConstructor().newInstance()
        fragment.arguments = bundle
        return fragment
    }

}
