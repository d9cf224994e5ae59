/*
 * A ScrollView whose touch scrolling can be switched on and off and which ignores all key presses.
 * Scrolling starts disabled until setScrollingEnabled(true) is called.
 */
package com.brirelin.esim.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView : ScrollView {
    private var isScrollable = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(
        context,
        attr,
        defStyle,
    )

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When locked, it never intercepts, so touches pass on to child views.
        if (!isScrollable) return false
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Returning false on ACTION_DOWN when locked declines the gesture, so the rest of it
            // is not delivered to this view.
            if (!isScrollable) return isScrollable
        }
        return super.onTouchEvent(ev)
    }

    fun setScrollingEnabled(enabled: Boolean) {
        isScrollable = enabled
    }

    /**
     * Returning false for every key skips ScrollView's arrow and page key scrolling, even when
     * unlocked.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }
}
