/*
 * Loads the data behind a box's detail screen: the box with its levels and related boxes, a paged
 * goods list filtered by box and level, and a virtual open request. setBoxAndLevel must run first,
 * because getDetail and fetchPage read the boxId and levelId fields it stores. getDetail sends
 * three GET requests at once and merges their results into one BoxInfo, which it posts to
 * boxInfoLiveData. fetchPage supplies pages to the inherited refresh-list logic. The nested
 * TypeToken classes give Gson the full generic types for parsing.
 */
package com.landarix.hnxy.ui.box.viewmodel

import android.util.ArrayMap
import androidx.lifecycle.viewModelScope
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.data.model.BoxLevel
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import java.text.MessageFormat
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.network.ExceptionHandle
import me.hgj.jetpackmvvm.util.GsonUtil

class BoxDetailViewModel : BaseRefreshListViewModel<Goods>() {
    val boxInfoLiveData = UnPeekLiveData<BoxInfo>()
    val goodsListLiveData = UnPeekLiveData<List<Goods>>()
    /**
     * Set to false when the box request fails, so the screen can react to a failed detail load.
     */
    val failedLiveData = UnPeekLiveData<Boolean>()
    /**
     * Stays empty until setBoxAndLevel is called, and every detail and page request sends it.
     */
    private var boxId = ""
    /**
     * Only setBoxAndLevel can change it, and it may be null.
     */
    var levelId: String? = ""
        private set
    /**
     * Uses its own boxId argument, not the field. For example, boxId "7" and openNum 3 give
     * "box/7/open/3/virtual". openNum is converted to a string first so MessageFormat does not
     * apply locale grouping, which would turn 1000 into "1,000".
     */
    fun openBoxPlay(boxId: String, openNum: Int) {
        val url = MessageFormat.format("box/{0}/open/{1}/virtual", boxId, openNum.toString())
        // requestNet receives the parsed response together with goodsListLiveData as its target.
        requestNet({
            val client = NetWork.restClient(url, null)
            val response = client.service.get(client.mUrl, client.mParams)
            GsonUtil.fromJson<ApiResponse<List<Goods>>>(
                response,
                GoodsListTypeToken().getType()
            )
        }, goodsListLiveData)

    }


    fun getDetail() {
        viewModelScope.launch {
            // The dialog opened here is dismissed only after all three requests have been awaited.
            loadingChange.showDialog.postValue("")
            // Win rate, more boxes and box info are fetched concurrently
            val levelsJob = async {
                // runCatching turns a failure into a Result, so the async completes normally and
                // does not cancel the parent coroutine or its sibling requests.
                runCatching {
                    NetWork.restClient("box/winRate", ArrayMap<String, Any>().apply {
                        put("boxId", boxId)
                    }).run {
                        service.get(mUrl, mParams)
                    }.run {
                        GsonUtil.fromJson<ApiResponse<List<BoxLevel>>>(
                            this,
                            BoxLevelListTypeToken().getType()
                        )
                    }
                }
            }
            val moreBoxJob = async {
                runCatching {
                    NetWork.restClient("box/moreBox", ArrayMap<String, Any>().apply {
                        put("boxId", boxId)
                    }).run {
                        service.get(mUrl, mParams)
                    }.run {
                        GsonUtil.fromJson<ApiResponse<List<BoxInfo>>>(
                            this,
                            BoxInfoListTypeToken().getType()
                        )
                    }
                }
            }
            val boxjob = async {
                runCatching {
                    NetWork.restClient("box/userCount", ArrayMap<String, Any>().apply {
                        put("boxId", boxId)
                    }).run {
                        service.get(mUrl, mParams)
                    }.run {
                        GsonUtil.fromJson<ApiResponse<BoxInfo>>(
                            this,
                            BoxInfoTypeToken().getType()
                        )
                    }
                }
            }
            // All three calls are already running, so the total wait is set by the slowest one,
            // not by the sum.
            val levelsResult = levelsJob.await()
            val moreBoxResult = moreBoxJob.await()
            val boxjobResult = boxjob.await()
            loadingChange.dismissDialog.postValue(false)

            // Only the userCount result decides success or failure. If the levels or moreBox calls
            // fail, those fields are simply left null.
            boxjobResult.onSuccess {
                // The level list is cast to MutableList so a synthetic "all" level can be inserted
                // at index 0. For example, three levels from the server become four tabs with
                // "all" first.
                it.data?.let { box ->
                    val levelList = levelsResult.getOrNull()?.data as MutableList<BoxLevel>?
                    levelList?.add(
                        0, BoxLevel(
                            null,
                            null,
                            null,
                            MphApplcation.instance.getString(R.string.hsb_all),
                            null,
                            null,
                            R.mipmap.hsb_all, R.mipmap.hsb_all_sel, 100.0
                        )
                    )
                    box.levels = levelList
                    box.moreBox = moreBoxResult.getOrNull()?.data?.toMutableList()
                    // id is copied from boxId, which must not be null at this point.
                    box.id = box.boxId!!
                    boxInfoLiveData.value = box
                }
            }.onFailure {
                loadingChange.dismissDialog.postValue(false)
                ToastUtils.showShort(ExceptionHandle.handleException(it).errorMsg)
                failedLiveData.value = false
            }
        }
    }

    fun setBoxAndLevel(boxId: String, levelId: String?) {
        this.boxId = boxId
        this.levelId = levelId
    }

    /**
     * Sends a raw JSON POST built from the base class's pageIndex, a fixed page size of 20, and
     * the stored boxId and levelId.
     */
    override suspend fun fetchPage(): ApiResponse<PagerResponse<Goods>> {
        val json = GsonUtil.toJson(ArrayMap<String, Any?>().apply {
            put("pageIndex", pageIndex)
            put("pageSize", 20)
            put("boxId", boxId)
            put("levelId", levelId)
        })
        val client = NetWork.restClient("box/goodsDetail",json)
        val response = client.service.postRaw(client.mUrl, client.jsonBody)
        return GsonUtil.fromJson(response, GoodsPageTypeToken().getType())
    }

    /**
     * The subclasses keep the generic arguments available at runtime, which Gson needs because
     * type erasure would otherwise remove them.
     */
    class GoodsPageTypeToken : TypeToken<ApiResponse<PagerResponse<Goods>>>()
    class GoodsListTypeToken : TypeToken<ApiResponse<List<Goods>>>()
    class BoxLevelListTypeToken : TypeToken<ApiResponse<List<BoxLevel>>>()
    class BoxInfoListTypeToken : TypeToken<ApiResponse<List<BoxInfo>>>()
    class BoxInfoTypeToken : TypeToken<ApiResponse<BoxInfo>>()
}
