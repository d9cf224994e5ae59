/*
 * Holds one person's id, username, profile image reference and name parts, read by Gson from JSON
 * keys and parcelable for passing between Android components.
 */
package com.brirelin.mcc.model.report

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable and defaults to null.
 */
@Parcelize
data class Reporter(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("username")
    val username: String? = null,

    @SerializedName("profileImage")
    val profileImage: String? = null,

    @SerializedName("firstname")
    val firstname: String? = null,

    @SerializedName("lastname")
    val lastname: String? = null,

    @SerializedName("fullname")
    val fullname: String? = null
): Parcelable
