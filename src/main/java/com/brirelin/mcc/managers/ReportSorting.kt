/*
 * Orders reports by status rank, PROCESSING then PENDING then CLOSED, and within a rank by
 * updatedAt, newest first.
 */
package com.brirelin.mcc.managers

import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.report.ReportStatus

fun List<ReportItem>.sortReports(): List<ReportItem>{
    if(isNotEmpty()){
        return sortedWith(Comparator<ReportItem> { obj1, obj2 -> obj1.compareByStatus(obj2) })
    }else{
        // An empty input gives a fresh empty list rather than the receiver.
        return ArrayList()
    }
}

private fun ReportItem.compareByStatus(other: ReportItem): Int{
    return if(statusOrder(status) > statusOrder(other.status)) 1
    else{
        if(statusOrder(status) < statusOrder(other.status)) -1
        else{
            if(statusOrder(status) == statusOrder(other.status)){
                // Returning 1 when this updatedAt is smaller pushes it later: with values 5 and 9,
                // the 9 item comes first.
                if(updatedAt!! < other.updatedAt) 1 else if(updatedAt == other.updatedAt) 0 else -1
            }else 0
        }
    }
}

private fun statusOrder(status: ReportStatus): Int{
    return when(status){
        ReportStatus.PROCESSING -> 1
        ReportStatus.PENDING -> 2
        ReportStatus.CLOSED -> 3
    }
}
