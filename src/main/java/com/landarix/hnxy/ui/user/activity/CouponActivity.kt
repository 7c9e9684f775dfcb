/*
 * Shows the user's coupons on three tabs, each backed by its own CouponListFragment. Each fragment
 * is told which status to list through an EXTRA_INT argument of 1, 2 or 3. Tabs and fragments are
 * matched purely by index, so the order the tabs are added must match the order of the fragment
 * list given to TabPagerAdapter. Selecting a tab moves the pager, and swiping the pager selects
 * the tab, keeping both in step.
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.landarix.hnxy.R
import com.landarix.hnxy.databinding.ActivityCouponBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.base.adapter.TabPagerAdapter
import com.landarix.hnxy.ui.user.fragment.CouponListFragment
import com.landarix.hnxy.widget.MyBackPackTablayout
import kotlinx.android.synthetic.main.activity_coupon.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class CouponActivity : BaseActivity<BaseViewModel, ActivityCouponBinding>() {

    override fun getTitleText() = getString(R.string.mine_coupon)

    override fun layoutId() = R.layout.activity_coupon

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.white)

        // Moves the pager to the tapped tab's index, the first half of the two-way sync.
        mtbType.setOnMyTabSelectedListener(object : MyBackPackTablayout.TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                vpContent.currentItem = tab.position
            }
        })
        // Clears any tabs the layout already holds so the three added next sit at indices 0, 1 and
        // 2.
        mtbType.removeAllTabs()
        mtbType.addNamedTab(getString(R.string.user_coupon_status_normal), true)
        mtbType.addNamedTab(getString(R.string.user_coupon_status_used), false)
        mtbType.addNamedTab(getString(R.string.user_coupon_status_invalid), false)

        // 每个状态的列表页通过 EXTRA_INT 参数区分
        val normalBundle = Bundle()
        // Only the Int branch runs here, storing EXTRA_INT = 1; a value of any type not listed
        // would be skipped without error.
        for (pair in arrayOf<Pair<String, Any>>("EXTRA_INT" to 1)) {
            when (val value = pair.second) {
                is String -> normalBundle.putString(pair.first, value)
                is Boolean -> normalBundle.putBoolean(pair.first, value)
                is Int -> normalBundle.putInt(pair.first, value)
                is Float -> normalBundle.putFloat(pair.first, value)
                is Double -> normalBundle.putDouble(pair.first, value)
                is Long -> normalBundle.putLong(pair.first, value)
            }
        }
        // Creates the fragment by class name through the activity's class loader; getConstructor()
        // needs a public no-argument constructor and throws if there is none.
        val normalFragment = FragmentFactory.loadFragmentClass(classLoader, CouponListFragment::class.java.name)
            .getConstructor().newInstance()
        normalFragment.arguments = normalBundle

        val usedBundle = Bundle()
        // Same bundle building as above, with EXTRA_INT = 2 for the second tab.
        for (pair in arrayOf<Pair<String, Any>>("EXTRA_INT" to 2)) {
            when (val value = pair.second) {
                is String -> usedBundle.putString(pair.first, value)
                is Boolean -> usedBundle.putBoolean(pair.first, value)
                is Int -> usedBundle.putInt(pair.first, value)
                is Float -> usedBundle.putFloat(pair.first, value)
                is Double -> usedBundle.putDouble(pair.first, value)
                is Long -> usedBundle.putLong(pair.first, value)
            }
        }
        val usedFragment = FragmentFactory.loadFragmentClass(classLoader, CouponListFragment::class.java.name)
            .getConstructor().newInstance()
        usedFragment.arguments = usedBundle

        val invalidBundle = Bundle()
        // EXTRA_INT = 3 here, for the third tab.
        for (pair in arrayOf<Pair<String, Any>>("EXTRA_INT" to 3)) {
            when (val value = pair.second) {
                is String -> invalidBundle.putString(pair.first, value)
                is Boolean -> invalidBundle.putBoolean(pair.first, value)
                is Int -> invalidBundle.putInt(pair.first, value)
                is Float -> invalidBundle.putFloat(pair.first, value)
                is Double -> invalidBundle.putDouble(pair.first, value)
                is Long -> invalidBundle.putLong(pair.first, value)
            }
        }
        val invalidFragment = FragmentFactory.loadFragmentClass(classLoader, CouponListFragment::class.java.name)
            .getConstructor().newInstance()
        invalidFragment.arguments = invalidBundle

        // List order normal, used, invalid maps to pager indices 0, 1, 2, matching the tab order.
        vpContent.adapter = TabPagerAdapter(supportFragmentManager, arrayOf<Fragment>(
            normalFragment,
            usedFragment,
            invalidFragment
        ).asList())
        //设置缓存数量
        vpContent.offscreenPageLimit = 3
        // Starts on index 0, the fragment holding EXTRA_INT = 1.
        vpContent.currentItem = 0
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Only page selection is needed, so the scroll callbacks stay empty.
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Mirrors a swipe onto the tab bar; ?. skips the call if no tab exists at that
                // index.
                mtbType.getTabAt(position)?.select()
            }

        })
    }
}
