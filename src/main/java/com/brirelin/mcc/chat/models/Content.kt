/*
 * Holds a message's text or call details under Gson's JSON keys, and is parcelled by hand.
 * createFromParcel must read back in the same order that writeToParcel writes: text, call type,
 * both dates as Serializable, then the optional active flag.
 */
package com.brirelin.mcc.chat.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Content(
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("callType")
    var callType: String? = null,
    @SerializedName("callStartDate")
    var callStartDate: Date? = null,
    @SerializedName("callEndDate")
    var callEndDate: Date? = null,
    @SerializedName("active")
    var isCallActive: Boolean? = null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.text)
        out.writeString(this.callType)
        out.writeSerializable(this.callStartDate)
        out.writeSerializable(this.callEndDate)
        // The nullable Boolean is written as a presence int and then its value, so null, false and
        // true become 0; 1,0; and 1,1.
        if (this.isCallActive == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.isCallActive!!) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            return Content(
                text = parcel.readString(),
                callType = parcel.readString(),
                callStartDate = parcel.readSerializable() as Date?,
                callEndDate = parcel.readSerializable() as Date?,
                isCallActive = if (parcel.readInt() == 0) null else parcel.readInt()!=0,
            )
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }
}
