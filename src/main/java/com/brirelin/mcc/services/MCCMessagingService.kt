/*
 * Turns each data message from Firebase Cloud Messaging into a NotificationModel and hands it to
 * the subclass's sendNotification. New registration tokens go to storeFCMToken. A missing or
 * unknown category falls back to MESSAGE, and an unknown operation falls back to NONE.
 */
package com.brirelin.mcc.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.brirelin.mcc.model.NotificationCategory
import com.brirelin.mcc.model.NotificationModel
import com.brirelin.mcc.model.NotificationOperation

abstract class MCCMessagingService : FirebaseMessagingService() {

    /**
     * Holds the latest parsed message. Reading it before the first data message arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var message : NotificationModel

    abstract fun sendNotification(message: NotificationModel)
    abstract fun storeFCMToken(token:String)

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages with an empty data payload are skipped, so a notification-only message never
        // reaches sendNotification.
        if(remoteMessage.data.isNotEmpty()) {

            val categoryKey  =  remoteMessage.data["category"]
            val category = when (categoryKey) {
                "message"        -> NotificationCategory.MESSAGE
                "call"           -> NotificationCategory.CALL
                else             -> NotificationCategory.MESSAGE
            }

            val operationKey  =  remoteMessage.data["operation"]
            // For example, a data map without an operation key yields NONE, the value that marks a
            // new incoming call.
            val operation = when (operationKey) {
                "join"     -> NotificationOperation.JOIN
                "reject"   -> NotificationOperation.REJECT
                "leave"    -> NotificationOperation.LEAVE
                else       -> NotificationOperation.NONE
            }

            val title  =  remoteMessage.data["title"]
            val body   =  remoteMessage.data["body"]
            val sound  =  remoteMessage.data["sound"]

            // The keys are case-sensitive: roomId and callId fill roomID and callID, and any
            // absent key gives a null field.
            val roomID  = remoteMessage.data["roomId"]
            val callID  = remoteMessage.data["callId"]
            val callerDisplayName  = remoteMessage.data["callerDisplayName"]

            message = NotificationModel(
                title = title,
                body = body,
                sound = sound,
                callID = callID,
                roomID = roomID,
                callerDisplayName = callerDisplayName,
                category = category,
                operation = operation
            )

            sendNotification(message)
        }
    }

    override fun onNewToken(token: String) {
        storeFCMToken(token)
    }

}
