/*
 * Adapts a server reply of state, message and data to BaseResponse, where success means state is
 * exactly 1.
 */
package me.hgj.jetpackmvvm.net.data

import me.hgj.jetpackmvvm.network.BaseResponse

data class ApiResponse<T>(
    var state: Int,
    var message: String,
    var data: T
):BaseResponse<T>(){
    override fun getResponseData(): T = data
    override fun getResponseCode(): Int = state
    override fun getResponseMsg(): String = message
    override fun isSucces(): Boolean  = state == 1
}
