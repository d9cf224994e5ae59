/*
 * Converts strings, numbers and files into OkHttp form parts, taking a file's extension and MIME
 * type from its URI through MimeTypeMap.
 */
package com.brirelin.mcc.model

import android.net.Uri
import android.webkit.MimeTypeMap

import java.io.File
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun Uri.getFileExtension(): String{
    return MimeTypeMap.getFileExtensionFromUrl(this.toString())
}

/**
 * The extension is lowercased with Locale.US so the device locale cannot change the lookup. The
 * result is null when MimeTypeMap does not know the extension.
 */
fun Uri.getMimeType(): String? {
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
        MimeTypeMap.getFileExtensionFromUrl(this.toString()).lowercase(
            Locale.US)
    )
}

fun String.toRequestBody(): RequestBody {
    return this.toRequestBody(MultipartBody.FORM)
}

fun Int.toRequestBody(): RequestBody {
    return this.toString().toRequestBody(MultipartBody.FORM)
}

fun Float.toRequestBody(): RequestBody {
    return this.toString().toRequestBody(MultipartBody.FORM)
}

/**
 * Sends the file under part name "image" with a name of the current millis plus its extension,
 * such as "<millis>.png". The MIME type falls back to image/jpeg when it is unknown.
 */
fun File.toRequestBody(): MultipartBody.Part {
    val time = System.currentTimeMillis()
    val photoName = "$time.${Uri.fromFile(this).getFileExtension()}"
    val requestFile = this.asRequestBody(
        (Uri.fromFile(this).getMimeType() ?: "image/jpeg").toMediaType()
    )

    return MultipartBody.Part.createFormData("image", photoName, requestFile)
}
