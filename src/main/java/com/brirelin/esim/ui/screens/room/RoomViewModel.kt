/*
 * Fetches a video-call token for a named room, turning the repository's flow into LiveData so the
 * call screen can observe each MCCResponse.
 */
package com.brirelin.esim.ui.screens.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.CallToken
import com.brirelin.mcc.repository.VideoCallRepository

import androidx.lifecycle.asLiveData

class RoomViewModel : ViewModel() {
    fun getTokenForCall(roomName: String): LiveData<MCCResponse<CallToken>> =
        VideoCallRepository.getTokenForCall(roomName).asLiveData()
}
