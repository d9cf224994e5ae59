/*
 * MapView that reports the start and end of each touch gesture to an optional callback, passing
 * true on a finger down and false on a finger up, then leaves interception to the map as usual.
 */
package com.brirelin.mcc.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.gms.maps.MapView

class MCCMapView : MapView {

    var callback: MCCMapViewCallback? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)


    /**
     * Only exact ACTION_DOWN and ACTION_UP values match, so cancel and secondary-pointer actions
     * leave the callback untouched.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> callback?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> callback?.requestDisallowInterceptTouchEvent(false)
        }

        return super.onInterceptTouchEvent(ev)
    }

    interface MCCMapViewCallback {
        fun requestDisallowInterceptTouchEvent(disallow: Boolean)
    }
}
