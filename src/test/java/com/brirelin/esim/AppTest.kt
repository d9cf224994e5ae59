package com.brirelin.esim

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.managers.MCCReport
import com.brirelin.mcc.managers.MCCSocket
import com.brirelin.mcc.managers.MCCUser
import com.brirelin.mcc.model.user.UserInfo
import com.brirelin.mcc.utils.setExpireDate
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the app in Robolectric against the stand-in server. The app's process-wide singletons
 * outlive a test here (one JVM runs every test), so each test starts from cleared preferences, an
 * empty server and no signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestServer.url
        }
    }

    @Before
    fun freshState() {
        TestServer.operator("reset")
        StorePreferences.getInstance().sharedPreferences.edit().clear().putBoolean("isFirstRun", false).commit()
        MCCUser.instance.apply { user = null; token = null; refreshToken = null }
        MCCReport.instance.setReports(listOf(), true)
        MCCSocket.instance.clear()
    }

    /** Registers a citizen on the server and, with [signIn], stores the session as login does. */
    fun citizen(username: String = "10000000146", password: String = "secret1", signIn: Boolean = true): UserInfo {
        val form = "username=$username&password=$password&firstname=Ada&lastname=Lovelace&identity_serial_number=A12B34567" +
            "&father_name=Byron&mother_name=Anne&birth_date=1990-01-31&phone=5321234567"
        TestServer.request("POST", "service/api/v1/auth/register", form)
        val info = Gson().fromJson(TestServer.request("POST", "auth/api/v1/auth/login", "username=$username&password=$password"), UserInfo::class.java)
        if (signIn) with(StorePreferences.getInstance()) {
            info.tokenInfo.token.expireDate = setExpireDate(info.tokenInfo.token.expiresIn)
            info.tokenInfo.refreshToken.expireDate = setExpireDate(info.tokenInfo.refreshToken.expiresIn)
            storeAccessToken(info.tokenInfo.token)
            storeRefreshToken(info.tokenInfo.refreshToken)
            storeUser(info.user)
            MCCUser.instance.reInitUser()
        }
        return info
    }

    lateinit var roomId: String

    /**
     * A report of the citizen with [status] on the server; [before] runs next (e.g. the operator
     * acting on room [roomId]), then the app starts and home opens the room by a tap.
     */
    fun openRoom(status: String = "processing", before: () -> Unit = {}): ActivityController<MainActivity> {
        val token = citizen().tokenInfo.token.token
        val report = TestServer.request("POST", "service/api/v1/report", "reportType=fire&infoNote=Smoke&address=Main St 1", "Bearer $token")
        roomId = JSONObject(report).getString("_id")
        TestServer.operator("reports/$roomId/status", """{"status":"$status"}""")
        before()
        val main = launch()
        val reports = main.get().findViewById<RecyclerView>(R.id.report_list)
        waitUntil { reports.findViewHolderForAdapterPosition(0) != null }
        reports.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil {
            main.get().destination() == "roomFragment" && state()
                .getJSONArray("rooms").getJSONObject(0).getJSONArray("users").getJSONObject(0).getBoolean("online")
        }
        return main
    }

    /** The stand-in server's state, as its operator API gives it. */
    fun state() = JSONObject(TestServer.request("GET", "operator/state"))

    /** Presses the positive button of the latest dialog. */
    fun confirmDialog() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    fun launch(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /** Lets the main looper run until [done] holds (network and socket work arrive meanwhile). */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}

fun MainActivity.destination(): String {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    return resources.getResourceEntryName(host.navController.currentDestination!!.id)
}

fun MainActivity.screen() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
    .childFragmentManager.primaryNavigationFragment!!

fun View.texts(): List<String> = when {
    !isShown -> emptyList()
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    this is TextView && text.isNotBlank() -> listOf(text.toString())
    else -> emptyList()
}
