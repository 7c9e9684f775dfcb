/*
 * Gives a tab layout a tab's title and its icon resources for the selected and unselected states.
 */
package com.landarix.hnxy.data.model

import com.flyco.tablayout.listener.CustomTabEntity

data class TabEntity(val title: String, val unSelectedIcon: Int, val selectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle() = title
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabUnselectedIcon() = unSelectedIcon
}
