/*
 * Turns incoming push notifications into system notifications or call services, unless the user is
 * already in the notification's room. sendNotification checks MainApplication's current room and
 * passes every other notification to handleNotification. handleNotification branches on category:
 * messages go to showNotification, and calls start or stop MCCHeadsUpNotificationService.
 * showNotification posts a group summary for each room plus a separate message entry, both tagged
 * with the room id and both opening MainActivity with the notification as an extra. storeFCMToken
 * keeps the token in StorePreferences.
 */
package com.brirelin.esim.services

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.model.NotificationCategory
import com.brirelin.mcc.model.NotificationModel
import com.brirelin.mcc.model.NotificationOperation
import com.brirelin.mcc.services.MCCHeadsUpNotificationService
import com.brirelin.mcc.services.MCCMessagingService
import java.util.Date

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class ESIMMessagingService : MCCMessagingService() {
    private fun showNotification(notification: NotificationModel) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("notification", notification)

        // One PendingIntent per room (request code from the room id). A new notification for the
        // same room replaces its extras, so each room's notifications open that room.
        val pending = TaskStackBuilder.create(this).run {
            addNextIntentWithParentStack(intent)
            getPendingIntent(notification.roomID.hashCode(), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val channelId = getString(R.string.default_notification_channel_id)
        val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Group summary for the room. It is re-posted with the same tag and id on each message, so
        // each room keeps one summary showing the latest title and body.
        val summaryBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setGroupSummary(true)
            .setGroup(notification.roomID)
            .setContentIntent(pending)

        // Individual message entry; only this builder sets a sound, so the summary itself plays
        // none.
        val messageBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setGroup(notification.roomID)
            .setSound(soundUri)
            .setContentIntent(pending)

        val notificationManager = NotificationManagerCompat.from(this)

        // Since android Oreo notification channel is needed
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                getString(R.string.default_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = getString(R.string.default_notification_channel_name)

            // Runs on every notification; creating a channel whose id already exists does not
            // reset the user's settings for it.
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 246 together with the room id tag makes each new summary replace that
        // room's previous one.
        notificationManager.notify(notification.roomID, 246, summaryBuilder.build())

        // Milliseconds since the epoch, truncated to Int, give each message its own id, so entries
        // stack rather than replace. Two messages posted in the same millisecond share an id, and
        // the later one replaces the earlier.
        val id = Date().time.toInt()
        notificationManager.notify(notification.roomID, id, messageBuilder.build())
    }

    private fun handleNotification(notification: NotificationModel) {
        when (notification.category) {
            NotificationCategory.MESSAGE -> {
                showNotification(notification)
            }
            NotificationCategory.CALL -> {
                val intent = Intent(this, MCCHeadsUpNotificationService::class.java)
                intent.putExtra("notification", notification)
                // With operation NONE the heads-up service is started; with any other operation it
                // is stopped.
                if (notification.operation == NotificationOperation.NONE) {
                    // From Oreo on, a start from the background needs startForegroundService,
                    // which obliges the service to call startForeground shortly afterwards.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        startForegroundService(intent)
                    } else {
                        startService(intent)
                    }
                } else {
                    stopService(Intent(this, MCCHeadsUpNotificationService::class.java))
                }
            }
            else -> {}
        }
    }

    override fun sendNotification(notification: NotificationModel) {
        val currentRoom = MainApplication.instance.currentRoom
        // Suppressed only when the user is viewing the same room; with no current room, every
        // notification is handled.
        if (currentRoom == null || currentRoom.id != notification.roomID) {
            handleNotification(notification)
        }
    }

    /**
     * Stores the token that MCCMessagingService passes in, for later use.
     */
    override fun storeFCMToken(token: String) {
        StorePreferences.getInstance().storeFCMToken(token)
    }
}
