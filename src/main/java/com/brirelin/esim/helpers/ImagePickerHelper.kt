/*
 * Lets a fragment pick an image and then crop it to a square before the result is handed on.
 * showPickImageDialog shows a CameraFragment picker. A successful pick goes to showCropper, which
 * starts UCropActivity from the host activity and writes the crop to a fixed temp file in the
 * app's files directory. The crop result therefore goes to the activity, not to this class.
 * attachListener gives cropResultListener to the host when it is a MainActivity, and
 * detachListener removes it and deletes the temp file.
 */
package com.brirelin.esim.helpers

import camera.CameraFragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.brirelin.esim.R
import com.brirelin.esim.callbacks.CropResultListener
import com.brirelin.esim.ui.screens.MainActivity
import com.vansuita.pickimage.bean.PickResult
import com.vansuita.pickimage.bundle.PickSetup
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import kotlin.math.max

class ImagePickerHelper(
    private val fragment: Fragment,
    private val cropResultListener: CropResultListener,
    private val imageType: ImageType,
) {
    /**
     * Fixed name, so each crop overwrites the previous output and clearTempImageIfExists knows
     * which file to remove.
     */
    private val tempImageFileName = "temp_image.jpg"

    private fun showCropper(uri: Uri) {
        val tempImageFile = File(fragment.requireContext().filesDir, tempImageFileName)

        // Largest output edge per type: for example, a profile photo is capped at 512x512 and an
        // attachment at 1000x1000.
        val maxSize = when (imageType) {
            ImageType.PROFILE_PHOTO -> Pair(512, 512)
            ImageType.REPORT_ATTACHMENT -> Pair(1000, 1000)
        }
        val width = maxSize.first
        val height = maxSize.second

        // Nothing happens if the fragment is no longer attached to an activity.
        fragment.activity?.let {
            val options = Bundle().apply {
                putParcelable(UCrop.EXTRA_INPUT_URI, uri)
                putParcelable(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(tempImageFile))
                // An aspect ratio of 1:1 forces a square crop.
                putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1f)
                putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1f)
                // max(10, ...) keeps each cap at least 10 px; with the sizes above it has no
                // effect.
                putInt(UCrop.EXTRA_MAX_SIZE_X, max(10, width))
                putInt(UCrop.EXTRA_MAX_SIZE_Y, max(10, height))
            }

            val intent = Intent()
            intent.setClass(it, UCropActivity::class.java)
            intent.putExtras(options)

            // Started from the activity, not the fragment, so the result arrives in the activity
            // with UCrop.REQUEST_CROP as the request code.
            it.startActivityForResult(intent, UCrop.REQUEST_CROP)
        }
    }

    fun showPickImageDialog() {
        val setup = PickSetup().apply {
            video = false
            cameraToPictures = true
            title = fragment.getString(R.string.IMAGE_PICKER_CHOOSE_PROVIDER_TITLE)
            progressText = fragment.getString(R.string.IMAGE_PICKER_PROGRESS_MESSAGE)
        }

        val cameraDialog = CameraFragment()
        val args = Bundle()
        args.putSerializable("SETUP_TAG", setup)
        cameraDialog.arguments = args

        // Only crop when the picker returned no error
        cameraDialog.setOnPickResult(fun(result: PickResult) {
            if (result.error == null) {
                showCropper(result.uri)
            }
        })

        // Cancelling the picker does nothing.
        cameraDialog.setOnPickCancel(fun() {})

        cameraDialog.show(fragment.parentFragmentManager, "a")
    }

    private fun clearTempImageIfExists() {
        val tempImageFile = File(fragment.requireContext().filesDir, tempImageFileName)
        if (tempImageFile.exists()) {
            tempImageFile.delete()
        }
    }

    /**
     * The safe cast yields null for any other activity type, and then nothing is set.
     */
    fun attachListener() {
        (fragment.activity as? MainActivity)?.cropResultListener = cropResultListener
    }

    fun detachListener() {
        (fragment.activity as? MainActivity)?.cropResultListener = null

        clearTempImageIfExists()
    }

    enum class ImageType {
        PROFILE_PHOTO,
        REPORT_ATTACHMENT,
    }
}
