/*
 * Process-wide, lazily created holder of the report list and its paging fields. Every change
 * builds a new list and reassigns reportList instead of editing in place. Most paths re-sort
 * through sortReports, but appendReports keeps the incoming order after the existing items.
 */
package com.brirelin.mcc.managers

import com.brirelin.mcc.model.report.ReportItem

class MCCReport {
    companion object {
        /**
         * Volatile so a thread that skips the lock in instance still sees a fully built object.
         */
        @Volatile
        private var sharedInstance: MCCReport? = null

        private fun build(): MCCReport {
            return MCCReport()
        }

        val instance: MCCReport
            get() = sharedInstance ?: synchronized(this) {
                sharedInstance ?: build().also { sharedInstance = it }
            }
    }

    var hasNextPage: Boolean = false
    var reportList: List<ReportItem> = ArrayList()
    var currentPage: Int = 1
    var nextPage: Int? = 1

    val reports: List<ReportItem>
        get() = reportList
    /**
     * With replace false the list is stored unsorted, as given.
     */
    fun setReports(mReports: List<ReportItem> = ArrayList(), replace: Boolean){
        reportList = if(replace) mReports.sortReports() else mReports
    }

    /**
     * A report whose id is already held is dropped; otherwise the list is rebuilt and re-sorted.
     */
    fun appendNewReport(mReport: ReportItem){
        val reportIds = reportList.map { it.id }
        if(!reportIds.contains(mReport.id)){
            val reports = mutableListOf<ReportItem>()
            reports.addAll(reportList)
            reports.add(mReport)
            reportList = reports.sortReports()
        }
    }

    /**
     * Returns how many reports were actually added, skipping ids already held: 3 incoming with 1
     * known returns 2. The result is not sorted.
     */
    fun appendReports(mReports: List<ReportItem>): Int{
        val reportIds = reportList.map { it.id }
        val appendReports = mutableListOf<ReportItem>()
        mReports.forEach { if(!reportIds.contains(it.id)) appendReports.add(it) }
        val reports = mutableListOf<ReportItem>()
        reports.addAll(reportList)
        reports.addAll(appendReports)
        reportList = reports
        return appendReports.size
    }

    fun getReport(id: String?): ReportItem?{
        if(reportList.isNotEmpty()) for (item in reportList) if(item.id == id) return item
        return null
    }

    /**
     * A match keeps its other fields and takes only status, createdAt and updatedAt from the
     * argument; with no match the report is appended. Either way the list is then re-sorted.
     */
    fun updateReport(report: ReportItem){
        val reports = mutableListOf<ReportItem>()
        reports.addAll(reportList)
        // the last matching position wins
        var index: Int? = null
        for (i in reports.indices) if(reports[i].id == report.id) index = i
        if(index != null){
            val item = reports[index]
            reports[index] = item.copy(
                status = report.status,
                createdAt = report.createdAt,
                updatedAt = report.updatedAt
            )
        } else reports.add(report)
        reportList = reports.sortReports()
    }
}
