/*
 * Checks the network layer against an OkHttp MockWebServer that answers with queued responses, one
 * per request, in the order they were enqueued. setUp builds an ApiService through RetrofitManager
 * with the mock server's /server-api/ address as its base. The tests cover three things: the
 * session headers each request carries, how NetObserver separates a failed reply envelope from an
 * HTTP error, and how MineViewModel turns both kinds of failure into null LiveData values while
 * showing a toast.
 */
package com.syvara.core

import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.api.ApiService
import com.elvitra.maitang.data.bean.UpDateBean
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.quavivio.changehost.HostConfig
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server.
     */
    private val server = MockWebServer()
    private lateinit var api: ApiService

    @Before
    fun setUp() {
        server.start()
        // Retrofit needs a base URL ending in a slash. The endpoint's relative path then resolves
        // under it, as /server-api/v1/user/validate.
        api = RetrofitManager().apply { setBaseUrl(server.url("/server-api/").toString()) }
            .create(ApiService::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun requestCarriesSessionHeaders() {
        // The session values are set before the call is made. The headers checked below show they
        // are read when the request goes out.
        UserPrefs.token = "token-1"
        UserPrefs.street = "330106001"
        UserPrefs.communityId = "c-7"
        server.enqueue(MockResponse().setBody("""{"code":200,"success":true,"message":"ok","data":"v"}"""))

        // ResponseFunction unwraps the envelope, so the call yields its data field, "v".
        // blockingFirst waits for that value.
        val data = api.validateUser(emptyMap()).map(ResponseFunction()).blockingFirst()

        assertEquals("v", data)
        // takeRequest returns the first request the server recorded.
        val request = server.takeRequest()
        assertEquals("/server-api/v1/user/validate", request.path)
        assertEquals("token-1", request.getHeader(NetConfig.tokenKey))
        assertEquals("330106001", request.getHeader(NetConfig.streetCodeKey))
        assertEquals("c-7", request.getHeader(NetConfig.communityIdKey))
        assertEquals(NetConfig.platformAndroid, request.getHeader(NetConfig.systemHeaderKey))
    }

    @Test
    fun observerHandsOnResponseAndLogsErrors() {
        // The first reply is HTTP 200, since MockResponse defaults to 200, but its envelope
        // reports failure. The second reply is an HTTP 502.
        server.enqueue(MockResponse().setBody("""{"code":500,"success":false,"message":"refused"}"""))
        server.enqueue(MockResponse().setResponseCode(502))
        val handled = mutableListOf<BaseResponse<Any>?>()
        var errors = 0
        // A lambda that makes a new observer each time, so each subscription gets an observer of
        // its own.
        val observer = { object : NetObserver<BaseResponse<Any>>() {
            override fun handleResponse(response: BaseResponse<Any>?) { handled.add(response) }
            /**
             * Calls the base onError first, so its own error handling still runs before the count
             * goes up.
             */
            override fun onError(throwable: Throwable) { super.onError(throwable); errors++ }
        } }

        // blockingSubscribe runs on the test thread and returns only after the observer has
        // received its terminal event.
        api.validateUser(emptyMap()).blockingSubscribe(observer())
        api.validateUser(emptyMap()).blockingSubscribe(observer())

        // a failed envelope reaches handleResponse, which decides; an HTTP error goes to onError
        assertEquals("refused", handled.single()!!.message)
        assertTrue(!handled.single()!!.isSuccess)
        // The failed envelope has no data field, so data is null.
        assertNull(handled.single()!!.data)
        // handled holds a single entry, so the 502 never reached handleResponse and went only to
        // onError.
        assertEquals(1, errors)
    }

    @Test
    fun appRepositoryTurnsFailuresIntoNull() {
        // Points the app's hosts at the mock server. The host-changed callback, if one is set, is
        // run so that clients pick up the new address.
        HostConfig.save(server.url("/server-api/").toString(), server.url("/").toString())
        HostConfig.hostChangedCallback()?.invoke()
        server.enqueue(MockResponse().setBody("""{"code":500,"success":false,"message":"refused"}"""))
        server.enqueue(MockResponse().setResponseCode(502))
        // observeForever needs no lifecycle owner, so every value the LiveData gets is recorded in
        // seen.
        val model = MineViewModelFactory().create(MineViewModel::class.java)
        val seen = mutableListOf<UpDateBean?>()
        model.getUpdateData().observeForever { seen.add(it) }

        // a failed envelope: showError toasts its message
        model.checkUpdate()
        // Each checkUpdate adds exactly one value, so the count shows which call has finished.
        TestSupport.waitUntil { seen.size == 1 }
        assertEquals("refused", ShadowToast.getTextOfLatestToast())
        // an HTTP error: ErrorResumeFunction -> HttpErrorMapper toasts, ApiException clears the data
        model.checkUpdate()
        TestSupport.waitUntil { seen.size == 2 }
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast())
        // Both failures give null.
        assertEquals(listOf<UpDateBean?>(null, null), seen)
    }
}
