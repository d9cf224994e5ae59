/*
 * Handles the decline button of the incoming-call notification by reading the action type and the
 * NotificationModel from the broadcast. For CANCEL_CALL it records a reject event and posts the
 * call and room IDs to the reject endpoint on a background coroutine. Whenever the intent carries
 * extras, it stops MCCHeadsUpNotificationService, which removes the call notification and cancels
 * its vibration in onDestroy.
 */
package com.brirelin.mcc.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brirelin.esim.services.EventNames
import com.brirelin.mcc.MCCApplication
import com.brirelin.mcc.api.RetrofitClient
import com.brirelin.mcc.model.NotificationModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class MCCCallNotificationActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // An intent without extras is ignored entirely, and the heads-up service is not stopped.
        if (intent != null && intent.extras != null) {

            val actionType = intent.getStringExtra("ACTION_TYPE")
            val notification = intent.getParcelableExtra<NotificationModel>("notification")

            if (actionType != null && actionType != "" && notification != null) {
                performClickAction(context, actionType, notification)
            }
            context.stopService(Intent(context, MCCHeadsUpNotificationService::class.java))
        }
    }

    /**
     * Only CANCEL_CALL triggers any work; any other action type falls through and does nothing
     * here.
     */
    private fun performClickAction(context: Context, actionType: String, notification: NotificationModel) {
        when (actionType) {
            "CANCEL_CALL" -> {
                rejectCall(context, notification.callID, notification.roomID)
            }
            else -> {}
        }
    }

    private fun rejectCall(context: Context,
                           id: String?,
                           room:String?) {

        MCCApplication.instance.trackEvents(EventNames.REJECT_VIDEO_CALL.eventName)
        val rejectCallRequestBody : RequestBody

        try{
            val requestBody = JSONObject()
            // A null ID or room is sent as the text "null", because toString is called on the
            // nullable value.
            requestBody.put("id",id.toString())
            requestBody.put("room",room.toString())

            rejectCallRequestBody = requestBody.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        }catch (e : Exception){
            stopService(context)
            return
        }

        try{
            // The request runs on GlobalScope, so the service is stopped straight away without
            // waiting for the server's reply.
            GlobalScope.launch {
                RetrofitClient
                    .apiInterface
                    .rejectCall(rejectCallRequestBody)
            }
        }catch (e : Exception){}

        stopService(context)
    }

    private fun stopService(context:Context){
        context.stopService(Intent(context, MCCHeadsUpNotificationService::class.java))
    }

}
