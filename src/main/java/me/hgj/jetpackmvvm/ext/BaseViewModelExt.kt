package me.hgj.jetpackmvvm.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.BaseApp
import me.hgj.jetpackmvvm.base.Ktx
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.network.BaseResponse
import me.hgj.jetpackmvvm.network.ExceptionHandle

/**
 * Runs block on IO; success gets the data of an answer whose isSucces() holds, error gets every
 * other answer or failure as an AppException. An answer with code 401 is reported to the app.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<out T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
) {
    viewModelScope.launch {
        if (isShowDialog) loadingChange.showDialog.postValue(loadingMessage)
        val result = runCatching {
            val response = withContext(Dispatchers.IO) { block() }
            if (!response.isSucces) {
                if (response.responseCode == 401) (Ktx.app as? BaseApp)?.onErrorCode(401)
                throw AppException(response.responseCode, response.responseMsg ?: "")
            }
            response.responseData
        }
        if (isShowDialog) loadingChange.dismissDialog.postValue(false)
        result.onSuccess(success).onFailure { error(ExceptionHandle.handleException(it)) }
    }
}

/**
 * The app's form: the data goes to liveData; a failure is toasted (isShowError) and posts true
 * to errorLiveData.
 */
fun <T> BaseViewModel.requestNet(
    block: suspend () -> BaseResponse<out T>,
    liveData: MutableLiveData<T>,
    isShowDialog: Boolean = true,
    isShowError: Boolean = true,
    errorLiveData: MutableLiveData<Boolean>? = null
) = request(block, { liveData.value = it }, {
    if (isShowError) ToastUtils.showShort(it.errorMsg)
    errorLiveData?.value = true
}, isShowDialog)
