/*
 * Robolectric tests of home: the socket connection, report loading and paging, refusal of a second
 * open report, device registration, notification launch and report types. Each test creates users
 * and reports on TestServer before launching MainActivity, then drives the views. It checks the
 * results through waitUntil on the views, on TestServer's state and on its request log. The
 * requests helper counts logged calls by a "METHOD path" prefix. The home helpers read
 * HomeFragment's binding and are valid only while home is the current screen. pull() fires a
 * swipe-refresh through the listener, with no gesture.
 */
package com.brirelin.esim

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.ui.screens.home.HomeFragment
import com.brirelin.esim.ui.screens.home.ReportAdapter
import com.brirelin.esim.ui.screens.report.ReportTypesFragment
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.managers.MCCSocket
import com.brirelin.mcc.model.NotificationModel
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.report.ReportStatus
import com.brirelin.mcc.model.report.ReportType
import com.brirelin.mcc.model.user.Token
import com.brirelin.mcc.model.user.UserInfo
import com.brirelin.mcc.utils.setExpireDate
import com.bumptech.glide.Glide
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Socket, home and report types. */
class HomeTest : AppTest() {
    /**
     * Each log entry becomes "METHOD path". Counting by prefix lets "GET /service/icons/" match
     * every icon fetch.
     */
    private fun requests(prefix: String) = state().getJSONArray("log").let { log ->
        (0 until log.length()).map { log.getJSONObject(it).run { getString("method") + " " + getString("path") } }.count { it.startsWith(prefix) }
    }
    /**
     * Creates a report as this user and returns the server's _id.
     */
    private fun UserInfo.report(note: String) = JSONObject(TestServer.request("POST", "service/api/v1/report",
        "reportType=fire&infoNote=$note", "Bearer " + tokenInfo.token.token)).getString("_id")
    private fun status(id: String, status: String) = TestServer.operator("reports/$id/status", """{"status":"$status"}""")
    /**
     * The cast throws unless home is the current destination.
     */
    private fun MainActivity.home() = screen() as HomeFragment
    private fun MainActivity.reports() = (home().binding.reportList.adapter as ReportAdapter).items
    /**
     * Home counts as loaded once the refresh spinner has stopped.
     */
    private fun MainActivity.loaded() = !home().binding.reportListSwipeRefreshLayout.isRefreshing
    /**
     * Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh as a pull
     * would.
     */
    private fun SwipeRefreshLayout.pull() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun socketConnectsWithTheStoredTokenElseFetchesANewOneAndLeavesInTheBackground() {
        val info = citizen()
        // The socket token is fetched by the test and stored with an expiry derived from
        // expiresIn, so the app has a valid one on start.
        val token = Gson().fromJson(TestServer.request("POST", "service/api/v1/socket/jwt", "", "Bearer " + info.tokenInfo.token.token), Token::class.java)
        StorePreferences.getInstance().storeSocketToken(token.apply { expireDate = setExpireDate(expiresIn) })
        val controller = launch()
        waitUntil { controller.get().loaded() }
        assertEquals(1, state().getJSONArray("sockets").length())
        // The single counted request is the test's own, so the app connected without asking for a
        // token.
        assertEquals(1, requests("POST /service/api/v1/socket/jwt"))

        // ProcessLifecycleOwner counts the activities of every earlier test of this JVM, so the
        // test moves it as it would once the last activity stops.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The state is set to RESUMED and then to CREATED after the stop, as when the last
        // activity leaves. This drops the socket.
        process.currentState = Lifecycle.State.RESUMED
        controller.pause().stop()
        process.currentState = Lifecycle.State.CREATED
        waitUntil { state().getJSONArray("sockets").length() == 0 }

        // The server will now refuse the stored socket token for this user.
        TestServer.operator("users/10000000146/expire-socket")
        controller.start().resume()
        // The refusal arrives once home has left for the report types; back on home it connects anew.
        controller.get().home().binding.createCallButton.performClick()
        waitUntil { controller.get().destination() == "reportTypesFragment" }
        // Runs 25 short looper passes so the refusal arrives while the report types screen is
        // shown.
        repeat(25) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        controller.get().onBackPressedDispatcher.onBackPressed()
        waitUntil { MCCSocket.instance.isConnected() && state().getJSONArray("sockets").length() == 1 }
        // The count is two: the test's request plus the app's fetch of a replacement, which
        // differs from the old token.
        assertEquals(2, requests("POST /service/api/v1/socket/jwt"))
        assertNotEquals(token.token, StorePreferences.getInstance().getSocketToken()!!.token)
    }

    @Test
    fun aStatusPushedByTheServerReordersHome() {
        val info = citizen()
        val older = info.report("older")
        // The pause gives the two reports distinct creation times.
        Thread.sleep(5)
        val newer = info.report("newer")
        val activity = launch().get()
        // At first home lists the newest report first.
        waitUntil { activity.reports().map { it.id } == listOf(newer, older) }
        status(older, "processing")
        // A status pushed by the server moves the older report to the top.
        waitUntil { activity.reports().map { it.id } == listOf(older, newer) }
        assertEquals(ReportStatus.PROCESSING, activity.reports()[0].status)
    }

