/*
 * Shows BoxListFragment twice in a swipeable pager, the two differing only in their EXTRA_INT
 * argument. initView builds both through newFragment, gives them to TabPagerAdapter and ties the
 * tab strip to the same pager, so fragment order must match title order. An intent delivered again
 * to the running activity picks the visible page in onNewIntent.
 */
package com.landarix.hnxy.ui.user.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.base.viewmodel.CommonViewModel
import kotlinx.android.synthetic.main.activity_my_goods.*
import com.landarix.hnxy.databinding.ActivityMyGoodsBinding
import com.landarix.hnxy.ui.base.adapter.TabPagerAdapter
import com.landarix.hnxy.ui.user.fragment.BoxListFragment

class MyBoxActivity : BaseActivity<CommonViewModel, ActivityMyGoodsBinding>() {

    override fun layoutId(): Int {
        return R.layout.activity_my_goods
    }

    override fun getTitleText(): String {
        return getString(R.string.title_my_box)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.theme_green_second)
        // Index 0 gets EXTRA_INT 1 and index 1 gets 2; these values are fragment arguments, not
        // page positions.
        val fragments = listOf<Fragment>(
                newFragment<BoxListFragment>("EXTRA_INT" to 1),
                newFragment<BoxListFragment>("EXTRA_INT" to 2))
        vpGoods.adapter = TabPagerAdapter(supportFragmentManager, fragments)
        vpGoods.offscreenPageLimit = 2
        sslGoods.setViewPager(vpGoods, arrayOf(getString(R.string.tab_unopen), getString(R.string.tab_completed)))
        vpGoods.currentItem = 0

        mViewModel.getBanner(2)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // getIntExtra never returns null, so the let only skips a null intent. A missing extra
        // yields 0, the first page, while 1 selects the second.
        intent?.getIntExtra("EXTRA_INT", 0)?.let {
            vpGoods.currentItem = it
        }
    }

    // Creates the fragment through FragmentFactory and passes the supported argument types in its bundle.
    private inline fun <reified T : Fragment> newFragment(vararg params: Pair<String, Any>): T {
        val bundle = Bundle()
        params.forEach {
            // Values of any other type match no branch and are dropped.
            when (val value = it.second) {
                is String -> bundle.putString(it.first, value)
                is Boolean -> bundle.putBoolean(it.first, value)
                is Int -> bundle.putInt(it.first, value)
                is Float -> bundle.putFloat(it.first, value)
                is Double -> bundle.putDouble(it.first, value)
                is Long -> bundle.putLong(it.first, value)
            }
        }
        // Needs a public no-argument constructor or newInstance throws.
        val fragment = FragmentFactory.loadFragmentClass(classLoader, T::class.java.name)
                .getConstructor().newInstance()
        fragment.arguments = bundle
        return fragment as T
    }

}
