/*
 * Tests the report create screen on a device whose state the test sets. open grants or withholds
 * location permission, turns location services on or off, sets a GPS location and battery,
 * launches the app and navigates to the screen with a fire report type. send taps create and, once
 * the room screen shows, returns the report the server stored. The tests check the fields sent,
 * the retry dialog on a failed request, the map picker and map type, and the error views for
 * missing permission or disabled location. The controller is kept so tests can pause and resume
 * the activity, as returning from a system screen does.
 */
package com.brirelin.esim

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.view.View
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.mcc.managers.MCCReport
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.report.ReportType
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class ReportCreateTest : AppTest() {
    /**
     * Held so pause and resume can be driven.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val root get() = activity.screen().requireView()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The map area's error message, read fresh from the current screen.
     */
    private val text get() = root.findViewById<TextView>(R.id.tvMapViewError).text.toString()

    /** A signed-in citizen on report create, with a GPS fix and a battery at 45/50 (location permitted and on, if [ready]). */
    private fun open(ready: Boolean = true) {
        citizen()
        // Without ready, no permission is granted and location is off, while the GPS provider
        // stays on and its location is still set.
        if (ready) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(ready)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            // Quarter and half degrees are exact in binary, so later equality and string checks on
            // them need no rounding.
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 41.5; longitude = 29.25; accuracy = 20f; time = 1 })
        }
        // Sticky, so the app reads it whenever it registers; 45 of a scale of 50 is the 90 percent
        // asserted below.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50))
        controller = launch()
        activity.screen().findNavController().navigate(R.id.reportCreateFragment, bundleOf("reportType" to ReportType("Fire", "fire")))
        // The map layout shows only when ready, so this wait fits both cases.
        waitUntil { activity.destination() == "reportCreateFragment" && root.findViewById<View>(R.id.mapViewLayout).isShown == ready }
    }

    /** Sends the report (unless [click] is false: already sent) and returns the server's copy once the room has opened. */
    private fun send(click: Boolean = true): JSONObject {
        // click false is for a send already triggered, as after a confirmed retry.
        if (click) root.findViewById<View>(R.id.createCallButton).performClick()
        waitUntil { activity.destination() == "roomFragment" }
        // The first report in the server's stored state.
        return state().getJSONArray("reports").getJSONObject(0)
    }

    @Test
    fun aReportReachesTheServerAndOpensItsRoom() {
        open()
        root.findViewById<EditText>(R.id.etInfoNote).setText("Smoke on the stairs")
        root.findViewById<EditText>(R.id.etAddress).setText("Main St 1")
        val report = send()
        assertEquals("Smoke on the stairs", report.getString("infoNote"))
        assertEquals("Main St 1", report.getJSONObject("location").getString("address"))
        // The last known location's coordinates, since no map centre was picked.
        assertEquals("41.5 29.25", report.getJSONObject("location").run { getString("lat") + " " + getString("lng") })
        assertEquals(90, report.getInt("batteryLevel"))
        assertEquals("fire", report.getJSONObject("reportType").getString("enum"))
        val id = report.getString("_id")
        // The room screen was opened with the same report, and the report list holds just that
        // one.
        assertEquals(id, activity.screen().requireArguments().getParcelable<ReportItem>("report")!!.id)
        assertEquals(id, MCCReport.instance.reports.single().id)
    }

    @Test
    fun anApiErrorOffersRetry() {
        open()
        // Only the next report request fails, with a 503 and a message.
        TestServer.operator("fail-next", """{"path":"service/api/v1/report","status":503,"message":"Busy"}""")
        root.findViewById<View>(R.id.createCallButton).performClick()
        // The error dialog's positive button offers a retry.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "Try again" }
        // Confirming retries the request; send(false) then only waits for the room.
        confirmDialog()
        assertEquals("fire", send(false).getJSONObject("reportType").getString("enum"))
    }

    @Test
    fun aPickedMapCentreIsSentMyLocationDropsItAndTheMapTypeChanges() {
        open()
        var map: GoogleMap? = null
        // The callback hands the map out once it is ready.
        root.findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        waitUntil { map != null }
        // The first tap on edit location starts picking, the camera moves, and the second tap
        // takes the map centre.
        val pick = { lat: Double, lng: Double ->
            root.findViewById<View>(R.id.editLocationButton).performClick()
            map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 15f))
            root.findViewById<View>(R.id.editLocationButton).performClick()
        }
        pick(40.0, 30.0)
        // My location drops the picked centre and moves the camera back to the 41.5 location.
        root.findViewById<View>(R.id.myLocationButton).performClick()
        waitUntil { map!!.cameraPosition.target.latitude == 41.5 }
        pick(40.75, 30.125)
        root.findViewById<View>(R.id.typeHybridBtn).performClick()
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map!!.mapType)
        // The report carries the last picked centre, not the device location or the first pick.
        assertEquals("40.75 30.125", send().getJSONObject("location").run { getString("lat") + " " + getString("lng") })
    }

    @Test
    fun errorViewsWithoutPermissionOrLocationServices() {
        open(ready = false)
        // Opening without permission asks for fine location first.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        // Denied for good (no rationale due): the system's permission screen resumes this one,
        // which doesn't ask again.
        controller.pause().resume()
        // The permission message shows, and the unchanged request object shows no new request was
        // made.
        assertEquals(app.getString(R.string.PERMISSION_LOCATION_MESSAGE), text)
        assertSame(request, shadowOf(activity).lastRequestedPermission)
        // Granted in the settings, but location services are off.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        controller.pause().resume()
        // Permission alone isn't enough: with location off, the screen shows the location services
        // message.
        assertEquals(app.getString(R.string.LOCATION_SERVICES), text)
        root.findViewById<View>(R.id.btnMapViewError).performClick()
        // Its button opens the system's location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // Returning with location on shows the map.
        controller.pause().resume()
        waitUntil { root.findViewById<View>(R.id.mapViewLayout).isShown }
    }
}
