/*
 * Robolectric tests of the account screen, run against TestServer and checked through its operator
 * state. open() must come first: it registers and signs in a citizen, stores an FCM token,
 * launches MainActivity, waits until the app has saved a registered device id, then navigates to
 * the account screen. The root, field, type and dialog helpers always read the current navigation
 * fragment and the latest dialog. answer() lets the looper run until a dialog with the given
 * message shows, then confirms it.
 */
package com.brirelin.esim

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.StorePreferences
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AccountTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * Re-resolved on every use, so after navigation it points at the new screen; it fails if
     * open() has not set activity.
     */
    private val root get() = activity.screen().requireView()
    private fun field(id: Int) = root.findViewById<TextInputLayout>(id)
    private fun type(id: Int, text: String) = field(id).editText!!.setText(text)
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog?

    /** Waits for the dialog showing [message] and presses its positive button. */
    private fun answer(message: String) {
        // Matching on the message text makes sure the dialog that gets confirmed is the expected
        // one. The flows below show a confirmation and then a result dialog in sequence.
        waitUntil { dialog?.isShowing == true && dialog!!.findViewById<TextView>(android.R.id.message)?.text == message }
        confirmDialog()
    }

    /** A signed-in citizen whose device home has registered, on the account screen. */
    private fun open() {
        citizen()
        // This is stored before launch so the app registers a device on start. The wait two lines
        // down depends on it.
        StorePreferences.getInstance().storeFCMToken("fcm-1")
        activity = launch().get()
        // Registration has finished before any test acts, so logout's check of an emptied device
        // list starts from one registered device.
        waitUntil { StorePreferences.getInstance().getUserDevice()?.id != null }
        activity.screen().findNavController().navigate(R.id.accountFragment)
        waitUntil { activity.destination() == "accountFragment" }
    }

    @Test
    fun showsTheUserAndChangesThePhone() {
        open()
        // Name and username come from citizen()'s defaults.
        assertEquals("Ada Lovelace", root.findViewById<TextView>(R.id.tvFullName).text)
        assertEquals("10000000146", root.findViewById<TextView>(R.id.tvUsername).text)
        val button = root.findViewById<View>(R.id.updatePhoneNumberButton)
        // The registered 5321234567 is shown formatted. The button stays disabled while the number
        // is unchanged.
        assertEquals("(532) 123 4567", field(R.id.etPhoneNumber).editText!!.text.toString())
        assertFalse(button.isEnabled)
        // Nine digits keep the button disabled; the ten-digit number on the next call enables it.
        type(R.id.etPhoneNumber, "555123456")
        assertFalse(button.isEnabled)
        type(R.id.etPhoneNumber, "5551234567")
        button.performClick()
        // The first dialog asks for confirmation; the second reports success.
        answer(string(R.string.PHONE_NUMBER_CHANGE_ALERT_TITLE))
        answer(string(R.string.PHONE_NUMBER_CHANGE_SUCCESS))
        // The server stores the number unformatted.
        assertEquals("5551234567", state().getJSONArray("users").getJSONObject(0).getString("phone"))
        assertFalse(button.isEnabled)
        root.findViewById<View>(R.id.btnPrivacyPolicy).performClick()
        waitUntil { activity.destination() == "privacyPolicyFragment" }
        assertEquals("account", activity.screen().requireArguments().getString("where_from"))
    }

    @Test
    fun passwordChangeNeedsAMatchingRepeatAndTheRightCurrentPassword() {
        open()
        val button = root.findViewById<View>(R.id.updatePasswordButton)
        type(R.id.etCurrentPassword, "wrong1")
        type(R.id.etNewPassword, "newpass1")
        type(R.id.etNewPasswordAgain, "newpass2")
        assertFalse(button.isEnabled)
        // A mismatched repeat disables the button and sets the error on the repeat field before
        // any request is sent.
        assertEquals(string(R.string.INVALID_PASSWORD_AGAIN_NOT_MATCH), field(R.id.etNewPasswordAgain).error)
        type(R.id.etNewPasswordAgain, "newpass1")
        button.performClick()
        answer(string(R.string.PASSWORD_CHANGE_ALERT_TITLE))
        // The server's error text is shown verbatim.
        answer("The current password is wrong")
        type(R.id.etCurrentPassword, "secret1")
        button.performClick()
        answer(string(R.string.PASSWORD_CHANGE_ALERT_TITLE))
        answer(string(R.string.PASSWORD_CHANGE_SUCCESS))
        // The new password is proven by logging in on the server directly. A response holding
        // tokenInfo means the login succeeded.
        assertTrue(TestServer.request("POST", "auth/api/v1/auth/login", "username=10000000146&password=newpass1").contains("tokenInfo"))
    }

    @Test
    fun logoutUnregistersTheDeviceClearsDataAndLandsOnLogin() {
        open()
        // Waiting for the socket to be counted first means its later drop to zero shows that
        // logout closed it.
        waitUntil { state().getJSONArray("sockets").length() == 1 }
        shadowOf(activity).clickMenuItem(R.id.logout)
        answer(string(R.string.LOGOUT_CONFIRM))
        waitUntil { activity.destination() == "loginFragment" }
        assertEquals(0, state().getJSONArray("devices").length())
        waitUntil { state().getJSONArray("sockets").length() == 0 }
        // Logout clears the stored user and both tokens.
        assertNull(StorePreferences.getInstance().getUser())
        assertNull(StorePreferences.getInstance().getAccessToken())
        assertNull(StorePreferences.getInstance().getRefreshToken())
    }
}
