/*
 * Drives two photo flows end to end: a report's emergency photo picked from the gallery, and a
 * profile photo shot with the camera. The pick helper taps a photo view and chooses a source in
 * the picker fragment. It answers the intent the app started with a generated solid red PNG, then
 * runs a real UCropActivity on the crop intent and hands its result back, so the app's own crop
 * and upload code runs. Checks read the rendered bitmap through shows and the server's recorded
 * state and request log, so each one waits rather than asserting at once.
 */
package com.brirelin.esim

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.model.report.ReportType
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * Re-read on every access, because navigation replaces the current screen and its view.
     */
    private val root get() = activity.screen().requireView()
    /**
     * True once any entry in the server's request log has exactly this path; it proves an image
     * was fetched from the server, not just held locally.
     */
    private fun requested(path: String) = state().getJSONArray("log").let { log -> (0 until log.length()).any { log.getJSONObject(it).getString("path") == path } }
    /** Whether the image view [id] shows a picked (red) photo. */
    private fun shows(id: Int) = (root.findViewById<ImageView>(id).drawable as? BitmapDrawable)?.bitmap
        ?.getPixel(0, 0)?.let { Color.red(it) > 200 && Color.green(it) < 60 } == true

    /** Signs in and opens the screen [destination] (with [args]). */
    private fun open(destination: Int, args: Bundle? = null) {
        // Runs before launch so the activity starts with a signed-in user.
        citizen()
        activity = launch().get()
        activity.screen().findNavController().navigate(destination, args)
        // Navigation settles asynchronously; without this wait, later lookups on root would hit
        // the previous screen.
        waitUntil { activity.destination() == activity.resources.getResourceEntryName(destination) }
    }

    /**
     * Taps [photo] and takes a red [w]x[h] PNG from the gallery (a content uri) or, with [camera], from the camera
     * (written where the picker asked, through its file provider); then runs the crop, as the platform does.
     */
    private fun pick(photo: Int, w: Int, h: Int, camera: Boolean = false) {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Every pixel is pure red, so the corner check in shows holds after any crop or scale; the
        // lossless PNG encoder ignores the quality of 100.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        root.findViewById<View>(photo).performClick()
        // A lambda, so each call looks the fragment up again after the click has shown it.
        val picker = { activity.screen().parentFragmentManager.findFragmentByTag("a") }
        waitUntil { picker()?.view != null }
        // Collects every view whose text contains the label; the first match is tapped.
        val button = ArrayList<View>().also { picker()!!.requireView().findViewsWithText(it, if (camera) "Camera" else "Gallery", View.FIND_VIEWS_WITH_TEXT) }
        button[0].performClick()
        // Takes the started intent rather than peeking, so the later wait only sees the crop
        // request.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(if (camera) MediaStore.ACTION_IMAGE_CAPTURE else Intent.ACTION_GET_CONTENT, asked.action)
        // Camera: the bytes go to the output uri the app supplied, as a camera app would, and the
        // result carries no data. Gallery: a content uri keyed by width gets the bytes registered
        // on the shadow resolver and is returned as the result's data.
        val uri = if (camera) asked.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.also { resolver.openOutputStream(it)!!.use { out -> out.write(png) } }
        else Uri.parse("content://gallery/images/$w").also { shadowOf(resolver).registerInputStreamSupplier(it) { png.inputStream() } }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, if (camera) null else Intent().setData(uri))
        // Peeks, so the crop intent stays queued for the next line to take.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult()?.requestCode == UCrop.REQUEST_CROP }
        val crop = shadowOf(activity).nextStartedActivityForResult
        // A real crop activity created with the app's intent; its recorded result code and intent
        // are delivered back as the crop result.
        val cropper = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop.intent).create().get())
        shadowOf(activity).receiveResult(crop.intent, cropper.resultCode, cropper.resultIntent)
    }

    /**
     * A 300x200 pick is deleted, then a 1500x1200 pick must reach the server as 1000x1000: square,
     * and smaller than the 1200 side.
     */
    @Test
    fun aGalleryPhotoIsCroppedSquareShownRemovableAndSentWithTheReport() {
        open(R.id.reportCreateFragment, bundleOf("reportType" to ReportType("Fire", "fire")))
        pick(R.id.ivEmergencyPhoto, 300, 200)
        waitUntil { shows(R.id.ivEmergencyPhoto) }
        root.findViewById<View>(R.id.deletePhotoButton).performClick()
        // Deletion asks first; nothing changes until the dialog is confirmed.
        confirmDialog()
        waitUntil { !shows(R.id.ivEmergencyPhoto) && !root.findViewById<View>(R.id.deletePhotoButton).isShown }
        pick(R.id.ivEmergencyPhoto, 1500, 1200)
        root.findViewById<View>(R.id.createCallButton).performClick()
        waitUntil { activity.destination() == "roomFragment" }
        // The server's copy of the first report's first image, with the size it stored.
        val image = state().getJSONArray("reports").getJSONObject(0).getJSONArray("image").getJSONObject(0)
        assertEquals("1000x1000", "${image.getInt("width")}x${image.getInt("height")}")
        // the room's card, opened, loads it from the server
        root.findViewById<View>(R.id.cvReportItem).performClick()
        // The photo must come back through the server's fullpath under /service/, not from the
        // local file.
        waitUntil { shows(R.id.ivEmergencyPhoto) && requested("/service/" + image.getString("fullpath")) }
    }

    @Test
    fun aCameraShotIsUploadedAsTheProfilePhotoStoredAndShown() {
        // Camera permission is granted up front so the camera option starts the capture intent
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        open(R.id.accountFragment)
        // A refused upload shows the server's message and puts the select-photo icon back.
        TestServer.operator("fail-next", """{"path":"auth/api/v1/me/profile_image","status":503,"message":"Busy"}""")
        pick(R.id.profilePhoto, 800, 600, camera = true)
        // The dialog's text comes straight from the failed response's message.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "Busy" }
        waitUntil { root.findViewById<View>(R.id.ivSelectPhoto).isShown }
        // Retries with the same size; the fail-next rule covered only the one upload.
        pick(R.id.profilePhoto, 800, 600, camera = true)
        waitUntil { shows(R.id.profilePhoto) }
        val image = state().getJSONArray("users").getJSONObject(0).getJSONArray("profileImage").getJSONObject(0)
        // An 800x600 shot is stored as 512x512 for the profile.
        assertEquals("512x512", "${image.getInt("width")}x${image.getInt("height")}")
        val path = image.getString("fullpath")
        // The stored user's single profile image must point at the same server path.
        assertEquals(path, StorePreferences.getInstance().getUser()!!.profileImage!!.single().fullPath)
        // Profile images are fetched under /auth/, unlike report images under /service/.
        assertTrue(requested("/auth/$path"))
        activity.onBackPressedDispatcher.onBackPressed()
        // The home screen's user icon must show the new photo too.
        waitUntil { activity.destination() == "homeFragment" && shows(R.id.ivUser) }
    }
}
