/*
 * Models a socket chat message for Gson, where the @Transient user and isSent fields are left out
 * of JSON, and for Parcelable transfer. copyNotNullValues merges a partial update onto a stored
 * message, and newMessage builds an outgoing text message that is not yet sent. The parcel nests
 * Content, status and user writes, so the reader must consume every field in the same order the
 * writer emitted it.
 */
package com.brirelin.mcc.chat.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SocketMessage(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("user")
    var userId: String? = null,
    @SerializedName("createdAt")
    var createdAt: Date? =null,
    @SerializedName("updatedAt")
    var updatedAt: Date? = null,
    @SerializedName("type")
    var type: MessageType? = MessageType.TEXT,
    @SerializedName("content")
    var content: Content? = null,
    @SerializedName("statuses")
    var statuses: List<SocketMessageStatus>? = listOf(),
    @Transient
    var user: SocketUser? = null,
    @Transient
    var isSent: Boolean = true,
): Parcelable {

    /**
     * Non-null fields from other win, and content is replaced whole rather than merged. user and
     * isSent always come from this. For example, an update carrying only statuses returns this
     * message with the new statuses.
     */
    fun copyNotNullValues(other: SocketMessage) : SocketMessage {
        return this.copy(
            id = other.id ?: this.id,
            userId = other.userId ?: this.userId,
            createdAt = other.createdAt ?: this.createdAt,
            updatedAt = other.updatedAt ?: this.updatedAt,
            type = other.type ?: this.type,
            content = other.content ?: this.content,
            statuses = other.statuses ?: this.statuses,
            user = this.user,
            isSent = this.isSent
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.userId)
        out.writeSerializable(this.createdAt)
        out.writeSerializable(this.updatedAt)
        // Each nullable field is preceded by a presence int (0 absent, 1 present). The enum
        // travels by name and is restored with valueOf.
        if (this.type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(this.type!!.name)
        }
        if (this.content == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.content!!.writeToParcel(out, flags)
        }
        // Statuses are written as presence, count and then the elements, so an empty list (1,0)
        // stays distinct from null (0).
        if (this.statuses == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.statuses!!.size)
            this.statuses!!.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (this.user == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.user!!.writeToParcel(out, flags)
        }
        out.writeInt(if (this.isSent) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SocketMessage> {
        override fun createFromParcel(parcel: Parcel): SocketMessage {
            return SocketMessage(
                id = parcel.readString(),
                userId = parcel.readString(),
                createdAt = parcel.readSerializable() as Date?,
                updatedAt = parcel.readSerializable() as Date?,
                type = if (parcel.readInt() == 0) null else MessageType.valueOf(parcel.readString()!!),
                content = if (parcel.readInt() == 0) null else Content.CREATOR.createFromParcel(parcel),
                statuses = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map{
                    SocketMessageStatus.CREATOR.createFromParcel(parcel)
                },
                user = if (parcel.readInt() == 0) null else SocketUser.CREATOR.createFromParcel(parcel),
                isSent = parcel.readInt() != 0
            )
        }

        /**
         * user.id is taken with !!, so a user without an id throws. Both timestamps are set to
         * now.
         */
        fun newMessage(id: String? = "", text: String, user: SocketUser) : SocketMessage =
            SocketMessage(
                id = id,
                userId = user.id!!,
                createdAt = Date(),
                updatedAt = Date(),
                type = MessageType.TEXT,
                content = Content(text = text),
                statuses = arrayListOf(),
                user = user,
                isSent = false,
            )

        override fun newArray(size: Int): Array<SocketMessage?> {
            return arrayOfNulls(size)
        }
    }

}
