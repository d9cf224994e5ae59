/*
 * Holds a user's profile image metadata, read by Gson from JSON keys and parcelable between
 * Android components.
 */
package com.brirelin.mcc.model.user

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Width and height are nullable Float with null defaults; mime_type and fullpath map to camelCase
 * properties.
 */
@Parcelize
data class ProfileImage(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("width")
    val width: Float? = null,

    @SerializedName("height")
    val height: Float? = null,

    @SerializedName("mime_type")
    val mimeType: String? = null,

    @SerializedName("fullpath")
    val fullPath: String? = null
) : Parcelable
