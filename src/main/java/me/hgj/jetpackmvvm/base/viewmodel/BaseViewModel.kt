package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData

open class BaseViewModel : ViewModel() {

    val loadingChange = UiLoadingChange()

    class UiLoadingChange {
        //显示加载框
        val showDialog = UnPeekLiveData<String>()
        //隐藏
        val dismissDialog = UnPeekLiveData<Boolean>()
    }
}
