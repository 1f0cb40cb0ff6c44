package com.syvara.core

import com.elvitra.maitang.api.ApiService
import com.elvitra.maitang.util.UserPrefs
import com.syvara.core.app.net.NetObserver
import com.syvara.core.app.net.ResponseFunction
import com.syvara.core.app.net.RetrofitManager
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.NetConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val server = MockWebServer()
    private lateinit var api: ApiService

    @Before
    fun setUp() {
        server.start()
        api = RetrofitManager().apply { setBaseUrl(server.url("/server-api/").toString()) }
            .create(ApiService::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun requestCarriesSessionHeaders() {
        UserPrefs.token = "token-1"
        UserPrefs.street = "330106001"
        UserPrefs.communityId = "c-7"
        server.enqueue(MockResponse().setBody("""{"code":200,"success":true,"message":"ok","data":"v"}"""))

        val data = api.validateUser(emptyMap()).map(ResponseFunction()).blockingFirst()

        assertEquals("v", data)
        val request = server.takeRequest()
        assertEquals("/server-api/v1/user/validate", request.path)
        assertEquals("token-1", request.getHeader(NetConfig.tokenKey))
        assertEquals("330106001", request.getHeader(NetConfig.streetCodeKey))
        assertEquals("c-7", request.getHeader(NetConfig.communityIdKey))
        assertEquals(NetConfig.platformAndroid, request.getHeader(NetConfig.systemHeaderKey))
    }

    @Test
    fun observerHandsOnResponseAndLogsErrors() {
        server.enqueue(MockResponse().setBody("""{"code":500,"success":false,"message":"refused"}"""))
        server.enqueue(MockResponse().setResponseCode(502))
        val handled = mutableListOf<BaseResponse<Any>?>()
        var errors = 0
        val observer = { object : NetObserver<BaseResponse<Any>>() {
            override fun handleResponse(response: BaseResponse<Any>?) { handled.add(response) }
            override fun onError(throwable: Throwable) { super.onError(throwable); errors++ }
        } }

        api.validateUser(emptyMap()).blockingSubscribe(observer())
        api.validateUser(emptyMap()).blockingSubscribe(observer())

        // a failed envelope reaches handleResponse, which decides; an HTTP error goes to onError
        assertEquals("refused", handled.single()!!.message)
        assertTrue(!handled.single()!!.isSuccess)
        assertNull(handled.single()!!.data)
        assertEquals(1, errors)
    }
}
