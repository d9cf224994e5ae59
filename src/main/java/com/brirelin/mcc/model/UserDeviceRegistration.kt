/*
 * Wraps a registration reply as a status code plus an optional data string and message. The object
 * is parcelled as status, data, message, which is also the order in which createFromParcel reads
 * them.
 */
package com.brirelin.mcc.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserDeviceRegistration constructor(
    @SerializedName("status")
    val status: Int,
    @SerializedName("data")
    val data: String?,
    @SerializedName("message")
    val message: String?
) : Parcelable {

    /**
     * The status int is written first, and createFromParcel reads it first.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(status)
        out.writeString(data)
        out.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserDeviceRegistration> {
        /**
         * Kotlin evaluates named arguments in the order written, so these reads follow the write
         * order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): UserDeviceRegistration {
            return UserDeviceRegistration(
                status = parcel.readInt(),
                data = parcel.readString(),
                message = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserDeviceRegistration?> {
            return arrayOfNulls(size)
        }
    }
}
