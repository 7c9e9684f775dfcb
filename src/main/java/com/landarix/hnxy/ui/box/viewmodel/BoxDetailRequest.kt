/*
 * Fetches one box's details by putting its id into the box/details path, sending a GET with no
 * parameters and parsing the JSON reply via BoxDetailTypeToken.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxInfo
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.text.MessageFormat

suspend fun boxDetailRequest(boxId: String): ApiResponse<BoxInfo> {
    val url: String = MessageFormat.format("box/details/{0}", boxId)
    val netWork = NetWork.restClient(url, null)
    val result: String =
        netWork.service.get(netWork.mUrl, netWork.mParams)
    return GsonUtil.fromJson(result, BoxDetailTypeToken().type)
}
