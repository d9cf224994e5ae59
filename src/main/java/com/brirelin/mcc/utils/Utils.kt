/*
 * Gathers standalone helpers: an 11-digit ID check built on two check digits, conversion of a
 * lifetime in seconds to an absolute Date, a night-mode query on the Context configuration,
 * replacement of one fixed text with a string resource, and a View extension that defers work
 * until the view is measured. The helpers share no state, and each works only on its arguments and
 * the platform objects they reach.
 */
package com.brirelin.mcc.utils

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewTreeObserver
import com.brirelin.esim.R
import java.util.Calendar
import java.util.Date

// Validates an 11-digit citizen ID using its two check digits
fun isValidCitizenID(citizenID: String?): Boolean {
    // Null or wrong length fails before any parsing.
    if (citizenID == null || citizenID.length != 11) return false

    // A non-digit character makes toInt throw, and the catch turns that into false.
    return try {
        val firstNumber = citizenID.substring(0, 1).toInt()
        val secondNumber = citizenID.substring(1, 2).toInt()
        val thirdNumber = citizenID.substring(2, 3).toInt()
        val fourthNumber = citizenID.substring(3, 4).toInt()
        val fifthNumber = citizenID.substring(4, 5).toInt()
        val sixthNumber = citizenID.substring(5, 6).toInt()
        val seventhNumber = citizenID.substring(6, 7).toInt()
        val eighthNumber = citizenID.substring(7, 8).toInt()
        val ninthNumber = citizenID.substring(8, 9).toInt()
        val tenthNumber = citizenID.substring(9, 10).toInt()
        val eleventhNumber = citizenID.substring(10, 11).toInt()

        // A leading zero is rejected even if both check digits match.
        if (firstNumber == 0) return false

        // Example: 10000000146 gives (2*7 - 0) mod 10 = 4, matching the tenth digit. A negative
        // difference wraps to a digit too, e.g. -11 mod 10 = 9.
        val tenthCheckDigit =
            ((((firstNumber + thirdNumber + fifthNumber + seventhNumber + ninthNumber) * 7) -
                    (secondNumber + fourthNumber + sixthNumber + eighthNumber)).mod(10))
        if (tenthCheckDigit != tenthNumber) return false

        // The eleventh digit is the sum of the first ten mod 10; for 10000000146 that is 1+1+4 =
        // 6, matching.
        val eleventhCheckDigit = ((firstNumber + secondNumber + thirdNumber + fourthNumber +
                fifthNumber + sixthNumber + seventhNumber + eighthNumber + ninthNumber +
                tenthNumber) % 10)
        eleventhCheckDigit == eleventhNumber
    } catch (e: Exception) {
        false
    }
}
fun setExpireDate(expiresIn: Long): Date {
    // The Calendar only carries the millisecond value, so its time zone does not change the
    // resulting Date.
    return  Calendar.getInstance().apply {
        // expiresIn is a number of seconds from now, not a timestamp: 3600 gives one hour ahead.
        timeInMillis = expiresIn * 1000 + System.currentTimeMillis()
    }.time
}

fun Context.darkModeEnabled(): Boolean {
    val nightModeFlags =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    // Masking uiMode keeps only the night bits; undefined or any other value counts as not dark.
    return when (nightModeFlags) {
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        else -> false
    }
}

fun String.localizeVideoCallRequest(context: Context): String {
    // Only an exact match is replaced; any other string, even one differing in case or spacing, is
    // returned unchanged.
    return if (this == "Lütfen beni görüntülü arayın.") {
        context.getString(R.string.VIDEO_CALL_REQUEST)
    } else {
        this
    }
}

/**
 * Runs block at once if already measured; otherwise block runs on each layout pass with a new
 * nonzero height, and the listener removes itself when a pass repeats the last height. crossinline
 * is needed because block is called inside the listener object.
 */
inline fun <T : View> T.waitForHeight(crossinline block: T.() -> Unit) {
    val view = this // Capture `this` referencing the View
    if (view.measuredWidth > 0 && view.measuredHeight > 0) {
        block(view)
    } else {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Stays null until a measured pass, so the listener cannot remove itself before block
            // has run once.
            var lastHeight: Int? = null

            override fun onGlobalLayout() {
                if (lastHeight != null && lastHeight == view.measuredHeight) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else if (view.measuredWidth > 0 && view.measuredHeight > 0 && (lastHeight == null || lastHeight != view.measuredHeight)) {
                    lastHeight = view.measuredHeight
                    block(view)
                }
            }
        })
    }
}
