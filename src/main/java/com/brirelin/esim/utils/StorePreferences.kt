/*
 * Keeps a single process-wide preferences store backed by the app's private "esim_preferences"
 * file, which the inherited MCCStorePreferences logic uses.
 */
package com.brirelin.esim.utils

import android.content.Context
import android.content.SharedPreferences

import com.brirelin.esim.MainApplication
import com.brirelin.mcc.utils.MCCStorePreferences

class StorePreferences : MCCStorePreferences() {

    companion object {
        @Volatile
        private var instance: StorePreferences? = null

        fun getInstance(): StorePreferences {
            // Double-checked locking on the volatile field ensures concurrent first calls create
            // only one instance.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = build()
                }
            }

            return instance!!
        }

        private fun build(): StorePreferences {
            return StorePreferences()
        }
    }

    /**
     * Reads MainApplication.instance, so the application must exist before the first getInstance
     * call.
     */
    override var sharedPreferences = MainApplication.instance.applicationContext
        .getSharedPreferences("esim_preferences", Context.MODE_PRIVATE)
}
