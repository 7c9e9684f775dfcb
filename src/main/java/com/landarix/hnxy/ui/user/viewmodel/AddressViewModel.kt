/*
 * Lists, saves, deletes and sets the default member address through REST calls, publishing each
 * outcome to the UnPeekLiveData fields that views observe. Each action builds a client for a
 * relative URL and calls the matching service verb. It parses the raw response with Gson into an
 * ApiResponse, using a private TypeToken subclass, inside the framework's request or requestNet
 * wrapper. Saving and deleting both report to saveResult, so an observer cannot tell which one
 * finished.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.Address
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.text.MessageFormat

class AddressViewModel : BaseViewModel() {
    /**
     * Shared by addAddress and deleteAddress.
     */
    val saveResult = UnPeekLiveData<Boolean>()
    val setDefaultResult = UnPeekLiveData<Boolean>()
    /**
     * Set to null when listing fails, which lets the view tell a failed load apart from an empty
     * list.
     */
    val addressList = UnPeekLiveData<List<Address>?>()

    fun listAddress() {
        request({
            val url = "app/memberAddress/list"
            val client = NetWork.restClient(url, null)
            client.service.get(client.mUrl, client.mParams).let {
                GsonUtil.fromJson<ApiResponse<List<Address>>>(
                    it,
                    ListAddressTypeToken().type
                )
            }
        }, {
            addressList.value = it
        }, {
            addressList.value = null
        }, false)
    }

    fun addAddress(
        id: Int?,
        userName: String,
        phone: String,
        area: String,
        detailAddress: String,
        isDefault: Boolean,
        provinceCode: String,
        cityCode: String,
        countyCode: String
    ) {
        // The id key is added only when id is non-null, so a new address is posted without one.
        val map = hashMapOf<String, Any>().apply {
            put("userName", userName)
            put("phoneNumber", phone)
            put("area", area)
            put("detaileAddress", detailAddress)
            put("isDefault", isDefault)
            put("provinceCode", provinceCode)
            put("cityCode", cityCode)
            put("countyCode", countyCode)
            id?.let {
                put("id", it)
            }
        }
        requestNet({
            val json = GsonUtil.toJson(map)
            val url = "app/memberAddress/insertOrUpdate"
            val client = NetWork.restClient(url, json)
            client.service.postRaw(client.mUrl, client.jsonBody)
                .let {
                    GsonUtil.fromJson<ApiResponse<Boolean>>(it, AddAddressTypeToken().type)
                }
        }, saveResult)
    }

    /**
     * Subclassing TypeToken keeps the generic argument available at runtime, which erasure would
     * otherwise drop before Gson parses the response.
     */
    private class AddAddressTypeToken : TypeToken<ApiResponse<Boolean>>()

    fun deleteAddress(id: Int?) {
        requestNet({
            // The id is formatted as a string because MessageFormat would render the number 1234
            // as "1,234" with grouping; a null id becomes the text "null".
            val url = MessageFormat.format("app/memberAddress/{0}", id.toString())
            val client = NetWork.restClient(url, null)
            client.service.delete(client.mUrl, client.mParams).let {
                GsonUtil.fromJson<ApiResponse<Boolean>>(it, DeleteAddressTypeToken().type)
            }
        }, saveResult)
    }

    private class DeleteAddressTypeToken : TypeToken<ApiResponse<Boolean>>()

    fun setDefault(id: Int) {
        requestNet({
            // The id is passed as a string for the same reason: it keeps a value like 1234 free of
            // grouping separators in the path.
            val url = MessageFormat.format("app/memberAddress/setDefault/{0}", id.toString())
            val client = NetWork.restClient(url, null)
            client.service.post(client.mUrl, client.mParams).let {
                GsonUtil.fromJson<ApiResponse<Boolean>>(it, SetDefaultAddressTypeToken().type)
            }
        }, setDefaultResult)
    }

    private class SetDefaultAddressTypeToken : TypeToken<ApiResponse<Boolean>>()

    private class ListAddressTypeToken : TypeToken<ApiResponse<List<Address>?>>()
}
