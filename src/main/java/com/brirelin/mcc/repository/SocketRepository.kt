/*
 * Fetches a socket JWT through the shared Retrofit API as a cold flow that emits a single
 * MCCResponse: a success wrapping the token, or a wrapped failure rather than a thrown exception.
 */
package com.brirelin.mcc.repository

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.api.RetrofitClient
import com.brirelin.mcc.model.user.Token
import retrofit2.HttpException
import java.net.ConnectException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

object SocketRepository {

    fun getJWTForSocket(): Flow<MCCResponse<Token>> {
        // flowOn below moves this request and the catch handler into the Dispatchers.IO context.
        return flow {
            with(RetrofitClient.apiInterface) {
                // The call runs only when the flow is collected, and each new collection sends a
                // fresh request.
                this.jwtForSocket().let {
                    emit(MCCResponse.success(it))
                }
            }
        }.catch {
            // ConnectException becomes networkError and HttpException becomes apiError; every
            // other throwable, UnknownError included, ends up as unknownError.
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
