/*
 * Serves fragments and their titles to a view pager by position. Both lists are read at the same
 * index, so titles needs an entry for every fragment; only the page on screen is resumed.
 */
package com.landarix.hnxy.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fragments with their titles. */
class SimpeViewPaperAdaper(activity: FragmentActivity, private val fragments: List<Fragment>, private val titles: List<String>) :
    FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = titles[position]
}
