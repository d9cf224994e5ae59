package com.brirelin.mcc.repository

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.api.RetrofitClient
import com.brirelin.mcc.model.CallToken
import ef.i_2
import java.net.ConnectException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import re.f0_2

object VideoCallRepository {

    /**
     * Emits one response per collection: success with the token for roomName, or a wrapped error,
     * never a thrown exception.
     */
    fun getTokenForCall(roomName: String): Flow<MCCResponse<CallToken>> {
        // The request runs in the f0_2.b context set by flowOn below, not the collector's.
        return flow {
            with(RetrofitClient.apiInterface) {
                this.getTokenForCall(roomName).let {
                    emit(MCCResponse.success(it))
                }
            }
        }.catch {
            // ConnectException maps to networkError and i_2 to apiError; any other throwable
            // becomes unknownError.
            when (it) {
                is ConnectException -> {
                    emit(MCCResponse.networkError(it))
                }
                is i_2 -> {
                    emit(MCCResponse.apiError(it))
                }
                is UnknownError -> {
                    emit(MCCResponse.unknownError(it))
                }
                else -> {
                    emit(MCCResponse.unknownError(it))
                }
            }
        }.flowOn(f0_2.b)
    }

}
