/*
 * Supplies call tokens for a video call room by converting the repository's result with
 * asLiveData, which the invitation screen observes for a single response.
 */
package com.brirelin.mcc.ui.screens.videoCallInvitation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.CallToken
import com.brirelin.mcc.repository.VideoCallRepository
import androidx.lifecycle.asLiveData

open class VideoCallInvitationViewModel : ViewModel() {

    fun getTokenForCall(roomName: String): LiveData<MCCResponse<CallToken>> =
        VideoCallRepository.getTokenForCall(roomName).asLiveData()

}
