/*
 * Holds a report record that Gson fills from JSON and that is flattened into a Parcel by hand.
 * writeToParcel writes scalars directly and writes each nullable nested object behind an int flag
 * (0 absent, 1 present), followed by that object's own fields. CREATOR.createFromParcel must read
 * that same sequence in the same order, because a Parcel carries no field names.
 */
package com.brirelin.mcc.model.report

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class ReportItem (
	@SerializedName("status") var status: ReportStatus = ReportStatus.CLOSED,
	@SerializedName("_id") var id:String? = null,
	@SerializedName("reporter") var reporter: Reporter? = null,
	@SerializedName("infoNote") var infoNote:String? = null,
	@SerializedName("batteryLevel") var batteryLevel:Int = 0,
	@SerializedName("location") var location: ReportLocation? = null,
	@SerializedName("image") var images: List<ReportImage>? = null,
	@SerializedName("reportType") var reportType:ReportType? = null,
	@SerializedName("createdAt") var createdAt: Date? = null,
	@SerializedName("updatedAt") var updatedAt: Date? = null
) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		// Status travels as its enum name, and valueOf on the read side throws if the name is not
		// a ReportStatus constant.
		writeString(status.name)
		writeString(id)
		reporter?.let {
			writeInt(1)
			it.writeToParcel(dest, flags)
		} ?: writeInt(0)
		writeString(infoNote)
		writeInt(batteryLevel)
		location?.let {
			writeInt(1)
			it.writeToParcel(dest, flags)
		} ?: writeInt(0)
		// Images are written as flag 1, then the count, then each image: two images give 1, 2,
		// image, image, while null gives a lone 0.
		images?.let {
			writeInt(1)
			dest.writeInt(it.size)
			it.forEach { image ->
				image.writeToParcel(dest, flags)
			}
		} ?: writeInt(0)
		reportType?.let {
			writeInt(1)
			it.writeToParcel(dest, flags)
		} ?: writeInt(0)
		// Dates go as Serializable, so null dates survive and come back through the cast to Date?.
		writeSerializable(createdAt)
		writeSerializable(updatedAt)
	}

	companion object CREATOR : Parcelable.Creator<ReportItem> {

		override fun createFromParcel(parcel: Parcel): ReportItem = with(parcel) {
			// Each readInt()==0 check consumes a presence flag before the nested object is read.
			ReportItem(
				ReportStatus.valueOf(readString()!!),
				readString(),
				if (readInt()==0)
					null
				else
					(parcelableCreator<Reporter>().createFromParcel(parcel)),
				readString(),
				readInt(),
				if (readInt() == 0)
					null
				else
					ReportLocation.CREATOR.createFromParcel(parcel),
				if (readInt() == 0)
					null
				else {
					// The count is read only after a nonzero flag, matching the write side.
					val size = readInt()
					val list = ArrayList<ReportImage>(size)
					for (i in 0 until size) {
						list.add(i, ReportImage.CREATOR.createFromParcel(parcel))
					}
					list
				},
				if (readInt() == 0)
					null
				else
					ReportType.CREATOR.createFromParcel(parcel),
				readSerializable() as Date?,
				readSerializable() as Date?
			)
		}

		override fun newArray(size: Int) = arrayOfNulls<ReportItem>(size)
	}
}
