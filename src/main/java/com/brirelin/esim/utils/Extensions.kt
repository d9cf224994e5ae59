/*
 * Small extension helpers for activities, fragments, views, strings and ints, covering permission
 * checks, keyboard and system-bar handling, layout timing and visibility animation. Each helper
 * stands alone except the navigation-bar helper, which relies on the private luminance test to
 * choose light or dark buttons.
 */
package com.brirelin.esim.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import java.util.Locale

import androidx.core.content.ContextCompat

@SuppressLint("MissingPermission")
fun FragmentActivity.checkPermissionGranted(permissionName: String): Boolean {
    // Uses the application context, so the answer is the app's grant state whichever activity
    // asks.
    return ContextCompat.checkSelfPermission(applicationContext, permissionName) == PackageManager.PERMISSION_GRANTED
}

fun String.firstLetterUpperCase(locale: Locale): String {
    // An empty string makes substring(0, 1) throw, and the catch returns it unchanged; "hello"
    // becomes "Hello".
    return try {
        this.substring(0, 1).uppercase(locale) + this.substring(1)
    } catch (e: Exception) {
        this
    }
}

val Int.toDp: Int get() {
    val pixel = this
    // Uses the system density and truncates, so 100 px at density 2.625 gives 38 dp.
    return (pixel / Resources.getSystem().displayMetrics.density).toInt()
}

fun View.hideKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

private fun isColorLight(color: Int): Boolean {
    // Weighted luminance turned into darkness from 0 to 1: pure white gives 0 and counts as light,
    // pure black gives 1.
    val darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
    return darkness < 0.5
}

fun Activity.setNavigationBarButtonsColor(color: Int) {
    // The light-navigation-bar flag exists only from API 26, so older versions leave the bar
    // unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val decorView: View = window.decorView
        var flags = decorView.systemUiVisibility
        // A light background sets the flag so the buttons draw dark; otherwise only that bit is
        // cleared and the other flags are kept.
        flags = if (isColorLight(color)) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
        decorView.systemUiVisibility = flags
    }
}

inline fun View.onInitialized(crossinline onInit: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes can happen while the view is hidden, so this waits until it is shown,
            // and the listener removes itself before calling onInit so the callback runs once.
            if (isShown) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                onInit()
            }
        }
    })
}

fun View.toggleAnimation(visible: Boolean) {
    if (visible) {
        // Animates from the current alpha up to 1, and the view becomes visible as the animation
        // starts so the fade can be seen.
        val fadeAnim = ObjectAnimator.ofFloat(this, "alpha", 1f)
        fadeAnim.duration = 500
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(fadeAnim)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                visibility = View.VISIBLE
            }
        })
        animatorSet.start()
    } else {
        // Resetting alpha to 0 makes the next show fade in from fully transparent.
        alpha = 0f
        visibility = View.GONE
    }
}

fun Fragment?.runOnUiThread(action: () -> Unit) {
    // A null or detached fragment drops the action silently, and a null activity also runs
    // nothing.
    this ?: return
    if (!this.isAdded) return // Fragment not attached to an Activity
    activity?.runOnUiThread {
        action()
    }
}
