package com.brirelin.mcc.model

import android.os.Parcel
import android.os.Parcelable

import bc.b_2

import com.brirelin.mcc.model.report.ReportItem

/**
 * Defaults describe a single page with no neighbours: page 1 of 1, with no previous or next page.
 */
data class Reports(
    @b_2("docs")
    val reportList: List<ReportItem> = arrayListOf(),

    @b_2("totalDocs")
    val totalDocs: Int = 1,

    @b_2("limit")
    val limit: Int? = 1,

    @b_2("totalPages")
    val totalPages: Int = 1,

    @b_2("page")
    val page: Int = 1,

    @b_2("pagingCounter")
    val pagingCounter: Int? = 1,

    @b_2("hasPrevPage")
    val hasPrevPage: Boolean = false,

    @b_2("hasNextPage")
    val hasNextPage: Boolean = false,

    @b_2("prevPage")
    val prevPage: Int = 1,

    @b_2("nextPage")
    val nextPage: Int = 1
):Parcelable{

    /**
     * Reads must mirror writeToParcel field for field: the item count, each item, then the paging
     * numbers.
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
        // The size goes first so the reader knows how many items follow. Each item is written
        // inline and read back through ReportItem.CREATOR.
        parcel.writeInt(reportList.size)
        reportList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(totalDocs)
        // A nullable Int is written as a presence flag (0 or 1) and then the value only when it is
        // present. The constructor checks the flag before reading the value.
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
        // Booleans are written as 1/0. The reader treats any nonzero value as true.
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
