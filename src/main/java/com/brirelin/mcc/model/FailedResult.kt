/*
 * Parcelable error payload read by Gson from message, code and otherMessage; code defaults to
 * ErrorTypes.UNKNOWN_ERROR when not given.
 */
package com.brirelin.mcc.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class FailedResult(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("code")
    val code: ErrorTypes = ErrorTypes.UNKNOWN_ERROR,
    @SerializedName("otherMessage")
    val otherMessage: String? = null):
    Parcelable
