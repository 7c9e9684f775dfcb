package me.hgj.jetpackmvvm.base

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import me.hgj.jetpackmvvm.ext.lifecycle.KtxLifeCycleCallBack

open class BaseApp : Application(), ViewModelStoreOwner {

    private val mAppViewModelStore = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore = mAppViewModelStore

    override fun onCreate() {
        super.onCreate()
        Ktx.app = this
        registerActivityLifecycleCallbacks(KtxLifeCycleCallBack())
    }

    /**
     * App-scoped view models (one store for the whole process)
     */
    fun getAppViewModelProvider(): ViewModelProvider =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))

    /**
     * A server error code that concerns the whole app (401 from an answer); the app reacts to it.
     */
    open fun onErrorCode(code: Int) {}
}
