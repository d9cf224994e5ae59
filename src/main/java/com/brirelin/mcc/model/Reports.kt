/*
 * Holds one page of reports with its paging counters, filled by Gson from the keys named in
 * SerializedName. The class is Parcelable, and its Parcel constructor reads fields in exactly the
 * order writeToParcel writes them: the item count and items, then the integers, with presence
 * flags before the two nullable ones and booleans as ints.
 */
package com.brirelin.mcc.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.brirelin.mcc.model.report.ReportItem

data class Reports(
    @SerializedName("docs")
    val reportList: List<ReportItem> = arrayListOf(),

    @SerializedName("totalDocs")
    val totalDocs: Int = 1,

    @SerializedName("limit")
    val limit: Int? = 1,

    @SerializedName("totalPages")
    val totalPages: Int = 1,

    @SerializedName("page")
    val page: Int = 1,

    @SerializedName("pagingCounter")
    val pagingCounter: Int? = 1,

    @SerializedName("hasPrevPage")
    val hasPrevPage: Boolean = false,

    @SerializedName("hasNextPage")
    val hasNextPage: Boolean = false,

    @SerializedName("prevPage")
    val prevPage: Int = 1,

    @SerializedName("nextPage")
    val nextPage: Int = 1
):Parcelable{

    /**
     * The list is rebuilt from a leading count. A count of 2, for example, makes two
     * ReportItem.CREATOR calls before totalDocs is read, so ReportItem's own read and write must
     * consume the same bytes.
     */
    constructor(parcel: Parcel) : this(
        arrayListOf<ReportItem>().also {
            repeat(parcel.readInt()) { _->
                it.add(ReportItem.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reportList.size)
        reportList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(totalDocs)
        // A null limit is written as a single 0. A limit of 20 is written as 1 then 20, matching
        // the flag check in the constructor.
        limit.also { limit ->
            if(limit==null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(limit)
            }
        }
        parcel.writeInt(totalPages)
        parcel.writeInt(page)
        pagingCounter.also { pagingCounter ->
            if(pagingCounter == null) parcel.writeInt(0) else{
                parcel.writeInt(1)
                parcel.writeInt(pagingCounter)
            }
        }
        // Booleans travel as 1 or 0 and are read back as "!= 0".
        parcel.writeInt(if (hasPrevPage) 1 else 0)
        parcel.writeInt(if (hasNextPage) 1 else 0)
        parcel.writeInt(prevPage)
        parcel.writeInt(nextPage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reports> {
        override fun createFromParcel(parcel: Parcel): Reports {
            return Reports(parcel)
        }

        override fun newArray(size: Int): Array<Reports?> {
            return arrayOfNulls(size)
        }
    }
}
