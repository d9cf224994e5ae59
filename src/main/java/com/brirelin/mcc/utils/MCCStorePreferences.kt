/*
 * Persists session values in a SharedPreferences instance that a caller must assign before use,
 * storing each typed object as a Gson JSON string under a fixed key and reading it back through
 * the reified type. Every store and get goes through sharedPreferences, so while it is null stores
 * return null and gets return null without error. The FCM token is kept as a plain string, and a
 * boolean first-run flag flips on its first read. A double-checked lazy singleton supplies the
 * shared instance.
 */
package com.brirelin.mcc.utils

import com.google.gson.Gson
import com.google.gson.JsonIOException
import android.content.SharedPreferences
import androidx.core.content.edit
import com.brirelin.mcc.model.CallToken
import com.brirelin.mcc.model.UserDevice
import com.brirelin.mcc.model.user.RefreshToken
import com.brirelin.mcc.model.user.Token
import com.brirelin.mcc.model.user.User
import java.io.IOException
import java.io.StringWriter

open class MCCStorePreferences {
    open var sharedPreferences: SharedPreferences? = null

    // Serializes the value to JSON and stores it under the given key
    private fun <T> storeValue(key: String, value: T): Unit? {
        // A null value writes nothing and leaves any earlier entry under the key in place; only
        // clearAllData removes it.
        if (value != null) {
            // edit without commit=true calls apply, so the write is queued asynchronously and the
            // Unit result does not confirm it reached disk.
            return sharedPreferences?.edit {
                val gson = Gson()
                val writer = StringWriter()
                try {
                    // Serializing with the runtime class rather than T keeps subclass fields; an
                    // IOException from the writer is rethrown as Gson's unchecked JsonIOException.
                    gson.toJson(value, value.javaClass, gson.newJsonWriter(writer))
                } catch (e: IOException) {
                    throw JsonIOException(e)
                }
                putString(key, writer.toString())
            }
        }
        return null
    }

    /**
     * Inline and reified so T::class.java is known at each call site; a missing key yields null,
     * while malformed JSON makes Gson throw.
     */
    inline fun <reified T> getValue(key: String): T? {
        return sharedPreferences?.getString(key, null)?.let { jsonString ->
            Gson().fromJson(jsonString, T::class.java)
        }
    }

    fun getAccessToken(): Token? {
        return getValue("access_token")
    }
    fun getCallToken(): CallToken? {
        return getValue("call_token")

    }
    fun getFCMToken(): String? {
        return sharedPreferences?.getString("fcm_token",null)
    }
    fun getSocketToken(): Token? {
        return getValue("socket_token")

    }
    fun getUser(): User? {
        return getValue("user")
    }
    fun getRefreshToken(): RefreshToken? {
        return getValue("refresh_token")
    }

    fun getUserDevice(): UserDevice? {
        return getValue("user_device")
    }

    fun storeAccessToken(token: Token?): Unit? {
        return storeValue("access_token", token)
    }

    fun storeCallToken(callToken: CallToken): Unit? {
        return storeValue("call_token", callToken)
    }

    fun storeFCMToken(token: String): Unit? {
        return sharedPreferences?.edit {
            putString("fcm_token", token)
        }
    }

    fun storeSocketToken(token: Token): Unit? {
        return storeValue("socket_token", token)
    }

    fun storeRefreshToken(token: RefreshToken?): Unit? {
        return storeValue("refresh_token", token)
    }
    fun storeUser(user: User?): Unit? {
        return storeValue("user", user)
    }

    fun storeUserDevice(userDevice: UserDevice): Unit? {
        return storeValue("user_device", userDevice)
    }

    fun clearAllData(): Unit? {
        // Clears only these six keys; fcm_token and isFirstRun survive.
        return sharedPreferences?.edit {
            remove("user")
            remove("access_token")
            remove("refresh_token")
            remove("socket_token")
            remove("user_device")
            remove("call_token")
        }
    }

    /**
     * Reads true when the flag is absent or preferences are unset, then writes false, so only the
     * first call while the flag is absent returns true.
     */
    fun isFirstRun(): Boolean {
        val firstRun = sharedPreferences?.getBoolean("isFirstRun", true) ?: true
        if (firstRun) {
            sharedPreferences?.edit {
                putBoolean("isFirstRun", false)
            }
        }
        return firstRun
    }

    companion object {
        @Volatile
        private var instance: MCCStorePreferences? = null

        private fun build(): MCCStorePreferences {
            return MCCStorePreferences()
        }

        /**
         * Double-checked locking on the volatile field yields one instance, but that instance has
         * no sharedPreferences until a caller assigns it.
         */
        fun getInstance(): MCCStorePreferences {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = build()
                    }
                }
            }

            return instance!!
        }
    }
}
