/*
 * Exercises the push path the way the platform delivers it. push sends the receive broadcast with
 * a foreground flag, takes the service start that follows, runs ESIMMessagingService with that
 * intent, and waits until the service stops itself. Message pushes are checked through the
 * notification manager's posted notifications. Call pushes are checked through the heads-up
 * service that the messaging service starts next. Tests first file reports on the server so the
 * pushes name real rooms.
 */
package com.brirelin.esim

import android.app.NotificationManager
import android.content.Intent
import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.brirelin.esim.services.ESIMMessagingService
import com.brirelin.mcc.services.MCCHeadsUpNotificationService
import com.google.gson.JsonParser
import org.jitsi.meet.sdk.JitsiMeetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push: FCM data messages delivered as Play services and Android do. */
class PushTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every notification currently posted, read fresh on each access.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Files a fire report as the signed-in citizen and returns the id the server gives it, which
     * the pushes use as roomId.
     */
    private fun report() = JsonParser.parseString(TestServer.request("POST", "service/api/v1/report", "reportType=fire",
        "Bearer " + citizen().tokenInfo.token.token)).asJsonObject["_id"].asString

    /** Play services broadcasts a high-priority data message; Android starts the service the library asks for. */
    private fun push(vararg data: Pair<String, String>) {
        // Clears earlier starts so the wait below and the next taken start belong to this
        // broadcast.
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .apply { data.forEach { putExtra(it.first, it.second) } })
        waitUntil { shadowOf(app).peekNextStartedService() != null }
        // Taking the started service consumes it, so any later start, such as the heads-up
        // service, becomes the next one.
        val service = Robolectric.buildService(ESIMMessagingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        // Handling is done only when the service stops itself; assertions made before that would
        // race it.
        waitUntil { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun aMessagePushPostsANotificationUnlessItsRoomIsOpenAndATapOpensIt() {
        val id = report()
        val other = report()
        push("category" to "message", "roomId" to id, "title" to "Operator", "body" to "Hello")
        push("category" to "message", "roomId" to other, "title" to "Operator", "body" to "Elsewhere")
        // android.text is the notification extra holding the body text.
        val texts = notifications.map { it.extras.getString("android.text") }
        // Each push leaves two posted notifications with its body; sorting makes the posting order
        // irrelevant.
        assertEquals(listOf("Elsewhere", "Elsewhere", "Hello", "Hello"), texts.sortedBy { it })
        // Launches the activity with the intent saved in a Hello notification's content intent, as
        // a tap would.
        val activity = launch(shadowOf(notifications[texts.indexOf("Hello")].contentIntent).savedIntent).get()
        waitUntil { activity.destination() == "roomFragment" }
        assertEquals(id, MainApplication.instance.currentRoom!!.id)
        val left = notifications.size
        // A push for the room now open posts nothing more, so the count stays where it was.
        push("category" to "message", "roomId" to id, "title" to "Operator", "body" to "Again")
        assertEquals(left, notifications.size)
    }

    /** A call push whose heads-up service the host runs; its notification's view. */
    private fun ring(id: String, callId: String): View {
        // operation none carries the ring itself; leave ends it in the decline test.
        push("category" to "call", "operation" to "none", "roomId" to id, "callId" to callId, "callerDisplayName" to "Operator")
        // The messaging service's own start was taken inside push, so this is the start that
        // service requested.
        val started = shadowOf(app).nextStartedService
        assertEquals(MCCHeadsUpNotificationService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(MCCHeadsUpNotificationService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        // Inflates the foreground notification's custom view so its buttons and caller name can be
        // used.
        return shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
    }

    @Test
    fun answeringACallPushOpensTheRoomAndJoinsTheCall() {
        val id = report()
        // The operator starts a call in the room; its id goes into the push.
        val callId = JsonParser.parseString(TestServer.operator("rooms/$id/call/start")).asJsonObject["id"].asString
        ring(id, callId).findViewById<View>(R.id.answer_btn).performClick()
        // Answering starts an activity, and launching it is what the system would do.
        val activity = launch(shadowOf(app).nextStartedActivity).get()
        // Answering also stops the heads-up service.
        assertEquals(MCCHeadsUpNotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        waitUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == JitsiMeetActivity::class.java.name }
        // The server records a call start date on the room's first message once the app has
        // joined.
        waitUntil { JsonParser.parseString(TestServer.request("GET", "operator/state")).asJsonObject["rooms"].asJsonArray[0]
            .asJsonObject["messages"].asJsonArray[0].asJsonObject["content"].asJsonObject.has("callStartDate") }
    }

    @Test
    fun aCallPushRingsAndDeclineRejectsTheCallAndStopsTheService() {
        val id = report()
        val callId = JsonParser.parseString(TestServer.operator("rooms/$id/call/start")).asJsonObject["id"].asString
        val view = ring(id, callId)
        assertEquals("Operator", view.findViewById<TextView>(R.id.name).text)
        view.findViewById<View>(R.id.decline_btn).performClick()
        // Decline must reach the server over REST and succeed.
        waitUntil { JsonParser.parseString(TestServer.request("GET", "operator/state")).asJsonObject["rejectedCalls"].asJsonArray
            .any { it.asJsonObject["via"].asString == "rest" && it.asJsonObject["ok"].asBoolean } }
        assertEquals(MCCHeadsUpNotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        // A leave push for the same call stops the heads-up service again.
        push("category" to "call", "operation" to "leave", "roomId" to id, "callId" to callId)
        assertEquals(MCCHeadsUpNotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun aNewTokenIsStored() {
        // Firebase hands a new registration token to the service's onNewToken.
        Robolectric.buildService(ESIMMessagingService::class.java).create().get().onNewToken("fcm-2")
        assertEquals("fcm-2", com.brirelin.esim.utils.StorePreferences.getInstance().getFCMToken())
    }
}
