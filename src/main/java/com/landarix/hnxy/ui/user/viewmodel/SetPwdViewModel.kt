/*
 * Sends a password change to mine/updatepwd and exposes the Boolean outcome through result.
 * changePwd builds the JSON body. requestNet then runs the call and routes the parsed ApiResponse
 * into pwdResult.
 */
package com.landarix.hnxy.ui.user.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class SetPwdViewModel : BaseViewModel() {

    /**
     * The backing field is private, and views observe it through the result getter.
     */
    private val pwdResult = UnPeekLiveData<Boolean>()
    val result: UnPeekLiveData<Boolean>
        get() = pwdResult

    /**
     * 修改密码
     * 请求体:
     * oldPwd	string	旧密码
     * newPwd	string	新密码
     */
    fun changePwd(oldPwd: String, newPwd: String?) {
        val map = HashMap<String, String?>()

        map["oldPwd"] = oldPwd
        map["newPwd"] = newPwd
        requestNet({
            val json = GsonUtil.toJson(map)
            val client = NetWork.restClient("mine/updatepwd", json)
            val res = client.service.postRaw(client.mUrl, client.jsonBody)
            // The lambda's last expression is the ApiResponse that requestNet receives.
            GsonUtil.fromJson<ApiResponse<Boolean>>(res, BooleanTypeToken().type)
        }, pwdResult)
    }
}
