/*
 * Holds a report category with a title, an enum key and an optional icon; Gson fills it, and it is
 * passed as a Parcelable with the icon placed behind a presence flag.
 */
package com.brirelin.mcc.model.report

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class ReportType (
	@SerializedName("title") val title: String? = null,
	@SerializedName("enum") val enum: String = "",
	@SerializedName("icon") val icon: ReportTypeIcon? = null
) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(title)
		writeString(enum)
		icon?.let {
			writeInt(1)
			it.writeToParcel(dest, flags)
		} ?: writeInt(0)
	}

	companion object CREATOR : Parcelable.Creator<ReportType> {

		/**
		 * enum is read with !!, which relies on the non-null value writeToParcel wrote, and the
		 * icon is read only after a nonzero flag.
		 */
		override fun createFromParcel(source: Parcel) : ReportType = ReportType(
			source.readString(),
			source.readString()!!,
			if (source.readInt()==0)
				null
			else
				parcelableCreator<ReportTypeIcon>().createFromParcel(source)
		)

		override fun newArray(size: Int) = arrayOfNulls<ReportType>(size)
	}
}
