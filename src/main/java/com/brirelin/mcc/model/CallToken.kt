/*
 * Parcelable call token read by Gson. isValid is true only while now is before expireDate, and
 * false when expireDate is null; expiresIn is not used here.
 */
package com.brirelin.mcc.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.util.Date

@Parcelize
data class CallToken(
    @SerializedName("token") var token: String?,
    @SerializedName("expiresIn") var expiresIn: Long,
    var expireDate: Date?,
    var roomName: String?
): Parcelable {

    fun isValid(): Boolean{
        val current = Date()
        return expireDate?.let { current.before(it) } ?: false
    }
}
