/*
 * Wraps each account request of the remote API (sign-in, sign-up, token renewal, password reset
 * and change, profile and photo updates, logout and device registration) in a cold Flow that
 * yields a single MCCResponse per collection. Every method follows the same path: the suspending
 * RetrofitClient.apiInterface call runs inside flow { }, its result goes out as
 * MCCResponse.success, and a catch stage turns a thrown exception into networkError, apiError or
 * unknownError. No state is kept between calls; the request runs only when a collector starts and
 * runs again for each new collector.
 */
package com.brirelin.mcc.repository

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.api.RetrofitClient
import com.brirelin.mcc.model.UserDevice
import com.brirelin.mcc.model.UserDeviceRegistration
import com.brirelin.mcc.model.user.RefreshToken
import com.brirelin.mcc.model.user.RenewToken
import com.brirelin.mcc.model.user.User
import com.brirelin.mcc.model.user.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MultipartBody
import kotlinx.coroutines.Dispatchers
import java.net.ConnectException
import retrofit2.HttpException

/**
 * A stateless singleton: every method builds a fresh Flow, so two collectors of the same returned
 * flow each trigger their own request.
 */
object UserRepository {

    /**
     * Credentials go to the API unchanged; the returned UserInfo reaches the collector wrapped as
     * success, or an error response takes its place.
     */
    fun signIn(
        username: String,
        password: String,
    ): Flow<MCCResponse<UserInfo>> {
        // catch sits before flowOn, so both the request and the error mapping run on
        // Dispatchers.IO while the collector keeps its own context.
        return flow {
            // If this call throws, the emit below is skipped, so the collector sees either the
            // success value or one error value from catch, not both.
            val user = RetrofitClient.apiInterface.signIn(username, password)
            emit(MCCResponse.success(user))
        }.catch { exception ->
            when (exception) {
                is java.net.ConnectException -> {
                    // Only a ConnectException counts as a network error; other IO failures such as
                    // a socket timeout or an unknown host fall through to the else branch and
                    // become unknownError.
                    emit(MCCResponse.networkError(exception))
                }

                is HttpException -> {
                    // Retrofit throws HttpException for a non-2xx HTTP status on a suspend call
                    // that returns a body, so server rejections arrive here as apiError.
                    emit(MCCResponse.apiError(exception))
                }

                is UnknownError -> {
                    // java.lang.UnknownError is an Error, which catch still intercepts because it
                    // handles Throwable; it maps to unknownError, the same result as the else
                    // branch.
                    emit(MCCResponse.unknownError(exception))
                }

                else -> {
                    // Remaining exceptions end here, so the flow completes with an error value
                    // instead of throwing into the collector.
                    emit(MCCResponse.unknownError(exception))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * All nine fields go to the API in this order with no local validation, so blank or malformed
     * values reach the server as given.
     */
    fun signUp(
        username: String,
        password: String,
        firstname: String,
        lastname: String,
        identitySerialNumber: String,
        fatherName: String,
        motherName: String,
        birthDate: String,
        phone: String,
    ): Flow<MCCResponse<UserInfo>> {
        return flow {
            val user = RetrofitClient.apiInterface.signUp(
                username,
                password,
                firstname,
                lastname,
                identitySerialNumber,
                fatherName,
                motherName,
                birthDate,
                phone,
            )
            emit(MCCResponse.success(user))
        }.catch { exception ->
            when (exception) {
                is java.net.ConnectException -> {
                    emit(MCCResponse.networkError(exception))
                }

                is HttpException -> {
                    emit(MCCResponse.apiError(exception))
                }

                is UnknownError -> {
                    emit(MCCResponse.unknownError(exception))
                }

                else -> {
                    emit(MCCResponse.unknownError(exception))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * A null token does not stop the request: token?.refreshToken passes null to the API, and
     * whatever it throws is mapped as below.
     */
    fun getRenewedToken(token: RefreshToken?): Flow<MCCResponse<RenewToken>> {
        return flow {
            // Despite the name, the value here is the RenewToken returned by the API.
            val user = RetrofitClient.apiInterface.suspendedRenewToken(token?.refreshToken)
            emit(MCCResponse.success(user))
        }.catch { exception ->
            when (exception) {
                is java.net.ConnectException -> {
                    emit(MCCResponse.networkError(exception))
                }

                is HttpException -> {
                    emit(MCCResponse.apiError(exception))
                }

                is UnknownError -> {
                    emit(MCCResponse.unknownError(exception))
                }

                else -> {
                    emit(MCCResponse.unknownError(exception))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Sends the new password together with the identity fields; as in signUp the values pass
     * through untouched and the result is a UserInfo.
     */
    fun resetPassword(
        username: String,
        password: String,
        firstname: String,
        lastname: String,
        identitySerialNumber: String,
        fatherName: String,
        motherName: String,
        birthDate: String,
    ): Flow<MCCResponse<UserInfo>> {
        return flow {
            val user = RetrofitClient.apiInterface.resetPassword(
                username,
                password,
                firstname,
                lastname,
                identitySerialNumber,
                fatherName,
                motherName,
                birthDate,
            )
            emit(MCCResponse.success(user))
        }.catch { exception ->
            when (exception) {
                is java.net.ConnectException -> {
                    emit(MCCResponse.networkError(exception))
                }

                is HttpException -> {
                    emit(MCCResponse.apiError(exception))
                }

                is UnknownError -> {
                    emit(MCCResponse.unknownError(exception))
                }

                else -> {
                    emit(MCCResponse.unknownError(exception))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Only the phone number is sent; the updated User returned by the API becomes the success
     * value.
     */
    fun updateProfile(phone: String): Flow<MCCResponse<User>> {
        return flow {
            val user = RetrofitClient.apiInterface.updateProfile(phone)
            emit(MCCResponse.success(user))
        }.catch { exception ->
            when (exception) {
                is java.net.ConnectException -> {
                    emit(MCCResponse.networkError(exception))
                }

                is HttpException -> {
                    emit(MCCResponse.apiError(exception))
                }

                is UnknownError -> {
                    emit(MCCResponse.unknownError(exception))
                }

                else -> {
                    emit(MCCResponse.unknownError(exception))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    fun logout(device: UserDevice?): Flow<MCCResponse<Unit>> {
        return flow {
            // device?.id sends null when no device is given; the API's reply is discarded, so
            // success carries Unit and tells the collector only that the call did not throw.
            RetrofitClient.apiInterface.logout(device?.id)
            emit(MCCResponse.success(Unit))
        }.catch { exception ->
            when (exception) {
                is java.net.ConnectException -> {
                    emit(MCCResponse.networkError(exception))
                }

                is HttpException -> {
                    emit(MCCResponse.apiError(exception))
                }

                is UnknownError -> {
                    emit(MCCResponse.unknownError(exception))
                }

                else -> {
                    emit(MCCResponse.unknownError(exception))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    fun changePassword(
        oldPassword: String,
        password: String,
        passwordRepeat: String,
    ): Flow<MCCResponse<Unit>> {
        return flow {
            // password and passwordRepeat are not compared here; both go to the server, and any
            // mismatch reaches the collector only through an exception from this call.
            RetrofitClient.apiInterface.changePassword(oldPassword, password, passwordRepeat)
            emit(MCCResponse.success(Unit))
        }.catch { exception ->
            when (exception) {
                is java.net.ConnectException -> {
                    emit(MCCResponse.networkError(exception))
                }

                is HttpException -> {
                    emit(MCCResponse.apiError(exception))
                }

                is UnknownError -> {
                    emit(MCCResponse.unknownError(exception))
                }

                else -> {
                    emit(MCCResponse.unknownError(exception))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Takes an already built multipart part and emits the User the API returns after the upload.
     */
    fun changeProfilePhoto(photo: MultipartBody.Part): Flow<MCCResponse<User>> {
        return flow {
            val user = RetrofitClient.apiInterface.changeProfilePhoto(photo)
            emit(MCCResponse.success(user))
        }.catch { exception ->
            when (exception) {
                is ConnectException -> {
                    emit(MCCResponse.networkError(exception))
                }

                is HttpException -> {
                    emit(MCCResponse.apiError(exception))
                }

                is UnknownError -> {
                    emit(MCCResponse.unknownError(exception))
                }

                else -> {
                    emit(MCCResponse.unknownError(exception))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    fun registerDevice(
        userDevice: UserDevice,
    ): Flow<MCCResponse<UserDeviceRegistration>> {
        return flow {
            // The whole UserDevice is passed to the API, and the UserDeviceRegistration it returns
            // is emitted as success.
            val device = RetrofitClient.apiInterface.registerDevice(userDevice)
            emit(MCCResponse.success(device))
        }.catch { exception ->
            when (exception) {
                is java.net.ConnectException -> {
                    emit(MCCResponse.networkError(exception))
                }

                is HttpException -> {
                    emit(MCCResponse.apiError(exception))
                }

                is UnknownError -> {
                    emit(MCCResponse.unknownError(exception))
                }

                else -> {
                    emit(MCCResponse.unknownError(exception))
                }
            }
        }.flowOn(Dispatchers.IO)
    }
}
