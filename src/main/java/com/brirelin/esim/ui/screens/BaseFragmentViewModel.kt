package com.brirelin.esim.ui.screens

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.user.Token
import com.brirelin.mcc.repository.SocketRepository

/**
 * What every screen may need: a new socket token when the stored one is refused.
 */
class BaseFragmentViewModel : ViewModel() {
   fun getJWTForSocket(): LiveData<MCCResponse<Token>> = SocketRepository.getJWTForSocket().asLiveData()
}
