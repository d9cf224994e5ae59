package com.brirelin.esim

import android.app.Activity
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.brirelin.esim.ui.screens.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The app's start (README): the host's part only. It starts the stand-in server, restores the app's
 * stored preferences of the previous run (target/run/shared_prefs), starts MainApplication and
 * MainActivity as the launcher would, lets the screen settle, prints its visible texts, writes
 * target/run/screen.png and keeps the preferences for the next run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStart {
    private val runDir = File("target/run")

    @Test
    fun start() {
        TestServer.url
        val prefs = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.brirelin.esim-dataDir").toFile(), "shared_prefs")
        File(runDir, "shared_prefs").takeIf { it.isDirectory }?.copyRecursively(prefs, overwrite = true)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        System.getProperty("push")?.let { push(it) }

        println("---- screen: " + activity.destination())
        activity.window.decorView.texts().forEach { println(it) }
        runDir.mkdirs()
        screenshot(activity, File(runDir, "screen.png"))
        android.app.QueuedWork::class.java.getMethod("waitToFinish").invoke(null)
        prefs.copyRecursively(File(runDir, "shared_prefs"), overwrite = true)
    }

    /**
     * A push (-Dpush=category=message,roomId=...,title=...): Play services broadcasts the FCM data message (high
     * priority), Android starts the services the app asks for; prints the posted notifications.
     */
    private fun push(data: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .apply { data.split(",").forEach { putExtra(it.substringBefore("="), it.substringAfter("=")) } })
        repeat(20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            val intent = shadowOf(app).nextStartedService ?: return@repeat
            Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent).create().startCommand(0, 1)
        }
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        println("---- notifications: " + posted.map { it.extras.getCharSequence("android.title") ?: it.category })
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
