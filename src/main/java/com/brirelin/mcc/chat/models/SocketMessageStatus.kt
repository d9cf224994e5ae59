/*
 * Parcelable record of one user's status on a message, with its timestamps, mapped from JSON by
 * Gson; the status defaults to READ when not given.
 */
package com.brirelin.mcc.chat.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SocketMessageStatus(
    @SerializedName("status") var type: StatusType = StatusType.READ,
    @SerializedName("user") var userId: String,
    @SerializedName("createdAt") var createdAt: Date,
    @SerializedName("updatedAt") var updatedAt: Date
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel; the enum goes in by name
     * rather than ordinal.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(userId)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocketMessageStatus> {
        override fun createFromParcel(parcel: Parcel): SocketMessageStatus {
            // Each string is non-null asserted, so a parcel holding a null throws, and an unknown
            // status name makes valueOf throw IllegalArgumentException.
            return SocketMessageStatus(
                StatusType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date
            )
        }

        override fun newArray(size: Int): Array<SocketMessageStatus?> {
            return arrayOfNulls(size)
        }
    }
}