    @Test
    fun homeShowsTheEmptyStateThenTheFirstPageOnRefreshThenTheNextPage() {
        val info = citizen()
        val activity = launch().get()
        waitUntil { activity.home().binding.emptyInfoLayout.isShown }
        // 11 reports, one more than the first page shows.
        val ids = (1..11).map { info.report("r$it") }
        activity.home().binding.reportListSwipeRefreshLayout.pull()
        waitUntil { activity.reports().size == 10 }
        // The first page holds 10 reports and lacks r1, the first one created.
        assertEquals(ids.drop(1).toSet(), activity.reports().map { it.id }.toSet())
        activity.home().binding.loadMoreButton.performClick()
        waitUntil { activity.reports().size == 11 }
        activity.home().binding.reportList.scrollToPosition(0)
        // Scrolling to the top and idling lays out position 0 so its view holder exists.
        shadowOf(Looper.getMainLooper()).idle()

        activity.home().binding.reportList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { activity.destination() == "roomFragment" }
        // Position 0 is the newest report, r11.
        assertEquals(ids.last(), activity.screen().requireArguments().getParcelable<ReportItem>("report")!!.id)
    }

    @Test
    fun newReportIsRefusedWhileTheCitizenHasAnOpenOne() {
        val info = citizen()
        val id = info.report("open")
        val activity = launch().get()
        waitUntil { activity.reports().size == 1 }
        activity.home().binding.createCallButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // With an open report the button shows the in-progress dialog and navigation stays on
        // home.
        assertEquals(true, dialog.window!!.decorView.texts().contains(activity.getString(R.string.REPORT_IN_PROGRESS)))
        dialog.dismiss()
        assertEquals("homeFragment", activity.destination())

        status(id, "closed")
        // The closing status reaches home. After that the button opens the report types.
        waitUntil { activity.reports()[0].status == ReportStatus.CLOSED }
        activity.home().binding.createCallButton.performClick()
        waitUntil { activity.destination() == "reportTypesFragment" }

        // Citizen 1 reports again and logs out; citizen 2, with no reports, may report.
        info.report("again")
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.destination() == "homeFragment" && activity.loaded() }
        activity.home().binding.reportListSwipeRefreshLayout.pull()
        // After the pull, home lists the closed report and the new one.
        waitUntil { activity.reports().size == 2 }
        activity.screen().findNavController().navigate(R.id.accountFragment)
        waitUntil { activity.destination() == "accountFragment" }
        shadowOf(activity).clickMenuItem(R.id.logout)
        confirmDialog()
        waitUntil { activity.destination() == "loginFragment" }
        // The second citizen is signed in, and a fresh activity is launched because the old one is
        // on login.
        citizen("10000000147")
        val next = launch().get()
        waitUntil { next.home().binding.emptyInfoLayout.isShown }
        next.home().binding.createCallButton.performClick()
        waitUntil { next.destination() == "reportTypesFragment" }
    }

    @Test
    fun deviceIsRegisteredOnceForTheStoredFCMToken() {
        citizen()
        val prefs = StorePreferences.getInstance()
        // The token is stored before launch so the app registers a device on start.
        prefs.storeFCMToken("fcm-1")
        val controller = launch()
        waitUntil { prefs.getUserDevice()?.id != null }
        val device = state().getJSONArray("devices").getJSONObject(0)
        assertEquals("fcm-1", device.getString("firebaseRegistrationToken"))
        assertEquals("35", device.getString("osVersion"))
        // The server's device id is the one the app stored.
        assertEquals(prefs.getUserDevice()!!.id, device.getString("id"))

        controller.pause().resume()
        prefs.storeFCMToken("fcm-2")
        // A resume with an unchanged token sends nothing; the new token is sent on the next
        // resume.
        controller.pause().resume()
        waitUntil { prefs.getUserDevice()!!.firebaseRegistrationToken == "fcm-2" }
        assertEquals(2, requests("POST /push-server/device"))
        // Two posts are logged, yet one device is left: the second updated the same record.
        assertEquals(1, state().getJSONArray("devices").length())
    }

    @Test
    fun aNotificationsRoomOpensOnceReportsLoadAndTheAvatarOpensTheAccount() {
        val info = citizen()
        val id = info.report("n")
        // The launch intent carries a notification for the report's room. The app opens that room
        // once reports load.
        val activity = launch(Intent().putExtra("notification", NotificationModel(roomID = id))).get()
        waitUntil { activity.destination() == "roomFragment" }
        assertEquals(id, activity.screen().requireArguments().getParcelable<ReportItem>("report")!!.id)

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.destination() == "homeFragment" && activity.loaded() }
        // The avatar opens the account screen.
        activity.home().binding.ivUser.performClick()
        waitUntil { activity.destination() == "accountFragment" }
    }

    @Test
    fun reportTypesShowIconsFromTheServerAndATapCarriesTheType() {
        // Drops the Glide instance built by earlier tests, so icons load through a fresh one.
        Glide.tearDown()
        citizen()
        val activity = launch().get()
        waitUntil { activity.loaded() }
        activity.home().binding.createCallButton.performClick()
        waitUntil { activity.destination() == "reportTypesFragment" }
        val types = activity.screen() as ReportTypesFragment
        // The server offers four report types.
        waitUntil { types.binding.reportTypeList.adapter!!.itemCount == 4 }
        types.requireView().requestLayout() // the icons load on the next layout pass, which Robolectric runs only when asked
        // One icon request per type.
        waitUntil { requests("GET /service/icons/") == 4 }
        types.binding.reportTypeListRefreshLayout.pull()
        // The pull refetches the types, making two requests in all.
        waitUntil { requests("GET /service/api/v1/report-type") == 2 }

        types.binding.reportTypeList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { activity.destination() == "reportCreateFragment" }
        // The tapped type at position 1 reaches the report form as its argument.
        assertEquals("ambulance", activity.screen().requireArguments().getParcelable<ReportType>("reportType")!!.enum)
    }
}
