/*
 * Adds a socket connection to the base screen, opened on resume and closed when the whole app goes
 * to the background. Each onResume calls initMCC unless the socket and report are both set and the
 * socket is connected. initMCC connects with the stored socket token; on failure, getJWTForSocket
 * fetches a fresh token, stores it and runs initMCC again. Subclasses learn of a successful
 * connection through onSocketConnect and of a failed token fetch through onJWTForSocketError.
 */
package com.brirelin.esim.ui.screens

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.brirelin.esim.MainApplication
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.managers.MCCReport
import com.brirelin.mcc.managers.MCCSocket
import com.brirelin.mcc.model.user.Token
import com.brirelin.mcc.utils.setExpireDate

abstract class BaseFragmentWithSocket<VM : ViewModel, VB : ViewBinding> : BaseFragment<VM, VB>(),
   LifecycleObserver {

   lateinit var mccSocket: MCCSocket
   lateinit var mccReport: MCCReport

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Observing the process lifecycle lets onAppBackgrounded run when the app as a whole leaves
      // the foreground, not just this fragment; onDestroy removes the observer so a destroyed
      // fragment gets no further events.
      ProcessLifecycleOwner.get().lifecycle.addObserver(this)
   }

   override fun onDestroy() {
      ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
      super.onDestroy()
   }

   override fun onResume() {
      super.onResume()
      if (!this::mccSocket.isInitialized || !this::mccReport.isInitialized || !mccSocket.isConnected()) //If socket is not initialized or not connected
         initMCC()
   }

   private fun initMCC() {
      val token = StorePreferences.getInstance().getSocketToken()
      mccSocket = MCCSocket.instance
      mccReport = MCCReport.instance
      // The user id is set on every initMCC call, even when the socket is already connected and no
      // connect follows.
      mccSocket.setUserID(mccUser.user?.id)
      if (!mccSocket.isConnected())
         mccSocket.connect(token) { connect ->
            if (connect) onSocketConnect()
            else getJWTForSocket()
         }
   }

   abstract fun onSocketConnect()

   abstract fun onJWTForSocketError()

   /**
    * Get jwt token for socket
    */
   fun getJWTForSocket() {
      // The result is bound to the view lifecycle, so it is dropped once the view is destroyed.
      // Without a view nothing is fetched; the next onResume connects again.
      if (view == null) return
      baseFragmentViewModel.getJWTForSocket().observe(viewLifecycleOwner) { response ->
         when (response) {
            is MCCResponse.Success -> {
               val token = response.data
               // expiresIn is turned into an absolute expiry date before storing, so the stored
               // token carries its own end time.
               token.expireDate = setExpireDate(token.expiresIn)
               StorePreferences.getInstance().storeSocketToken(token)
               initMCC()
            }
            else -> {
               onJWTForSocketError()
            }
         }
      }
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   fun onAppForegrounded() {
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   fun onAppBackgrounded() {
      // After this disconnect, the next onResume finds the socket not connected and reconnects
      // through initMCC.
      MainApplication.instance.currentRoom = null
      if (this::mccSocket.isInitialized)
         mccSocket.disconnect()
   }

}
