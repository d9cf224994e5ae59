/*
 * Holds process-wide app state: on creation it publishes itself as instance, sets up Firebase
 * Analytics and ThreeTen, and then serves analytics logging, a device description for the backend
 * and the currently open room. Both instance and the analytics handle are set only in onCreate, so
 * any earlier use throws.
 */
package com.brirelin.mcc

import android.app.Application
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.jakewharton.threetenabp.AndroidThreeTen
import com.brirelin.esim.BuildConfig
import com.brirelin.mcc.model.UserDevice
import com.brirelin.mcc.model.report.ReportItem
import java.util.Locale
import java.util.TimeZone

open class MCCApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        firebaseAnalytics = Firebase.analytics

        AndroidThreeTen.init(this)
    }

    companion object {
        /**
         * The private setter keeps assignment inside onCreate; other classes such as MCCNetwork
         * read it for cacheDir and trackEvents.
         */
        lateinit var instance: MCCApplication

        private set
    }

    private var activeRoom: ReportItem? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun trackEvents(eventName: String) {
        firebaseAnalytics.logEvent(eventName, Bundle())
    }

    fun trackScreenView(className: String, screenName: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, className)
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    open var baseUrl: String = "https://api.backend.example/"

    /**
     * Evaluated once when the application object is constructed; only Turkish and Arabic pass
     * through, and any other locale, for example "de", becomes "en".
     */
    open var language: String = when (Locale.getDefault().language) {
        "tr" -> "tr"
        "ar" -> "ar"
        else -> "en"
    }

    /**
     * Arguments are positional, so their order must match UserDevice's constructor; the locale
     * language here is the raw value, unlike the mapped language property above.
     */
    fun getUserDevice(deviceId: String?, notificationToken: String?): UserDevice {
        return UserDevice(
            deviceId,
            BuildConfig.VERSION_CODE,
            BuildConfig.VERSION_NAME,
            Build.BRAND,
            Build.MODEL,
            "com.brirelin.esim",
            false,
            notificationToken,
            Locale.getDefault().language,
            "android",

            Build.VERSION.SDK_INT.toString(),
            Locale.getDefault().country,
            TimeZone.getDefault().displayName
        )
    }

    var currentRoom: ReportItem?
        get() = activeRoom
        set(room) {
        // Before switching rooms, it cancels the notification tagged with the new room's id; with
        // a null room, the untagged notification with that id is cancelled.
        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(room?.id, 246)

        activeRoom = room
    }
}
