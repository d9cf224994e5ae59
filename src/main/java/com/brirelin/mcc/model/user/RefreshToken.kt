/*
 * Pairs a refresh token string with its lifetime and a mutable expiry date, parcelable across
 * Android components.
 */
package com.brirelin.mcc.model.user

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class RefreshToken(
    @SerializedName("refreshToken")
    val refreshToken: String?,

    @SerializedName("expiresIn")
    val expiresIn: Long,

    var expireDate: Date?

): Parcelable {

    /**
     * True only while now is before expireDate; a null expireDate gives false.
     */
    fun isValid(): Boolean
        = expireDate?.let { Date().before(it) } == true
}
