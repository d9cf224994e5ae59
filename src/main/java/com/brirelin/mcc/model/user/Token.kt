/*
 * Holds an access token string, its lifetime and a mutable expiry date, parcelable across Android
 * components.
 */
package com.brirelin.mcc.model.user

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class Token(
    @SerializedName("token")
    var token: String?,

    @SerializedName("expiresIn")
    var expiresIn: Long,

    var expireDate: Date?
) : Parcelable {

    /**
     * Requires a non-null token and a future expireDate; a null expireDate gives false.
     */
    fun isValid(): Boolean
        = expireDate?.let { Date().before(it) } == true && token != null
}
