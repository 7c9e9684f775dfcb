/*
 * Requests a trial opening with a GET to box/{id}/open/{count}/virtual and parses the goods list
 * reply.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.Goods
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.text.MessageFormat

suspend fun openBoxPlayRequest(boxId: String, openNum: Int): ApiResponse<List<Goods>> {
    // openNum goes in as a string so MessageFormat skips locale number grouping: 1000 stays 1000,
    // not 1,000.
    val url: String = MessageFormat.format(
        "box/{0}/open/{1}/virtual",
        boxId,
        openNum.toString()
    )
    val netWork = NetWork.restClient(url, null)
    val result: String =
        netWork.service.get(netWork.mUrl, netWork.mParams)
    return GsonUtil.fromJson(result, OpenBoxPlayTypeToken().type)
}
