/*
 * Checks how the main activity routes at start. A launch with the first-run key removed shows the
 * intro, a later launch shows login, and a launch after citizen() shows home. Intents that start
 * the activity, or that reach it while it runs, hand their extras to the home screen as arguments.
 * The intro's slides and buttons and the policy screen's accept button are checked by clicking and
 * then polling with waitUntil, because the navigation they trigger is not seen at once.
 */
package com.brirelin.esim

import android.content.Intent
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.model.NotificationModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun firstRunShowsTheIntroLaterRunsGoToLoginOrHome() {
        // The key is removed rather than set, so this launch counts as a first run. The next
        // launch changes nothing else and is expected on login, so the first launch itself must
        // leave the run recorded.
        StorePreferences.getInstance().sharedPreferences.edit().remove("isFirstRun").commit()
        assertEquals("introFragment", launch().get().destination())
        val login = launch()
        assertEquals("loginFragment", login.get().destination())
        // An intent delivered to the running screen doesn't pass the sign-in either.
        login.newIntent(Intent().putExtra("operation", "accept_call"))
        assertEquals("loginFragment", login.get().destination())
        // Only from here on does a launch reach home, so this call must stay after the login
        // checks.
        citizen()
        assertEquals("homeFragment", launch().get().destination())
    }

    @Test
    fun aNotificationIntentReachesHome() {
        citizen()
        val intent = Intent().putExtra("operation", "accept_call")
            .putExtra("notification", NotificationModel(roomID = "room-1"))
        val controller = launch(intent)
        val args = controller.get().screen().requireArguments()
        assertEquals("accept_call", args.getString("operation"))
        assertEquals("room-1", args.getParcelable<NotificationModel>("notification")?.roomID)
        // One delivered to the running activity reaches home with its own extras.
        controller.newIntent(Intent().putExtra("notification", NotificationModel(roomID = "room-2")))
        val next = { controller.get().screen().requireArguments() }
        // Polls because the new arguments appear only after the intent is handled; a check made at
        // once could still see room-1.
        waitUntil { next().getParcelable<NotificationModel>("notification")?.roomID == "room-2" }
        assertEquals("standard", next().getString("operation"))
    }

    @Test
    fun introSlidesAndButtons() {
        StorePreferences.getInstance().sharedPreferences.edit().remove("isFirstRun").commit()
        val activity = launch().get()
        val root = activity.screen().requireView()
        assertEquals(3, root.findViewById<ViewPager2>(R.id.introPager).adapter!!.itemCount)
        // Each pass clicks from the intro and presses back to return to it. The login pass breaks
        // before the back press, so the test ends on login.
        for ((button, target) in listOf(R.id.registerBtn to "registerFragment", R.id.btnPrivacyPolicy to "privacyPolicyFragment", R.id.loginBtn to "loginFragment")) {
            activity.screen().requireView().findViewById<android.view.View>(button).performClick()
            waitUntil { activity.destination() == target }
            if (target == "loginFragment") break
            activity.onBackPressedDispatcher.onBackPressed()
            waitUntil { activity.destination() == "introFragment" }
        }
    }

    /**
     * Opens the policy screen from the current screen, passing where_from only when it is given.
     * It then idles the main looper so the screen is showing when the activity is returned.
     */
    private fun policy(whereFrom: String?) = launch().get().also { activity ->
        activity.screen().findNavController().navigate(R.id.privacyPolicyFragment, whereFrom?.let { bundleOf("where_from" to it) })
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun acceptPolicy(activity: com.brirelin.esim.ui.screens.MainActivity): android.widget.Button {
        val view = activity.screen().requireView()
        val web = view.findViewById<WebView>(R.id.policyWebView)
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand with
        // the last requested URL before the accept button is read.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        return view.findViewById(R.id.acceptButton)
    }

    @Test
    fun privacyPolicyButtonDependsOnWhereItWasOpenedFrom() {
        var activity = policy("intro")
        var button = acceptPolicy(activity)
        assertEquals("OKAY", button.text)
        button.performClick()
        waitUntil { activity.destination() == "loginFragment" }

        activity = policy(null)
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Opened with no where_from, the policy screen leaves by itself without any click, and the
        // test only waits for the destination to change.
        waitUntil { navController.currentDestination?.id != R.id.privacyPolicyFragment }

        citizen()
        activity = policy("login")
        button = acceptPolicy(activity)
        // Opened from login after citizen(), the same button reads APPROVE and leads home instead
        // of to login.
        assertEquals("APPROVE", button.text)
        button.performClick()
        waitUntil { activity.destination() == "homeFragment" }
    }
}
