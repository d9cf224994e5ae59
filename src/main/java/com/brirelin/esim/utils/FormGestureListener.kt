/*
 * Gesture listener that hides the soft keyboard and clears focus from the given view on a tap,
 * returning true to consume both the tap-up and the confirmed single tap.
 */
package com.brirelin.esim.utils

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class FormGestureListener(val view: View) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        view.hideKeyboard()
        view.clearFocus()
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        view.hideKeyboard()
        view.clearFocus()
        return true
    }
}
