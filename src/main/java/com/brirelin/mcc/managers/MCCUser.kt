/*
 * Lazily created, process-wide holder of the signed-in user and its access and refresh tokens,
 * loaded from MCCStorePreferences when first built.
 */
package com.brirelin.mcc.managers

import com.brirelin.mcc.model.user.RefreshToken
import com.brirelin.mcc.model.user.Token
import com.brirelin.mcc.model.user.User
import com.brirelin.mcc.utils.MCCStorePreferences

class MCCUser {
    companion object {
        @Volatile
        private var sharedInstance: MCCUser? = null

        private fun build(): MCCUser {
            return MCCUser()
        }

        val instance: MCCUser
            get() = sharedInstance ?: synchronized(this) {
                sharedInstance ?: build().also { sharedInstance = it }
            }
    }

    var user: User? = null
    var token: Token? = null
    var refreshToken: RefreshToken? = null

    /**
     * Runs once, on first access to instance, so later preference changes are not seen unless
     * reloaded.
     */
    init {
        user = MCCStorePreferences.getInstance().getUser()
        token = MCCStorePreferences.getInstance().getAccessToken()
        refreshToken = MCCStorePreferences.getInstance().getRefreshToken()
    }

    /**
     * Reloads only the user; token and refreshToken keep their in-memory values.
     */
    fun reInitUser(){
        this.user = MCCStorePreferences.getInstance().getUser()
    }
}
