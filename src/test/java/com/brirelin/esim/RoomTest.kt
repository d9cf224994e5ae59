/*
 * Tests the report's room screen. openRoom, with an optional setup block for operator actions,
 * gives the activity controller; operator actions go through TestServer.operator against roomId.
 * The server's operator state is read back to check what the app sent, and the JsonElement get
 * operator lets that state be indexed by position or key in one chain. The tests cover history
 * paging with a date header, presence in the toolbar subtitle, sending, typing and read receipts,
 * a closed report, the connection banner and leaving the room.
 */
package com.brirelin.esim

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.mcc.chat.holders.DateHeaderViewHolder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.stfalcon.chatkit.messages.MessageInput
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The report's room, the operator acting through the stand-in server. */
class RoomTest : AppTest() {
    private lateinit var activity: MainActivity

    /**
     * An Int key indexes an array; any other key is cast to a String and looked up in an object.
     */
    private operator fun JsonElement.get(key: Any): JsonElement = if (key is Int) asJsonArray[key] else asJsonObject[key as String]

    /**
     * The first room in the operator's state, fetched fresh on each call.
     */
    private fun room() = JsonParser.parseString(TestServer.request("GET", "operator/state"))["rooms"][0]

    /**
     * The text of every message the server holds, in its stored order.
     */
    private fun serverTexts() = room()["messages"].asJsonArray.map { it["content"]["text"].asString }

    /**
     * Every text currently shown anywhere in the window.
     */
    private fun texts() = activity.window.decorView.texts()

    private fun list() = activity.findViewById<RecyclerView>(R.id.messagesList)

