/*
 * Opens a box through a GET to box/{id}/open/{count} and parses the returned goods into
 * ApiResponse<List<Goods>>.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.Goods
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.text.MessageFormat

suspend fun openBoxRequest(boxId: String, openNum: Int): ApiResponse<List<Goods>> {
    // The count is passed as a string, which keeps MessageFormat's locale number formatting out of
    // the path.
    val url: String =
        MessageFormat.format("box/{0}/open/{1}", boxId, openNum.toString())
    val netWork = NetWork.restClient(url, null)
    val result: String =
        netWork.service.get(netWork.mUrl, netWork.mParams)
    return GsonUtil.fromJson(result, OpenBoxTypeToken().type)
}
