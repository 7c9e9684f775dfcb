/*
 * Fetches every box with a GET to box/all and parses the reply into ApiResponse<List<BoxInfo>> via
 * ListAllBoxTypeToken.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxInfo
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

suspend fun listAllBoxRequest(): ApiResponse<List<BoxInfo>> {
    // No query parameters.
    val netWork = NetWork.restClient("box/all", null)
    val result: String =
        netWork.service.get(netWork.mUrl, netWork.mParams)
    return GsonUtil.fromJson(result, ListAllBoxTypeToken().type)
}
