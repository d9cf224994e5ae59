/*
 * Holds image metadata for a report: Gson fills it through the serialized names, and it travels
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the same five fields in the same order.
 */
package com.brirelin.mcc.model.report

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReportImage (
	@SerializedName("name") var name:String,
	@SerializedName("width") var width:Int = 0,
	@SerializedName("height") var height:Int = 0,
	@SerializedName("mime_type") var mime_type:String? = null,
	@SerializedName("fullpath") var fullpath:String
) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(name)
		writeInt(width)
		writeInt(height)
		writeString(mime_type)
		writeString(fullpath)
	}

	companion object CREATOR : Parcelable.Creator<ReportImage> {

		/**
		 * Reads the fields back in the order they were written; name and fullpath use !!, so a
		 * null in either slot throws.
		 */
		override fun createFromParcel(source: Parcel) : ReportImage = ReportImage(
			source.readString()!!,
			source.readInt(),
			source.readInt(),
			source.readString(),
			source.readString()!!
		)

		override fun newArray(size: Int) = arrayOfNulls<ReportImage>(size)
	}
}
