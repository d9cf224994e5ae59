package com.brirelin.mcc.repository

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.api.RetrofitClient
import com.brirelin.mcc.model.CallToken
import retrofit2.HttpException
import java.net.ConnectException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

object VideoCallRepository {

    /**
     * Emits one response per collection: success with the token for roomName, or a wrapped error,
     * never a thrown exception.
     */
    fun getTokenForCall(roomName: String): Flow<MCCResponse<CallToken>> {
        // The request runs in the Dispatchers.IO context set by flowOn below, not the collector's.
        return flow {
            with(RetrofitClient.apiInterface) {
                this.getTokenForCall(roomName).let {
                    emit(MCCResponse.success(it))
                }
            }
        }.catch {
            // ConnectException maps to networkError and HttpException to apiError; any other throwable
            // becomes unknownError.
            when (it) {
                is ConnectException -> {
                    emit(MCCResponse.networkError(it))
                }
                is HttpException -> {
                    emit(MCCResponse.apiError(it))
                }
                is UnknownError -> {
                    emit(MCCResponse.unknownError(it))
                }
                else -> {
                    emit(MCCResponse.unknownError(it))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

}
