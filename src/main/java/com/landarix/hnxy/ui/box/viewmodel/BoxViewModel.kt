/*
 * Holds the box screen's observable state and starts each network call, feeding results into the
 * LiveData fields the UI observes. List, detail and open-record loads write to boxList, boxDetail
 * and boxOpenRecords. All three open operations write to goodsList, so an observer sees their
 * results in one shared stream. Only openBox and openBuyBox report failures into errorCode.
 */
package com.landarix.hnxy.ui.box.viewmodel

import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.data.model.BoxOpenRecordContent
import com.landarix.hnxy.data.model.Goods
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNet

class BoxViewModel : BaseViewModel() {
    //盲盒列表
    val boxList = UnPeekLiveData<List<BoxInfo>>()
    /**
     * Passed to requestNet alongside boxList in listAllBox, and no other method here writes it.
     */
    val boxListLoaded = UnPeekLiveData<Boolean>()

    //盲盒信息详情
    val boxDetail = UnPeekLiveData<BoxInfo>()

    //盲盒开箱记录
    val boxOpenRecords = UnPeekLiveData<List<BoxOpenRecordContent>>()

    //获得的商品列表 对于开箱和购买
    val goodsList = UnPeekLiveData<List<Goods>>()

    //默认业务异常错误码
    val errorCode = UnPeekLiveData<Int>()

    //打开盲盒
    fun openBox(boxId: String, openNum: Int) {
        request({
            openBoxRequest(boxId, openNum)
        }, {
            goodsList.value = it
        }, {
            // Error code 1005 skips the toast with the message; errorCode is still set for every
            // failure, 1005 included.
            if (it.errCode != 1005) {
                ToastUtils.showShort(it.errorMsg)
            }
            errorCode.value = it.errCode
        }, true)
    }

    //列出所有盲盒

    fun listAllBox() {
        requestNet({ listAllBoxRequest() }, boxList, false, false, boxListLoaded)
    }

    //打开盲盒试玩
    fun openBoxPlay(boxId: String, openNum: Int) {
        // Unlike openBox and openBuyBox, a failure here leaves errorCode untouched.
        requestNet({ openBoxPlayRequest(boxId, openNum) }, goodsList)
    }

    //正式开奖
    fun openBuyBox(boxId: String, openNum: Int) {
        request({
            openBuyBoxRequest(boxId, openNum)
        }, {
            goodsList.value = it
        }, {
            // Same error handling as openBox: 1005 skips the toast, errorCode is always set.
            if (it.errCode != 1005) {
                ToastUtils.showShort(it.errorMsg)
            }
            errorCode.value = it.errCode
        }, true)
    }

    fun loadBoxDetail(boxId: String) {
        requestNet({ boxDetailRequest(boxId) }, boxDetail)
    }

    fun loadBoxOpenRecord() {
        // Failures are dropped silently. A null response posts null to boxOpenRecords, because
        // it?.boxOpens yields null.
        request({ boxOpenRecordRequest() }, { boxOpenRecords.value = it?.boxOpens }, { _ -> })
    }
}
