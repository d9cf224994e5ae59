/*
 * Builds the shared OkHttp client settings and renews the user's access token and the socket token
 * with blocking calls. Each renewed token gets an expiry from setExpireDate, is saved in
 * MCCStorePreferences and is returned; otherwise null comes back. User-token failures go to
 * analytics and to a listener that stays silent until setNetworkListener is called.
 */
package com.brirelin.mcc.api

import com.brirelin.esim.services.EventNames
import com.brirelin.mcc.MCCApplication
import com.brirelin.mcc.api.network.TokenAuthenticator
import com.brirelin.mcc.api.network.TokenInterceptor
import com.brirelin.mcc.model.user.Token
import com.brirelin.mcc.utils.MCCStorePreferences
import com.brirelin.mcc.utils.setExpireDate
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient

class MCCNetwork {

    private var mccNetworkListener: IMCCNetworkListener? = null

    /**
     * Kept as a builder; this init runs on first access to instance and reads
     * MCCApplication.instance, so the application must already be created.
     */
    var client = OkHttpClient.Builder()
    init {
        client.addInterceptor(TokenInterceptor())
        client.authenticator(TokenAuthenticator())
        // 75 MB HTTP cache
        client.cache(Cache(File(MCCApplication.instance.cacheDir, "http_cache"), 78643200L))
        client.retryOnConnectionFailure(true)
        client.connectTimeout(60, TimeUnit.SECONDS)
        client.writeTimeout(10, TimeUnit.SECONDS)
        client.readTimeout(30, TimeUnit.SECONDS)
    }

    companion object {
        @Volatile
        private var cached: MCCNetwork? = null

        val instance: MCCNetwork
            get() {
                // Double-checked locking: the volatile read skips the lock once an instance
                // exists, and the second check stops two threads from both building one.
                return cached ?: synchronized(this) {
                    cached ?: build().also { cached = it }
                }
            }

        private fun build(): MCCNetwork {
            return MCCNetwork()
        }
    }

    // Fetches the new access token. Returns null if an error arises
    fun getNewUserToken(): Token? {
        val refreshToken = MCCStorePreferences.getInstance().getRefreshToken()

        // With no stored refresh token, or one that is no longer valid, renewal is not tried, so
        // null is returned without any network call, event or listener callback.
        if (refreshToken == null) {
            return null
        } else if (!refreshToken.isValid()) {
            return null
        }

        val service = RetrofitClient.apiInterface
        val call = service.renewToken(refreshToken.refreshToken)

        try {
            // execute blocks the calling thread until the response arrives, so this method must
            // run off the main thread.
            val status = call.execute()

            if (status.isSuccessful) {
                val result = status.body()

                if (result != null) {
                    val newRefreshToken = result.tokenInfo.refreshToken
                    newRefreshToken.expireDate = setExpireDate(newRefreshToken.expiresIn)
                    // The refresh token is stored before the access token; a successful response
                    // with an empty body falls through to return null with no callback.
                    MCCStorePreferences.getInstance().storeRefreshToken(newRefreshToken)

                    val accessToken = result.tokenInfo.token
                    accessToken.expireDate = setExpireDate(accessToken.expiresIn)

                    MCCStorePreferences.getInstance().storeAccessToken(accessToken)

                    return accessToken
                }
            } else {
                MCCApplication.instance.trackEvents(EventNames.REFRESH_SESSION_FAILED.eventName)

                if (status.code() == 401) {
                    mccNetworkListener?.onSessionExpired()
                } else {
                    mccNetworkListener?.onRefreshTokenError()
                }
            }
        } catch (e: Exception) {
            MCCApplication.instance.trackEvents(EventNames.REFRESH_SESSION_FAILED.eventName)
            mccNetworkListener?.onRefreshTokenError()
        }

        return null
    }

    fun getNewSocketToken(): Token? {
        val service = RetrofitClient.apiInterface

        // Unlike in getNewUserToken, exceptions from execute are not caught here and reach the
        // caller; a failed status or an empty body returns null.
        val status = service.getJwtForSocket().execute()

        if (status.isSuccessful) {
            val result = status.body()

            if (result != null) {
                result.expireDate = setExpireDate(result.expiresIn)
                MCCStorePreferences.getInstance().storeSocketToken(result)
                return result
            }
        }

        return null
    }

    fun setNetworkListener(implListener: IMCCNetworkListener) {
        this.mccNetworkListener = implListener
    }
}
