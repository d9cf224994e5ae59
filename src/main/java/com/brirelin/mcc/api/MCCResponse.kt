/*
 * Wraps a call's outcome as one of five result types, and turns an HTTP error into a parsed server
 * error body.
 */
package com.brirelin.mcc.api

import com.google.gson.Gson
import com.brirelin.mcc.model.FailedResult
import java.io.Reader
import retrofit2.HttpException

sealed class MCCResponse<ResultType> {
    data class Success<ResultType>(val data: ResultType) : MCCResponse<ResultType>()
    data class ApiError<ResultType>(val data: FailedResult) : MCCResponse<ResultType>()
    data class NetworkError<ResultType>(val data: Throwable) : MCCResponse<ResultType>()
    data class UnknownError<ResultType>(val data: Throwable) : MCCResponse<ResultType>()
    /**
     * Produced by apiError only for 401 responses, and it still carries the parsed error body.
     */
    data class None<ResultType>(val data: FailedResult) : MCCResponse<ResultType>()

    companion object {
        fun <ResultType> success(data: ResultType): MCCResponse<ResultType> {
            return Success(data = data)
        }

        fun <ResultType> apiError(data: HttpException): MCCResponse<ResultType> {
            try {
                val gson = Gson()
                val responseStream: Reader? = data.response()?.errorBody()?.charStream()

                // The error body is read as FailedResult JSON; a 401 becomes None and any other
                // status becomes ApiError, while any exception during reading or parsing yields
                // UnknownError instead.
                val errorBody = gson.fromJson(responseStream, FailedResult::class.java)

                return if (data.code() == 401) {
                    None(data = errorBody)
                } else {
                    ApiError(data = errorBody)
                }
            } catch (e: Exception) {
                return UnknownError(data = e)
            }
        }

        /**
         * networkError and unknownError only wrap the throwable; choosing between them is left to
         * the caller.
         */
        fun <ResultType> networkError(data: Throwable): MCCResponse<ResultType> {
            return NetworkError(data = data)
        }

        fun <ResultType> unknownError(data: Throwable): MCCResponse<ResultType> {
            return UnknownError(data = data)
        }
    }
}
