/*
 * Fetches the box opening records by POSTing a JSON body, serialized from an empty read-only map,
 * to box/openrecord and parsing the raw reply into ApiResponse<BoxOpenRecord>.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxOpenRecord
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.util.HashMap

suspend fun boxOpenRecordRequest(): ApiResponse<BoxOpenRecord> {
    val map: Map<String, Any> = HashMap()
    val jsonStr = GsonUtil.toJson(map)
    val netWork = NetWork.restClient("box/openrecord", jsonStr)
    val result: String =
        netWork.service.postRaw(netWork.mUrl, netWork.jsonBody)
    return GsonUtil.fromJson(result, BoxOpenRecordTypeToken().type)
}
