/*
 * Holds one observable integer, tabIndex, which screens can post to and observe.
 */
package com.landarix.hnxy.ui.common.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData

class MainViewModel : BaseViewModel() {
    //各Tab的角标
    val tabIndex = UnPeekLiveData<Int>()
}
