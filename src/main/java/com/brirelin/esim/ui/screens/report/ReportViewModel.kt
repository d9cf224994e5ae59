/*
 * Exposes report creation and the available report types to the report screen by turning each
 * repository flow into LiveData that emits the repository's MCCResponse values.
 */
package com.brirelin.esim.ui.screens.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.ReportTypes
import com.brirelin.mcc.model.Requests
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.repository.ReportRepository

import androidx.lifecycle.asLiveData

class ReportViewModel : ViewModel() {
    /**
     * Each call builds a new LiveData, and the request runs only while that LiveData has an active
     * observer.
     */
    fun createReport(reportRequest: Requests.Report): LiveData<MCCResponse<ReportItem>> =
        ReportRepository.createReport(reportRequest).asLiveData()

    fun getReportTypes(): LiveData<MCCResponse<ReportTypes>> =
        ReportRepository.reportTypes().asLiveData()
}
