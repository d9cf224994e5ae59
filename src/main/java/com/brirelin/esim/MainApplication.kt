package com.brirelin.esim

import com.brirelin.esim.utils.StorePreferences
import com.google.firebase.FirebaseApp
import com.brirelin.mcc.MCCApplication
import com.brirelin.mcc.utils.MCCStorePreferences

/**
 * The app object: MCCApplication's state, the API base URL and the dialogs the screens share.
 */
class MainApplication : MCCApplication() {

    /**
     * The system property esim.baseUrl points the app at another backend (the stand-in server on
     * this machine for runs and tests).
     */
    override var baseUrl: String = System.getProperty("esim.baseUrl") ?: BuildConfig.BASE_URL

    override fun onCreate() {
        instance = this
        // From the google-services values in res; MCCApplication's analytics handle needs it.
        FirebaseApp.initializeApp(this)
        super.onCreate()
        // The mcc layer reads tokens and the user through MCCStorePreferences' own singleton, so
        // it gets the same preferences that the app writes through StorePreferences.
        MCCStorePreferences.getInstance().sharedPreferences = StorePreferences.getInstance().sharedPreferences
    }

    companion object {
        lateinit var instance: MainApplication
            private set
    }
}
