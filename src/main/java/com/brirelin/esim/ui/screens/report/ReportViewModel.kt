package com.brirelin.esim.ui.screens.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.ReportTypes
import com.brirelin.mcc.model.Requests
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.repository.ReportRepository

import livedata.LiveDataAdapter

/**
 * Holds no state; each call starts a new repository request and wraps its result as LiveData.
 */
class ReportViewModel : ViewModel() {
    fun createReport(reportRequest: Requests.Report): LiveData<MCCResponse<ReportItem>> =
        LiveDataAdapter.toLiveData(ReportRepository.createReport(reportRequest))

    fun getReportTypes(): LiveData<MCCResponse<ReportTypes>> =
        LiveDataAdapter.toLiveData(ReportRepository.reportTypes())
}
