/*
 * Exposes report pages and device registration to the UI as LiveData. Each call wraps the
 * repository's flow in a new LiveData, and that flow is collected only while the LiveData has
 * active observers.
 */
package com.brirelin.esim.ui.screens.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.Reports
import com.brirelin.mcc.model.UserDevice
import com.brirelin.mcc.model.UserDeviceRegistration
import com.brirelin.mcc.repository.ReportRepository
import com.brirelin.mcc.repository.UserRepository
import androidx.lifecycle.asLiveData

class HomeViewModel : ViewModel() {

    /**
     * Calling this again, for example for the next page, gives a separate LiveData.
     */
    fun getReports(page: Int): LiveData<MCCResponse<Reports>> =
        ReportRepository.reports(page).asLiveData()

    fun registerDevice(userDevice: UserDevice): LiveData<MCCResponse<UserDeviceRegistration>> =
        UserRepository.registerDevice(userDevice).asLiveData()

}