    /** Both lines of the toolbar's subtitle: Robolectric's ViewAnimator shadow keeps its own displayed child. */
    private fun subtitles() = activity.findViewById<TextSwitcher>(R.id.tvToolbarSubtitle)
        .let { s -> (0 until s.childCount).map { (s.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun joinShowsTheCardHistoryPresenceAndOlderPages() {
        activity = openRoom {
            repeat(35) { TestServer.operator("rooms/$roomId/messages", """{"text":"m$it"}""") }
            TestServer.operator("rooms/$roomId/presence", """{"online":true}""")
        }.get()
        // m34 is the newest of the 35 messages; presence online shows in the subtitle.
        waitUntil { texts().containsAll(listOf("Fire", "In progress", "Operator", "m34")) && "online" in subtitles() }
        activity.findViewById<View>(R.id.cvReportItem).performClick()
        assertTrue(texts().containsAll(listOf("Smoke", "Main St 1")))
        // Right after join there are 31 items, 30 messages plus a date header, just as the full 36
        // below is 35 messages plus the header at position 35.
        assertEquals(31, list().adapter!!.itemCount)
        // Scrolling to the oldest loaded item fetches the next older page.
        list().scrollToPosition(30)
        waitUntil { list().adapter!!.itemCount == 36 }
        list().scrollToPosition(35)
        // The oldest message, m0, is now loaded, and the date header sits after it at the end.
        waitUntil { "m0" in texts() && list().findViewHolderForAdapterPosition(35) is DateHeaderViewHolder }
        // Typing, and then going offline, each replace the subtitle line.
        TestServer.operator("rooms/$roomId/presence", """{"typing":true}""")
        waitUntil { "typing…" in subtitles() }
        TestServer.operator("rooms/$roomId/presence", """{"online":false}""")
        waitUntil { subtitles().any { it.startsWith("last seen") } }
    }

    @Test
    fun sendTypingAndReadReceipts() {
        val controller = openRoom()
        activity = controller.get()
        TestServer.operator("rooms/$roomId/messages", """{"text":"Where are you?"}""")
        // The single status on the server's message is the read receipt the app sends once the
        // message shows.
        waitUntil { "Where are you?" in texts() && room()["messages"][0]["statuses"].asJsonArray.size() == 1 }
        // A pause and resume must not add items: the message plus its date header stay at 2.
        controller.pause().resume()
        assertEquals(2, list().adapter!!.itemCount)
        val input = activity.findViewById<MessageInput>(R.id.input)
        input.inputEditText.setText("At home")
        // Setting text in the input reports typing to the server.
        waitUntil { room()["users"][0]["typing"].asBoolean }
        // Two seconds of main looper time without typing end the typing state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { !room()["users"][0]["typing"].asBoolean }
        // The input's second child sends the text; the item appears at once, before the server has
        // it.
        input.getChildAt(1).performClick()
        assertEquals(3, list().adapter!!.itemCount)
        waitUntil { serverTexts() == listOf("Where are you?", "At home") }
        // The operator reads the citizen's messages, which turns the newest one's mark into a
        // double check.
        TestServer.operator("rooms/$roomId/read")
        waitUntil {
            val mark = list().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.ivMessageStatus)
            mark != null && shadowOf(mark.drawable).createdFromResId == R.drawable.ic_double_check
        }

        // Once the report is closed, the sent message shows briefly (4 items) and is then removed
        // (3), and the server never gets it.
        TestServer.operator("reports/$roomId/status", """{"status":"closed"}""")
        input.inputEditText.setText("Hello?")
        input.getChildAt(1).performClick()
        assertEquals(4, list().adapter!!.itemCount)
        waitUntil { list().adapter!!.itemCount == 3 }
        assertEquals(listOf("Where are you?", "At home"), serverTexts())
    }

    @Test
    fun readReceiptsGoToTheVisibleMessagesAcrossADateHeader() {
        // Twenty messages from a day ago and one from today put a date header between them.
        val yesterday = Instant.now().minus(Duration.ofDays(1))
        activity = openRoom {
            repeat(20) { TestServer.operator("rooms/$roomId/messages", """{"text":"y$it","at":"$yesterday"}""") }
            TestServer.operator("rooms/$roomId/messages", """{"text":"today"}""")
        }.get()
        // Texts of the messages that have at least one status on the server.
        val read = { room()["messages"].asJsonArray.filter { it["statuses"].asJsonArray.size() > 0 }.map { it["content"]["text"].asString }.toSet() }
        // Message texts in the rows from the first fully visible one to the last visible one.
        val shown = {
            val layout = list().layoutManager as LinearLayoutManager
            (layout.findFirstCompletelyVisibleItemPosition()..layout.findLastVisibleItemPosition())
                .flatMap { list().findViewHolderForAdapterPosition(it)!!.itemView.texts() }.filter { it.matches(Regex("y\\d+|today")) }.toSet()
        }
        // Receipts must go to exactly the messages on screen: more than one, and across the
        // header.
        waitUntil { "today" in texts() && read().size > 1 && read() == shown() }
        // Real time plus a looper drain let any late receipt go out; the two sets must still
        // match.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown(), read())
    }

    @Test
    fun videoCallRequestConnectionBannerClosedReportAndBack() {
        activity = openRoom("pending").get()
        val toolbar = activity.findViewById<Toolbar>(R.id.roomToolbar)
        // The room screen handles the video call request item.
        assertTrue(toolbar.menu.performIdentifierAction(R.id.videoCallRequest, 0))
        // The server gets exactly one message with this fixed text, while the room shows its
        // English wording.
        waitUntil { serverTexts() == listOf("Lütfen beni görüntülü arayın.") && "Please call me by video." in texts() }
        // A second request adds nothing: still one message plus the header.
        toolbar.menu.performIdentifierAction(R.id.videoCallRequest, 0)
        assertEquals(2, list().adapter!!.itemCount)

        val banner = "No connection. Please check your internet connection."
        val callbacks = shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        // The room registers exactly one network callback.
        assertEquals(1, callbacks.size)
        // Losing the network shows the banner, and regaining it hides the banner again.
        callbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        assertTrue(banner in texts())
        callbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertFalse(banner in texts())

        TestServer.operator("reports/$roomId/status", """{"status":"closed"}""")
        // Closing the report changes the subtitle and removes the request item.
        waitUntil { "Report closed" in subtitles() && toolbar.menu.findItem(R.id.videoCallRequest) == null }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.input).visibility)
        // The input is hidden and no further message was sent.
        assertEquals(1, serverTexts().size)

        // The process lifecycle's observer count shows whether the room releases its observer.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = process.observerCount
        activity.onBackPressedDispatcher.onBackPressed()
        // Leaving the room marks the citizen offline on the server and removes one process
        // observer.
        waitUntil { activity.destination() == "homeFragment" && !room()["users"][0]["online"].asBoolean }
        assertEquals(observers - 1, process.observerCount)
    }
}
