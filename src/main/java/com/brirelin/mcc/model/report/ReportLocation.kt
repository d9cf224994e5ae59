/*
 * Holds a report's coordinates and address text as four nullable strings, which Gson fills and
 * which are copied through a Parcel field by field.
 */
package com.brirelin.mcc.model.report

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReportLocation (
	@SerializedName("lat") val lat: String? = null,
	@SerializedName("lng") val lng: String? = null,
	@SerializedName("address") val address: String? = null,
	@SerializedName("geoAddress") val geoAddress: String? = null
) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(lat)
		writeString(lng)
		writeString(address)
		writeString(geoAddress)
	}

	companion object CREATOR : Parcelable.Creator<ReportLocation> {

		/**
		 * Reads the strings in the order writeToParcel wrote them, and nulls come back as null
		 * because readString allows them.
		 */
		override fun createFromParcel(source: Parcel) : ReportLocation = ReportLocation(
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString()
		)

		override fun newArray(size: Int) = arrayOfNulls<ReportLocation>(size)
	}
}
