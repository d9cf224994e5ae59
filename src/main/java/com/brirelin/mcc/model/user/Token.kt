package com.brirelin.mcc.model.user

import android.os.Parcelable

import bc.SerializedName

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
     * True only when expireDate is set and still ahead, and token is non-null.
     */
    val isValid: Boolean
        get() = Date().before(expireDate ?: return false) && token != null
}
