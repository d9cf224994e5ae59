/*
 * Exposes sign-in, sign-up and password reset by forwarding each call to UserRepository and
 * turning its flow into LiveData carrying MCCResponse<UserInfo>. No state is kept, so each call
 * starts a separate collection.
 */
package com.brirelin.esim.ui.screens.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.user.UserInfo
import com.brirelin.mcc.repository.UserRepository

import androidx.lifecycle.asLiveData

class AuthViewModel : ViewModel() {
    fun signIn(username: String, password: String): LiveData<MCCResponse<UserInfo>> = UserRepository.signIn(username, password).asLiveData()
    /**
     * Arguments go through in declared order, and since all are strings, a swapped pair would
     * still compile.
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
        phone: String
    ): LiveData<MCCResponse<UserInfo>> = UserRepository.signUp(
        username, password,
        firstname, lastname,
        identitySerialNumber,
        fatherName, motherName,
        birthDate, phone
    ).asLiveData()

    /**
     * Takes the same identity fields as signUp except phone, forwarded in the same order.
     */
    fun resetPassword(
        username: String,
        password: String,
        firstname: String,
        lastname: String,
        identitySerialNumber: String,
        fatherName: String,
        motherName: String,
        birthDate: String
    ): LiveData<MCCResponse<UserInfo>> = UserRepository.resetPassword(
        username,
        password,
        firstname, lastname,
        identitySerialNumber,
        fatherName, motherName,
        birthDate
    ).asLiveData()
}
