/*
 * Parcelable, Gson-mapped snapshot of a chat participant's profile and presence, in which every
 * field is optional. copyNotNullValues merges a partial update onto a known user, while
 * writeToParcel and CREATOR must stay in the same field order for a user to round-trip through a
 * Parcel.
 */
package com.brirelin.mcc.chat.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SocketUser(
  @SerializedName("avatarURL") val avatarURL: String? = null,
  @SerializedName("id") val id: String? = null,
  @SerializedName("displayName") val displayName: String? = null,
  @SerializedName("lastSeen") val lastSeen: Date? = null,
  @SerializedName("online") val online: Boolean? = null,
  @SerializedName("typing") val typing: Boolean? = null
) : Parcelable {

  /**
   * Non-null fields of other replace this user's and nulls keep the current value, so an update
   * carrying only typing = true leaves the name and avatar as they were. Because nulls are
   * skipped, no field can be cleared through this merge.
   */
  fun copyNotNullValues(
    other: SocketUser
  ) = copy(
    avatarURL = other.avatarURL ?: avatarURL,
    id = other.id ?: id,
    displayName = other.displayName ?: displayName,
    lastSeen = other.lastSeen ?: lastSeen,
    online = other.online ?: online,
    typing = other.typing ?: typing
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(avatarURL)
    parcel.writeString(id)
    parcel.writeString(displayName)
    parcel.writeSerializable(lastSeen)
    // For example, online = false is written as 1 then 0 and null as a single 0, so the reader
    // knows whether a value int follows.
    if (online == null) parcel.writeInt(0)
    else {
      parcel.writeInt(1)
      parcel.writeInt(if (online) 1 else 0)
    }
    if (typing == null) parcel.writeInt(0)
    else {
      parcel.writeInt(1)
      parcel.writeInt(if (typing) 1 else 0)
    }
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<SocketUser> {
    // Each nullable Boolean is stored as a presence flag followed by its value
    override fun createFromParcel(parcel: Parcel) = SocketUser(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readSerializable() as Date?,
      if (parcel.readInt() == 0) null else parcel.readInt() != 0,
      if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun newArray(size: Int): Array<SocketUser?> {
      return arrayOfNulls(size)
    }
  }
}
