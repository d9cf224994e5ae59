/*
 * Tests login, registration, password reset and token renewal through the real screens, using
 * TestServer's state and request log as the record of what was sent. Every test runs with the
 * default time zone moved to New York and restored afterwards. Birth dates picked in the Material
 * date picker must therefore survive the picker's UTC midnight falling on the previous local day.
 * Helpers type into TextInputLayout fields, read the latest dialog's message, and format the
 * server log as method, path and status lines. They also click through to a screen and return it
 * once navigation has settled.
 */
package com.brirelin.esim

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.managers.MCCUser
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.R as MaterialR

/** Login, register, reset password and the session renewal, against the stand-in server. */
class SignInTest : AppTest() {
    /**
     * The account's identity number, used as username and ID number; the field error test uses a
     * number one higher and expects INVALID_ID.
     */
    private val id = "10000000146"
    private val zone = TimeZone.getDefault()

    // West of UTC the picker's selection (UTC midnight) falls on the day before in local time.
    @Before
    fun westOfUtc() = TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))

    /**
     * Restores the zone so later tests in the same JVM aren't shifted.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Sets text on each field's inner EditText, as typing would, so the screen's formatting and
     * validation follow.
     */
    private fun View.type(vararg fields: Pair<Int, String>) =
        fields.forEach { (field, text) -> findViewById<TextInputLayout>(field).editText!!.setText(text) }

    private fun View.text(field: Int) = findViewById<TextInputLayout>(field).editText!!.text.toString()

    /**
     * The message of the most recent dialog, or null when there is no dialog or no message view.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Each entry as a line like "POST /auth/api/v1/auth/renew-token 200", for exact matching.
     */
    private fun log() = state().getJSONArray("log").let { log ->
        (0 until log.length()).map { log.getJSONObject(it).run { "${getString("method")} ${getString("path")} ${getInt("status")}" } }
    }

    /** Types the date into the birth date picker's text input (en-US short form) and confirms it. */
    private fun pickBirthDate(screen: Fragment, date: String) {
        // The picker is a dialog fragment; idling shows it before its view is looked up.
        screen.requireView().findViewById<View>(R.id.etBirthDateClickView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Found by the tag the screen shows it under.
        val dialog = (screen.parentFragmentManager.findFragmentByTag("tag") as MaterialDatePicker<*>).requireDialog()
        // The header toggle switches from the calendar to text input.
        dialog.findViewById<View>(MaterialR.id.mtrl_picker_header_toggle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // For 1/31/90 the register test expects 1990-01-31 on the server, so the New York offset
        // must not shift the day.
        dialog.findViewById<TextInputLayout>(MaterialR.id.mtrl_picker_text_input_date).editText!!.setText(date)
        dialog.findViewById<View>(MaterialR.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the new screen only after its destination is current.
     */
    private fun open(activity: MainActivity, button: Int, destination: String): Fragment {
        activity.screen().requireView().findViewById<View>(button).performClick()
        waitUntil { activity.destination() == destination }
        return activity.screen()
    }

    @Test
    fun signInStoresTheSessionThenThePolicyThenHome() {
        // With signIn false, the app starts on the login screen.
        citizen(signIn = false)
        val activity = launch().get()
        val root = activity.screen().requireView()
        root.type(R.id.etUsername to id, R.id.etPassword to "secret1")
        // A successful login goes to the privacy policy first.
        open(activity, R.id.loginActionBtn, "privacyPolicyFragment")
        with(StorePreferences.getInstance()) {
            // Both tokens are stored and valid, and the user is set both in preferences and in
            // MCCUser.
            assertTrue(getAccessToken()!!.isValid() && getRefreshToken()!!.isValid())
            assertEquals(id, getUser()!!.username)
        }
        assertEquals(id, MCCUser.instance.user?.username)
        val policy = activity.screen().requireView()
        val web = policy.findViewById<WebView>(R.id.policyWebView)
        // The WebView shadow records the url without loading it, so the finished callback is
        // invoked here; the accept button reads APPROVE after that.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertEquals("APPROVE", policy.findViewById<Button>(R.id.acceptButton).text)
        // Accepting the policy leads home.
        open(activity, R.id.acceptButton, "homeFragment")
    }

    @Test
    fun signInShowsFieldErrorsTheServersMessageAndNetworkError() {
        citizen(signIn = false)
        val activity = launch().get()
        val root = activity.screen().requireView()
        val button = root.findViewById<View>(R.id.loginActionBtn)
        root.type(R.id.etUsername to "10000000147", R.id.etPassword to "secret1")
        // A rejected ID keeps the button disabled and sets the field's error.
        assertFalse(button.isEnabled)
        assertEquals(activity.getString(R.string.INVALID_ID), root.findViewById<TextInputLayout>(R.id.etUsername).error)
        // A five-character password is too short.
        root.type(R.id.etUsername to id, R.id.etPassword to "12345")
        assertFalse(button.isEnabled)
        assertEquals(activity.getString(R.string.PASSWORD_LENGTH), root.findViewById<TextInputLayout>(R.id.etPassword).error)

        // Both fields are now valid; the server refuses the login and its message is shown.
        root.type(R.id.etPassword to "wrong-1")
        button.performClick()
        waitUntil { dialogText() == "Incorrect username or password" }

        // The server stops answering for a second; the short sleep lets that begin before the
        // click.
        TestServer.operator("down", """{"ms": 1000}""")
        Thread.sleep(200)
        button.performClick()
        waitUntil { dialogText() == activity.getString(R.string.NETWORK_ERROR) }
        // Waits for the server to answer again so later requests work.
        waitUntil { runCatching { state() }.isSuccess }
    }

    @Test
    fun registerThenTheLoginIsPrefilled() {
        val activity = launch().get()
        val screen = open(activity, R.id.createNewAccountBtn, "registerFragment")
        val root = screen.requireView()
        // The old ID card form takes the serial and number as two fields.
        root.findViewById<View>(R.id.oldIDCardButton).performClick()
        root.type(R.id.etIDNumber to id, R.id.etPassword to "secret1", R.id.etPasswordAgain to "secret1", R.id.etName to "Ada",
            R.id.etSurname to "Lovelace", R.id.etSerial to "A12", R.id.etNo to "B34567", R.id.etFatherName to "Byron",
            R.id.etMotherName to "Anne", R.id.etPhoneNumber to "5321234567")
        // The phone number is shown formatted, while the server stores only its digits.
        assertEquals("(532) 123 4567", root.text(R.id.etPhoneNumber))
        pickBirthDate(screen, "1/31/90")
        // The password changed after its repeat was typed: the form is refused until they match.
        root.type(R.id.etPassword to "secret2")
        root.findViewById<View>(R.id.registerActionButton).performClick()
        assertEquals(activity.getString(R.string.FORM_INPUTS_VALIDATION_ERROR), dialogText())
        root.type(R.id.etPassword to "secret1")
        root.findViewById<View>(R.id.registerActionButton).performClick()
        waitUntil { dialogText() == activity.getString(R.string.REGISTER_SUCCESSFUL) }
        val user = state().getJSONArray("users").getJSONObject(0)
        // Serial and number arrive joined, and the date arrives as 1990-01-31 despite the New York
        // zone.
        assertEquals("$id Ada Lovelace A12B34567 Byron Anne 1990-01-31 5321234567",
            listOf("username", "firstname", "lastname", "identity_serial_number", "father_name", "mother_name", "birth_date", "phone")
                .joinToString(" ") { user.getString(it) })

        // Confirming the success dialog returns to login with the new credentials filled in and
        // the button enabled.
        confirmDialog()
        waitUntil { activity.destination() == "loginFragment" }
        val login = activity.screen().requireView()
        assertEquals(id to "secret1", login.text(R.id.etUsername) to login.text(R.id.etPassword))
        assertTrue(login.findViewById<View>(R.id.loginActionBtn).isEnabled)
    }

    @Test
    fun resetPasswordThenSignInWithTheNewOne() {
        citizen(signIn = false)
        val activity = launch().get()
        val screen = open(activity, R.id.resetPasswordBtn, "resetPasswordFragment")
        // The repeat differs from the password, so the first attempt is refused.
        screen.requireView().type(R.id.etIDNumber to id, R.id.etPassword to "newpass1", R.id.etPasswordAgain to "newpass2",
            R.id.etName to "Ada", R.id.etSurname to "Lovelace", R.id.etSerialNumber to "A12B34567",
            R.id.etFatherName to "Byron", R.id.etMotherName to "Anne")
        pickBirthDate(screen, "1/31/90")
        screen.requireView().findViewById<View>(R.id.resetPasswordActionButton).performClick()
        assertEquals(activity.getString(R.string.FORM_INPUTS_VALIDATION_ERROR), dialogText())
        screen.requireView().type(R.id.etPasswordAgain to "newpass1")
        screen.requireView().findViewById<View>(R.id.resetPasswordActionButton).performClick()
        waitUntil { dialogText() == activity.getString(R.string.RESET_PASSWORD_SUCCESSFUL) }
        confirmDialog()
        waitUntil { activity.destination() == "loginFragment" }
        // Login comes back prefilled with the new password, and signing in with it works.
        assertEquals("newpass1", activity.screen().requireView().text(R.id.etPassword))
        open(activity, R.id.loginActionBtn, "privacyPolicyFragment")
    }

    @Test
    fun anExpiredAccessTokenIsRenewedOnceAndTheCallSucceeds() {
        val info = citizen()
        // The server rejects the current access token from now on, and the stored copy is marked
        // expired locally as well.
        TestServer.operator("users/$id/expire-access")
        StorePreferences.getInstance().storeAccessToken(info.tokenInfo.token.apply { expireDate = Date() })
        launch()
        // The my-reports call must end with 200 after the renewal.
        waitUntil { "GET /service/api/v1/my-reports 200" in log() }
        // Exactly one renewal, even though both the reports and the socket token calls need it.
        assertEquals(listOf("POST /auth/api/v1/auth/renew-token 200"), log().filter { "renew" in it })
        assertTrue("POST /service/api/v1/socket/jwt 200" in log())
        assertTrue(StorePreferences.getInstance().getAccessToken()!!.isValid())
    }

    @Test
    fun aRefusedRenewalShowsTheSessionDialogThatClearsDataAndGoesToLogin() {
        citizen()
        // With the refresh token revoked as well, the renewal is refused.
        TestServer.operator("users/$id/expire-access")
        TestServer.operator("users/$id/revoke-refresh")
        val activity = launch().get()
        waitUntil { dialogText() == activity.getString(R.string.AUTHORIZE_ERROR) }
        // Confirming the session dialog clears the stored user and tokens and goes to login.
        confirmDialog()
        waitUntil { activity.destination() == "loginFragment" }
        assertNull(StorePreferences.getInstance().getUser())
        assertNull(StorePreferences.getInstance().getAccessToken())
    }
}
