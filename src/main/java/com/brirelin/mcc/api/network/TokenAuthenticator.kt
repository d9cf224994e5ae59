/*
 * Answers OkHttp authentication challenges by getting a fresh token and retrying the failed
 * request with it. authenticate reads the Authentication and TokenType marker headers from the
 * failed request and needs a stored, valid refresh token. It then asks MCCNetwork for a new socket
 * or user token, and requestWithToken rewrites the Authorization header through getAuthHeader.
 * Returning null at any step stops the retry, so the caller gets the original response.
 */
package com.brirelin.mcc.api.network

import com.brirelin.mcc.MCCApplication
import com.brirelin.mcc.api.MCCNetwork
import com.brirelin.mcc.utils.MCCStorePreferences
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator : Authenticator {

    /**
     * For example, "Bearer" with token abc gives "Bearer abc"; "Plain", a missing header or any
     * other value gives just abc.
     */
    private fun getAuthHeader(authType: String?, token : String?): String {
        return when(authType){
            "Bearer" -> "Bearer $token"
            "Plain" -> "$token"
            else -> "$token"
        }
    }

    private fun requestWithToken(authType: String?,
        response: Response, token: String?): Request?{
        val builder =  response.request.newBuilder()
        builder.addHeader("Accept-Language", MCCApplication.instance.language)
        // Removing first leaves a single Authorization header, since addHeader appends instead of
        // replacing.
        builder.removeHeader("Authorization")
        if (authType != "None") {
            builder.addHeader("Authorization", getAuthHeader(authType, token))
        }

        return builder
            .build()
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        val tokenType = response.request.header("TokenType")
        val authType = response.request.header("Authentication")
        // Requests marked None, or sent with no Authorization header at all, are not retried, and
        // the challenge response passes through.
        if (authType == "None" || response.request.header("Authorization") == null) {
            return null
        } else {

            // Locking on this instance makes concurrent challenges refresh one at a time.
            synchronized(this) {
                val refreshToken = MCCStorePreferences.getInstance().getRefreshToken()
                if (refreshToken != null) {
                    if (refreshToken.isValid()) {
                        if (tokenType == "Socket"){
                            val newSocketToken = MCCNetwork.instance.getNewSocketToken()
                            return if (newSocketToken != null){
                                return requestWithToken(authType, response, newSocketToken.token)
                            }else{
                                null
                            }
                        }else{
                            val newToken = MCCNetwork.instance.getNewUserToken()
                            return if (newToken != null){
                                return requestWithToken(authType, response, newToken.token)
                            }else{
                                null
                            }
                        }
                    } else {
                        return null
                    }

                } else {
                    return null
                }
            }
        }
    }

}
