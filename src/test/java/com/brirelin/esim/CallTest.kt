/*
 * Tests of video calls in a report's room, with the operator acting through TestServer.operator.
 * Each test first sets main through openRoom(). invitation() triggers an operator call, waits
 * until the room starts VideoCallInvitationActivity for a result, and builds that activity itself
 * because Robolectric does not run started activities. It then lets act answer, waits for the
 * activity to finish, hands its result back to main and resumes main. After an accept,
 * conference() builds the JitsiMeetActivity that the room started next.
 */
package com.brirelin.esim

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.managers.MCCSocket
import com.brirelin.mcc.ui.screens.videoCallInvitation.VideoCallInvitationActivity
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.time.Instant
import org.jitsi.meet.sdk.JitsiMeet
import org.jitsi.meet.sdk.JitsiMeetActivity
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Video calls in the room, the operator acting through the stand-in server. */
class CallTest : AppTest() {
    private lateinit var main: ActivityController<MainActivity>

    /**
     * This lets server JSON be indexed like state["rooms"][0]. Int keys index arrays, and any
     * other key is cast to String.
     */
    private operator fun JsonElement.get(key: Any): JsonElement = if (key is Int) asJsonArray[key] else asJsonObject[key as String]

    /**
     * This is the same state as AppTest.state(), parsed with Gson so the indexing operator above
     * applies.
     */
    private fun serverState() = JsonParser.parseString(TestServer.request("GET", "operator/state"))

    /** The newest call's content on the server. */
    private fun call() = serverState()["rooms"][0]["messages"].asJsonArray.last()["content"].asJsonObject

    /** The operator calls; the host runs the invitation the room opens, [act] answers it, and its result goes back to the room. */
    private fun invitation(act: (VideoCallInvitationActivity) -> Unit): VideoCallInvitationActivity {
        // Clearing first means the wait below sees only the activity started for this call.
        shadowOf(main.get()).clearNextStartedActivities()
        TestServer.operator("rooms/$roomId/call/start")
        // Peeking does not consume the start; the next line takes it.
        waitUntil { shadowOf(main.get()).peekNextStartedActivityForResult() != null }
        val request = shadowOf(main.get()).nextStartedActivityForResult
        // Any other starts still queued are dropped. Then conference() reads only what the room
        // starts after the answer.
        shadowOf(main.get()).clearNextStartedActivities()
        val invitation = Robolectric.buildActivity(VideoCallInvitationActivity::class.java, request.intent).setup().get()
        // Main is paused while the invitation is in front, as on a device.
        main.pause()
        // The invitation names the caller.
        assertTrue("Operator" in invitation.window.decorView.texts())
        act(invitation)
        // act may finish the invitation by a click, or the server may finish it by ending the
        // call.
        waitUntil { invitation.isFinishing }
        // Delivers the invitation's result code and data to main as the result of the original
        // request.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(invitation).resultCode, shadowOf(invitation).resultIntent)
        main.resume()
        return invitation
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The Jitsi stand-in the room started, run by the host. */
    private fun conference(): JitsiMeetActivity {
        // Consumes the next started activity and fails unless it is Jitsi's.
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(JitsiMeetActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(JitsiMeetActivity::class.java, intent).setup().get()
    }

    @Test
    fun rejectTellsTheServerAndAcceptFetchesATokenAndJoinsTheCall() {
        main = openRoom()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(invitation { it.click(R.id.rejectCallBtn) }).resultCode)
        // The server logs each rejection. The test waits for one that arrived over the socket and
        // succeeded.
        waitUntil { serverState()["rejectedCalls"].asJsonArray.any { it["via"].asString == "socket" && it["ok"].asBoolean } }

        invitation { it.click(R.id.acceptCallBtn) }
        val jitsi = conference()
        assertTrue(roomId in jitsi.window.decorView.texts())
        // Accepting stored a call token for this room.
        val token = StorePreferences.getInstance().getCallToken()!!
        assertEquals(roomId, token.roomName)
        // The token field is private, so it is read by reflection to check that the default
        // conference options carry the fetched token.
        val options = JitsiMeetConferenceOptions::class.java.getDeclaredField("token").apply { isAccessible = true }
        assertEquals(token.token, options.get(JitsiMeet.getDefaultConferenceOptions()))
        // The server records a start date once the call is joined.
        waitUntil { call().has("callStartDate") }
    }

    @Test
    fun aMissedCallClosesTheInvitationAndTheCallEndsWithTheOperatorOrTheConference() {
        main = openRoom()
        // Ending the call while the invitation shows closes it with RESULT_CANCELED, as a
        // rejection does.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(invitation { TestServer.operator("rooms/$roomId/call/end") }).resultCode)

        invitation { it.click(R.id.acceptCallBtn) }
        val jitsi = conference()
        TestServer.operator("rooms/$roomId/call/end")
        waitUntil { jitsi.isFinishing }

        invitation { it.click(R.id.acceptCallBtn) }
        // The hang-up control is found by its visible text.
        val hangUp = ArrayList<View>().also { conference().window.decorView.findViewsWithText(it, "Hang up", View.FIND_VIEWS_WITH_TEXT) }
        hangUp[0].performClick()
        waitUntil { call().has("callEndDate") }
    }

    @Test
    fun callsShowAsBubblesEndedWithTheirDurationMissedOnesMarkedWaitingOnesHidden() {
        // Before the app starts, one call is missed (start then end). A second is answered 3725 s
        // ago and then ended.
        main = openRoom {
            TestServer.operator("rooms/$roomId/call/start")
            TestServer.operator("rooms/$roomId/call/end")
            TestServer.operator("rooms/$roomId/call/start")
            TestServer.operator("rooms/$roomId/call/answered", """{"at":"${Instant.now().minusSeconds(3725)}"}""")
            TestServer.operator("rooms/$roomId/call/end")
        }
        val list = main.get().findViewById<RecyclerView>(R.id.messagesList)
        waitUntil { list.adapter!!.itemCount == 3 }
        val texts = main.get().window.decorView.texts()
        assertTrue(texts.containsAll(listOf("Missed video call", "Video call")))
        // 3725 s = 3600 + 120 + 5, shown as 1 h 2 min 5 s.
        assertTrue(texts.any { it.startsWith("Duration:") && it.endsWith("1 h 2 min 5 s") })
        TestServer.operator("rooms/$roomId/call/start")
        waitUntil { MCCSocket.instance.getMessages().size == 3 }
        // The socket already holds the new unanswered call, yet the adapter count is unchanged, so
        // a waiting call is not shown.
        assertEquals(3, list.adapter!!.itemCount)
    }
}
