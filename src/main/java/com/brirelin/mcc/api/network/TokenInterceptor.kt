/*
 * Adds an Authorization header to each outgoing request before it is sent, and gets a new token
 * first when the stored one is invalid or missing. intercept picks the socket token or the user
 * token from the request's TokenType header. buildNewRequest then rewrites the headers through
 * getAuthHeader and proceeds down the chain. A request marked Authentication: None goes out with
 * only Accept-Language added.
 */
package com.brirelin.mcc.api.network

import com.brirelin.mcc.MCCApplication
import com.brirelin.mcc.api.MCCNetwork
import com.brirelin.mcc.utils.MCCStorePreferences
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor : Interceptor {
    private fun getAuthHeader(authType: String?, token : String?): String {
        return when(authType){
            "Bearer" -> "Bearer $token"
            "Plain" -> "$token"
            else -> "$token"
        }
    }

    private fun buildNewRequest(authType: String?,
        chain: Interceptor.Chain, token: String?): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader("Accept-Language", MCCApplication.instance.language)
        builder.removeHeader("Authorization")
        if (authType != "None") {
            builder.addHeader("Authorization", getAuthHeader(authType, token))
        }
        // Each path through intercept below calls this exactly once, so every request is sent a
        // single time.
        return chain.proceed(builder.build())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val authType = chain.request().header("Authentication")
        val tokenType = chain.request().header("TokenType")
        // Passing None means no Authorization header is added, so the null token is never used.
        if (authType == "None") {
            return buildNewRequest(authType, chain, null)
        }

        if (tokenType == "Socket") {
            val socketToken = MCCStorePreferences.getInstance().getSocketToken()
            if (socketToken != null) {
                return if (socketToken.isValid()) {
                    buildNewRequest(authType, chain, socketToken.token)
                } else {
                    // A refresh is only tried when the original request already carried an
                    // Authorization header; otherwise responseToken is null and the request goes
                    // out without one.
                    val responseToken = if (chain.request().header("Authorization") != null) {
                        val newSocketToken = MCCNetwork.instance.getNewSocketToken()
                        buildNewRequest(authType, chain, newSocketToken?.token)
                    } else {
                        null
                    }
                    // buildNewRequest always returns a Response, so this fallback runs only in the
                    // no-Authorization case.
                    responseToken ?: buildNewRequest(authType, chain, null)
                }

            } else{
                // no stored token yet, fetch a new one
                val newSocketToken = MCCNetwork.instance.getNewSocketToken()
                return buildNewRequest(authType, chain, newSocketToken?.token)
            }

        } else {
            // Same flow as the socket branch, but it uses the stored access token and
            // getNewUserToken.
            val userToken = MCCStorePreferences.getInstance().getAccessToken()
            if (userToken != null) {
                return if (userToken.isValid()) {
                    buildNewRequest(authType, chain, userToken.token)
                } else {
                    val responseToken = if (chain.request().header("Authorization") != null) {
                        val newToken = MCCNetwork.instance.getNewUserToken()
                        buildNewRequest(authType, chain, newToken?.token)
                    } else {
                        null
                    }

                    responseToken ?: buildNewRequest(authType, chain, null)
                }

            } else{
                // no stored token yet, fetch a new one
                val newUserToken = MCCNetwork.instance.getNewUserToken()
                return buildNewRequest(authType, chain, newUserToken?.token)
            }
        }
    }
}
