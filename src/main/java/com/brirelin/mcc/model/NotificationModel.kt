/*
 * Holds one notification's optional text, sound, room, call, caller, category and operation.
 * copyNotNullValues merges a partial update over existing values. The Parcel constructor and
 * writeToParcel must keep the same field order so the model survives a trip through a Parcel.
 */
package com.brirelin.mcc.model

import android.os.Parcel
import android.os.Parcelable

data class NotificationModel(
    val title: String? = null,
    val sound: String? = null,
    val body: String? = null,
    val roomID: String? = null,
    val callID: String? = null,
    val callerDisplayName: String? = null,
    val category: NotificationCategory? = null,
    val operation: NotificationOperation? = null,
) : Parcelable {

    /**
     * Each field set in other wins, and each field null in other keeps this instance's value, so a
     * null can never clear a field. For example, title "A" merged with other.title null stays "A",
     * and merged with "B" becomes "B".
     */
    fun copyNotNullValues(other: NotificationModel) : NotificationModel{
        return copy(
            title = other.title ?: title,
            body = other.body ?: body,
            roomID = other.roomID ?: roomID,
            category = other.category ?: category,
            callID = other.callID ?: callID,
            callerDisplayName = other.callerDisplayName ?: callerDisplayName,
            operation = other.operation ?: operation,
            sound = other.sound ?: sound
        )
    }

    /**
     * The six strings come first, in the order written. Each enum is then read as a 0/1 presence
     * flag, followed by its name only when the flag is 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() == 0)null else NotificationCategory.valueOf(parcel.readString()!!),
        if(parcel.readInt() == 0)null else NotificationOperation.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(sound)
        parcel.writeString(body)
        parcel.writeString(roomID)
        parcel.writeString(callID)
        parcel.writeString(callerDisplayName)
        // Enums are stored by name, so if a constant is renamed, valueOf throws when reading a
        // parcel written under the old name.
        if(category == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(category.name)
        }
        if(operation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(operation.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationModel> {
        override fun createFromParcel(parcel: Parcel): NotificationModel {
            return NotificationModel(parcel)
        }

        override fun newArray(size: Int): Array<NotificationModel?> {
            return arrayOfNulls(size)
        }
    }

}
