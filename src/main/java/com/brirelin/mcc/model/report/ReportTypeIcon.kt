/*
 * Holds a report type's icon metadata, read by Gson from JSON keys and passed between Android
 * components as a Parcelable.
 */
package com.brirelin.mcc.model.report

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Width and height default to 0, not null, when left unset.
 */
@Parcelize
data class ReportTypeIcon(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("width")
    val width: Long? = 0,

    @SerializedName("height")
    val height: Long? = 0,

    @SerializedName("mime_type")
    val mime_type: String? = null,

    @SerializedName("fullpath")
    val fullpath: String? = null
) : Parcelable
