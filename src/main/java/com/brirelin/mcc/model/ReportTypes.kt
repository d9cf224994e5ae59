/*
 * Gson fills reportTypes from the "docs" array, or leaves it empty when the key is absent.
 */
package com.brirelin.mcc.model

import com.google.gson.annotations.SerializedName

import com.brirelin.mcc.model.report.ReportType

class ReportTypes {
    @SerializedName("docs")
    var reportTypes: List<ReportType> = arrayListOf()
}
