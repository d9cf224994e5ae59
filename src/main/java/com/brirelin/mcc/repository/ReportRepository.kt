/*
 * Wraps three API calls (report types, report creation and one page of reports) as cold flows that
 * each emit a single MCCResponse. Nothing runs until a caller collects the flow. Then flowOn moves
 * the request and its catch block onto Dispatchers.IO. Exceptions never reach the collector: a
 * ConnectException becomes a network error, a Retrofit HttpException an API error, and anything
 * else an unknown error.
 */
package com.brirelin.mcc.repository

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.api.RetrofitClient
import com.brirelin.mcc.model.ReportTypes
import com.brirelin.mcc.model.Reports
import com.brirelin.mcc.model.Requests
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.toRequestBody
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException

object ReportRepository {
    fun reportTypes() = flow {
        val resp = RetrofitClient.apiInterface.reportTypes()
        emit(MCCResponse.success(resp))
    }.catch { e ->
        if(e is ConnectException){
            emit(MCCResponse.networkError(e))
        } else if(e is HttpException){
            emit(MCCResponse.apiError(e))
        } else if(e is UnknownError){
            emit(MCCResponse.unknownError(e))
        } else {
            emit(MCCResponse.unknownError(e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Each non-null field is converted with toRequestBody; a null field reaches createReport as
     * null rather than as an empty body.
     */
    fun createReport(reportRequest: Requests.Report) = flow {
        val resp = RetrofitClient.apiInterface.createReport(
            reportRequest.infoNote?.toRequestBody(),
            reportRequest.address?.toRequestBody(),
            reportRequest.lat?.toRequestBody(),
            reportRequest.lng?.toRequestBody(),
            reportRequest.batteryLevel?.toRequestBody(),
            reportRequest.reportType?.toRequestBody(),
            reportRequest.image?.toRequestBody()
        )
        emit(MCCResponse.success(resp))
    }.catch { e ->
        if(e is ConnectException){
            emit(MCCResponse.networkError(e))
        } else if(e is HttpException){
            emit(MCCResponse.apiError(e))
        } else if(e is UnknownError){
            emit(MCCResponse.unknownError(e))
        } else {
            emit(MCCResponse.unknownError(e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * page is passed to the API unchanged, with no range check here.
     */
    fun reports(page: Int) = flow {
        val resp = RetrofitClient.apiInterface.reports(page)
        emit(MCCResponse.success(resp))
    }.catch { e ->
        if(e is ConnectException){
            emit(MCCResponse.networkError(e))
        } else if(e is HttpException){
            emit(MCCResponse.apiError(e))
        } else if(e is UnknownError){
            emit(MCCResponse.unknownError(e))
        } else {
            emit(MCCResponse.unknownError(e))
        }
    }.flowOn(Dispatchers.IO)
}
