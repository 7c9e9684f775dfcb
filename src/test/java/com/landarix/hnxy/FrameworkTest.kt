/*
 * Checks the rules of the jetpackmvvm request layer through Robolectric against TestApp's HTTP
 * server. Helpers build a NetWork rest client for a path, call the raw service and parse the body
 * into an ApiResponse with GsonUtil. Most tests hand such a suspend lambda to
 * BaseViewModel.request or requestNet, then poll with Ui.waitFor because answers arrive
 * asynchronously. The paging test subclasses BaseRefreshListViewModel and steers its pageIndex.
 * The 401 test needs its order: the user info call must fail before a token is stored in MMKV and
 * succeed after.
 */
package com.landarix.hnxy

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.data.model.UserInfo
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import com.tencent.mmkv.MMKV
import me.hgj.jetpackmvvm.app.ConfigKey
import me.hgj.jetpackmvvm.app.Configurator
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.util.GsonUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The framework's rules the jobs rest on: requests, loading signals, errors, 401, token header, paging, configuration. */
@RunWith(RobolectricTestRunner::class)
class FrameworkTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh BaseViewModel
     * and fresh loadingChange signals.
     */
    private val vm = BaseViewModel()

    /**
     * The cast to a nullable Map selects the map overload of restClient, giving a GET with no
     * parameters; the TypeToken keeps the generic UserInfo type past erasure.
     */
    private suspend fun userInfo(): ApiResponse<UserInfo> {
        val client = NetWork.restClient("mine/userinfo", null as Map<String, Any>?)
        return GsonUtil.fromJson(client.service.get(client.mUrl, client.mParams), object : TypeToken<ApiResponse<UserInfo>>() {}.type)
    }

    /**
     * Posts a JSON login body through postRaw; on success the ApiResponse data is the token. Only
     * the password varies, so the same helper drives both the success and the failure case.
     */
    private suspend fun login(password: String): ApiResponse<String> {
        val client = NetWork.restClient("mine/new/login", GsonUtil.toJson(mapOf("loginType" to 2, "tel" to "13800138000", "password" to password)))
        return GsonUtil.fromJson(client.service.postRaw(client.mUrl, client.jsonBody), object : TypeToken<ApiResponse<String>>() {}.type)
    }

    @Test
    fun requestNetPostsDataAndLoadingSignals() {
        // requestNet posts the response data here, so a non-null value marks completion.
        val token = UnPeekLiveData<String>()
        val shown = mutableListOf<String>(); var dismissed = false
        // Show and dismiss events are collected to check that a single request opens the loading
        // dialog once and closes it.
        vm.loadingChange.showDialog.observeForever { shown += it }
        vm.loadingChange.dismissDialog.observeForever { dismissed = true }
        vm.requestNet({ login("abc12345") }, token)
        Ui.waitFor("token") { token.value != null }
        assertTrue(token.value!!.isNotEmpty())
        assertEquals(1, shown.size); assertTrue(dismissed)
    }

    @Test
    fun failedAnswerGoesToTheErrorPathAndErrorLiveData() {
        var error: AppException? = null
        // Wrong credentials make the server answer with a failure state, which request turns into
        // an AppException for the error lambda instead of the success lambda.
        vm.request({ login("wrong") }, { fail("no success expected") }, { error = it })
        Ui.waitFor("error") { error != null }
        assertEquals("手机号或密码错误", error!!.errorMsg)
        val data = UnPeekLiveData<String>(); val failed = UnPeekLiveData<Boolean>()
        // The two booleans after data are followed by an error LiveData; on failure it receives
        // true and data stays null.
        vm.requestNet({ login("wrong") }, data, false, false, failed)
        Ui.waitFor("errorLiveData") { failed.value == true }
        assertNull(data.value)
    }

    @Test
    fun tokenHeaderOpensLoginOnlyPathsAndA401IsReported() {
        val app = Ui.appViewModel()
        val codes = mutableListOf<Int>()
        app.errorCodeLiveData.observeForever { codes += it }
        var error: AppException? = null
        // No token is stored yet, so the login-only path is refused, and both the error lambda and
        // the app-wide code stream must see 401 exactly once.
        vm.request({ userInfo() }, { fail("logged out") }, { error = it })
        Ui.waitFor("401") { error != null && codes.isNotEmpty() }
        assertEquals(401, error!!.errCode); assertEquals(listOf(401), codes)

        var token: String? = null
        vm.request({ login("abc12345") }, { token = it })
        Ui.waitFor("login") { token != null }
        // The token stored under this MMKV key is what the next request sends in its header;
        // without it the second user info call fails like the first.
        MMKV.defaultMMKV().encode("key_userToken", token)
        var user: UserInfo? = null
        vm.request({ userInfo() }, { user = it })
        Ui.waitFor("user info") { user != null }
        assertEquals("13800138000", user!!.tel)
    }

    /**
     * fetchPage is the only hook. The base class decides from the response whether to advance
     * pageIndex and whether to post to listLiveData and resultCodeLiveData.
     */
    class GoodsPages : BaseRefreshListViewModel<Goods>() {
        var pageSize = 2
        override suspend fun fetchPage(): ApiResponse<PagerResponse<Goods>> {
            val client = NetWork.restClient("app/goods/list", mapOf<String, Any>("pageIndex" to pageIndex, "pageSize" to pageSize))
            return GsonUtil.fromJson(client.service.get(client.mUrl, client.mParams), object : TypeToken<ApiResponse<PagerResponse<Goods>>>() {}.type)
        }
    }

    @Test
    fun pagingAdvancesOnSuccessRestartsOnRefreshAndIgnores10086() {
        val pages = GoodsPages()
        val states = mutableListOf<Boolean>()
        val codes = mutableListOf<Int>()
        pages.listLiveData.observeForever { states += it.isSuccess }
        pages.resultCodeLiveData.observeForever { codes += it }
        pages.loadData(true)
        Ui.waitFor("page 1") { states.size == 1 }
        assertEquals(2, pages.pageIndex)
        assertTrue(pages.listLiveData.value!!.hasMore)
        pages.loadData(false)
        Ui.waitFor("page 2") { states.size == 2 }
        assertEquals(3, pages.pageIndex)
        assertFalse(pages.listLiveData.value!!.isRefresh)

        // Page 99 is past the end, and the server answers with code 10086. Nothing is posted to
        // listLiveData or resultCodeLiveData, and pageIndex stays 99; the two 0 codes come from
        // the two successful loads.
        pages.pageIndex = 99
        pages.loadData(false)
        Ui.idle(1500)
        assertEquals("10086 leaves the list alone", 2, states.size)
        assertEquals(listOf(0, 0), codes)
        assertEquals(99, pages.pageIndex)

        // A refresh starts again from page 1 even though pageIndex is 99, so after success
        // pageIndex is 2 and isRefresh is true.
        pages.loadData(true)
        Ui.waitFor("refresh") { states.size == 3 }
        assertEquals(2, pages.pageIndex)
        assertTrue(pages.listLiveData.value!!.isRefresh)
    }

    @Test
    fun configuratorRules() {
        val configurator = Configurator.getInstance()
        assertEquals(TestApp.server.baseUrl(), configurator.getConfiguration<String>(ConfigKey.API_HOST))
        try { configurator.getConfiguration<Any>("missing"); fail() } catch (e: NullPointerException) { assertEquals("missing IS NULL", e.message) }
        // CONFIGS is static, so the finally block must restore CONFIG_READY; otherwise later tests
        // in the same process would fail their lookups.
        Configurator.CONFIGS[ConfigKey.CONFIG_READY] = false
        try {
            try { configurator.getConfiguration<Any>(ConfigKey.API_HOST); fail() } catch (e: RuntimeException) { assertEquals("Configuration is not ready,call configure()", e.message) }
        } finally {
            Configurator.CONFIGS[ConfigKey.CONFIG_READY] = true
        }
    }
}
