/*
 * Stores an access token valid for an hour, then sends three calls through an OkHttp client with
 * TokenInterceptor to a MockWebServer. It checks the headers each request carried when it reached
 * the server.
 */
package com.brirelin.mcc.api

import com.brirelin.mcc.MCCApplication
import com.brirelin.mcc.api.network.TokenInterceptor
import com.brirelin.mcc.model.user.Token
import com.brirelin.mcc.utils.MCCStorePreferences
import com.brirelin.mcc.utils.setExpireDate
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class TokenInterceptorTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun headersFollowTheAuthenticationKind() = runBlocking {
        MCCStorePreferences.getInstance().storeAccessToken(Token("access-1", 3600, setExpireDate(3600)))
        // One canned reply per call, because the server answers from its queue in order.
        repeat(3) { server.enqueue(MockResponse().setBody("{}")) }
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .client(OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(MCCApi::class.java)

        api.reportTypes()
        api.registerDevice(MCCApplication.instance.getUserDevice(null, "fcm"))
        api.signIn("10000000146", "secret")

        // Requests come out in the order they were sent. reportTypes carries Bearer access-1,
        // registerDevice the bare token, and signIn no Authorization; the first and last are also
        // checked for Accept-Language en.
        val bearer = server.takeRequest()
        assertEquals("Bearer access-1", bearer.getHeader("Authorization"))
        assertEquals("en", bearer.getHeader("Accept-Language"))
        assertEquals("access-1", server.takeRequest().getHeader("Authorization"))
        val none = server.takeRequest()
        assertNull(none.getHeader("Authorization"))
        assertEquals("en", none.getHeader("Accept-Language"))
    }
}
