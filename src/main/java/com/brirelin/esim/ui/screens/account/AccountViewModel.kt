/*
 * Exposes account actions to the UI by forwarding each call to the UserRepository object and
 * wrapping its returned flow with asLiveData. No state is kept here, and each call yields a fresh
 * LiveData collected only while observed.
 */
package com.brirelin.esim.ui.screens.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.UserDevice
import com.brirelin.mcc.model.user.User
import com.brirelin.mcc.repository.UserRepository

import okhttp3.MultipartBody

import androidx.lifecycle.asLiveData


class AccountViewModel : ViewModel() {
    /**
     * A nullable device is passed straight through, so how null is handled is decided by the
     * repository.
     */
    fun logout(device: UserDevice?): LiveData<MCCResponse<Unit>> = UserRepository.logout(device).asLiveData()
    fun updateProfile(phone: String): LiveData<MCCResponse<User>> = UserRepository.updateProfile(phone).asLiveData()
    fun changeProfilePhoto(photo: MultipartBody.Part): LiveData<MCCResponse<User>> = UserRepository.changeProfilePhoto(photo).asLiveData()
    fun changePassword(oldPassword: String, password: String, passwordRepeat: String): LiveData<MCCResponse<Unit>> =
        UserRepository.changePassword(oldPassword, password, passwordRepeat).asLiveData()
}
