/*
 * Full-screen prompt for an incoming video call. It reads the caller, the user and an optional
 * call token from the launching intent, and the room name and call id from the shared socket. It
 * vibrates and pulses the accept button until the user answers. Accepting returns RESULT_OK with a
 * call token, either the one that was passed in or one fetched through the view model for the
 * room. Rejecting, or failing any startup check, returns RESULT_CANCELED. While open it is the
 * socket's listener, so a message that reports this call as missed closes it with RESULT_CANCELED.
 */
package com.brirelin.mcc.ui.screens.videoCallInvitation

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.databinding.ActivityVideoCallInvitationBinding
import com.brirelin.esim.services.EventNames
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.chat.models.CallState
import com.brirelin.mcc.chat.models.SocketMessage
import com.brirelin.mcc.chat.models.SocketUser
import com.brirelin.mcc.chat.models.getCallState
import com.brirelin.mcc.chat.models.toChatMessage
import com.brirelin.mcc.managers.IMCCSocketListener
import com.brirelin.mcc.managers.MCCSocket
import com.brirelin.mcc.managers.MCCUser
import com.brirelin.mcc.model.CallToken
import com.brirelin.mcc.utils.MCCStorePreferences
import com.brirelin.mcc.utils.setExpireDate

class VideoCallInvitationActivity : AppCompatActivity(), IMCCSocketListener {

    private lateinit var binding: ActivityVideoCallInvitationBinding
    private lateinit var viewModel: VideoCallInvitationViewModel
    private lateinit var vibrator: Vibrator
    private lateinit var mccUser: MCCUser
    private lateinit var mccSocket: MCCSocket
    private var currentUser: SocketUser? = null
    private var operatorUser: SocketUser? = null
    private var roomName: String? = null
    private var callID: String? = null
    private var callToken: CallToken? = null

    /**
     * Waveform timings in milliseconds that alternate off and on, beginning with a 1000 ms pause.
     */
    private val vibratePattern = longArrayOf(1000, 500, 1000, 500, 1000)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this activity, so it outlives configuration changes.
        viewModel = ViewModelProvider(this).get(VideoCallInvitationViewModel::class.java)
        binding = ActivityVideoCallInvitationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
    }

    private fun initialize() {
        mccSocket = MCCSocket.instance
        mccUser = MCCUser.instance
        roomName = mccSocket.roomName
        callID = mccSocket.callID
        // Each extra is copied only when present, so a missing one leaves its field null.
        intent.getParcelableExtra<SocketUser>("current_user")?.let { currentUser = it }
        intent.getParcelableExtra<SocketUser>("operator_user")?.let { operatorUser = it }
        intent.getParcelableExtra<CallToken>("call_token")?.let { callToken = it }
        // The invitation cannot be answered without both users, a live socket, a token, a room and a call id
        if (operatorUser == null || currentUser == null) {
            // finish() does not end this method, so setup below still runs. Vibration started here is
            // stopped in onDestroy.
            setEmptyResult()
        } else {
            // The checks run in order and the first failure cancels. The access token only has to
            // be present; it is not read here.
            if (!mccSocket.isConnected()) setEmptyResult()
            else if (MCCStorePreferences.getInstance().getAccessToken() == null) setEmptyResult()
            else if (roomName.isNullOrBlank()) setEmptyResult()
            else if (callID.isNullOrBlank()) setEmptyResult()
        }
        // Registering replaces whatever listener the socket held before.
        mccSocket.socketListener = this
        binding.tvDisplayName.text = operatorUser?.displayName

        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorTextDark)
        window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorTextDark)
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Vibration repeats until the activity is destroyed
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // A repeat index of 0 loops the whole pattern from its start; the deprecated array
            // overload does the same on older APIs.
            vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, 0))
        else @Suppress("DEPRECATION") vibrator.vibrate(vibratePattern, 0)

        showAcceptButtonAnim()

        binding.acceptCallBtn.setOnClickListener { acceptCall() }

        binding.rejectCallBtn.setOnClickListener { rejectCall() }
    }

    private fun showAcceptButtonAnim() {
        // Scales the background behind the accept button up to 1.3 and back, reversing at the end
        // of each 600 ms run, with no end.
        ObjectAnimator.ofPropertyValuesHolder(
            binding.acceptCallBtnBG,
            PropertyValuesHolder.ofFloat("scaleX", 1.3f),
            PropertyValuesHolder.ofFloat("scaleY", 1.3f)
        ).apply {
            duration = 600
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        vibrator.cancel()
        // The screen that resumed in the meantime may already hold the listener.
        if (mccSocket.socketListener === this) mccSocket.socketListener = null
    }

    private fun setEmptyResult() {
        setResult(RESULT_CANCELED, null)
        finish()
    }

    private fun returnWithCallTokenResult(callToken: CallToken) {
        val result = Intent()
        result.putExtra("call_token", callToken)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The LiveData is observed with this activity as owner, so a response that arrives after
     * destruction is not delivered.
     */
    private fun getTokenForVideoCall(roomName: String) {
        viewModel.getTokenForCall(roomName).observe(this, { result ->
            processTokenResponse(roomName, result)
        })
    }

    /**
     * On success the result is a copy that keeps the token and expiresIn, sets its third value to
     * setExpireDate(expiresIn) and its fourth to this room name. Every other response cancels.
     */
    private fun processTokenResponse(roomName: String, result: MCCResponse<CallToken>) = when (result) {
        is MCCResponse.Success -> returnWithCallTokenResult(
            result.data.copy(result.data.token, result.data.expiresIn, setExpireDate(result.data.expiresIn), roomName)
        )
        else -> setEmptyResult()
    }

    private fun acceptCall() {
        // Nothing happens when roomName is null. A token from the intent is returned unchanged;
        // otherwise one is requested for the room.
        roomName?.let {
            MainApplication.instance.trackEvents(EventNames.ACCEPT_VIDEO_CALL.eventName)

            if (callToken != null) returnWithCallTokenResult(callToken!!)
            else getTokenForVideoCall(it)
        }
    }

    private fun rejectCall() {
        // Unlike setEmptyResult, this cancel result carries an empty Intent instead of null.
        val result = Intent()
        MainApplication.instance.trackEvents(EventNames.REJECT_VIDEO_CALL.eventName)
        setResult(RESULT_CANCELED, result)
        finish()
    }

    override fun onMessageUpdate(message: SocketMessage) {
        // Every message is passed to onNewMessage first. Only a message whose id equals the
        // socket's call id is checked, and a MISSED state closes the invitation.
        onNewMessage(message)

        if (message.id == this.callID) {
            val chatItem = message.toChatMessage(applicationContext)
            val callState = chatItem.getCallState()
            if (callState == CallState.MISSED) {
                setResult(RESULT_CANCELED, Intent())
                finish()
            }
        }
    }
}
