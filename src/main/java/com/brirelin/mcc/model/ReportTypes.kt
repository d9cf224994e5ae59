package com.brirelin.mcc.model

import bc.b_2

import com.brirelin.mcc.model.report.ReportType

/**
 * Defaults to an empty list, so it is never null before assignment.
 */
class ReportTypes {
    @b_2("docs")
    var reportTypes: List<ReportType> = arrayListOf()
}
