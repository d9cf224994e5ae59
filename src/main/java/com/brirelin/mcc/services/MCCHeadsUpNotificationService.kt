/*
 * Runs a foreground service that shows an incoming video call and rings for it. onStartCommand
 * reads a NotificationModel, and for operation NONE createCall builds an answer PendingIntent to
 * MainActivity and a decline broadcast to MCCCallNotificationActionReceiver. It then fills a
 * custom RemoteViews layout, starts vibration, ensures the call channel exists and calls
 * startForeground with the notification. Any other operation ends the service, and so does the
 * decline receiver calling stopService; onDestroy then cancels the vibrator kept in the shared
 * field.
 */
package com.brirelin.mcc.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.mcc.model.NotificationModel
import com.brirelin.mcc.model.NotificationOperation
import com.brirelin.mcc.utils.darkModeEnabled

class MCCHeadsUpNotificationService: Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Kept in a field so releaseVibration can cancel the same vibrator that createCall started.
     */
    private var vibrator: Vibrator? = null
    /**
     * Alternating wait and vibrate durations in milliseconds, starting with a 0 ms wait. The same
     * pattern is used for the direct vibration, the notification and the channel.
     */
    private val vibratePattern = longArrayOf(0, 250, 200, 250, 150, 150, 75, 150, 75, 150)

    private fun createCall(notification: NotificationModel) {
        val receiveIntent = Intent(this, MainActivity::class.java)
        receiveIntent.putExtra(
            "ConstantApp.CALL_RESPONSE_ACTION_KEY",
            "ConstantApp.CALL_RECEIVE_ACTION"
        )
        receiveIntent.action = "RECEIVE_CALL"
        receiveIntent.putExtra("ACTION_TYPE", "RECEIVE_CALL")
        receiveIntent.putExtra("notification", notification)
        receiveIntent.putExtra("operation","accept_call")


        // Different request codes (510 here, 512 for decline) keep the two PendingIntents apart.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code,
        // so the newest call's model is the one delivered.
        val requestCode = 510
        val intentFlags =
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        // NEW_TASK is required to start an activity from a service context. SINGLE_TOP reuses
        // MainActivity if it is already on top, and the intent then arrives through onNewIntent.
        receiveIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        val receiveActionIntent = PendingIntent.getActivity(
            this,
            requestCode,
            receiveIntent,
            intentFlags
        )

        receiveIntent.putExtra("operation","accept_call")
        receiveIntent.putExtra("notification",notification)



        val declineIntent = Intent(
            this,
            MCCCallNotificationActionReceiver::class.java
        )
        declineIntent.putExtra(
            "ConstantApp.CALL_RESPONSE_ACTION_KEY",
            "ConstantApp.CALL_CANCEL_ACTION"
        )
        // The receiver acts only when ACTION_TYPE is CANCEL_CALL and the notification extra is
        // present, so these keys must match what it reads.
        declineIntent.putExtra("ACTION_TYPE", "CANCEL_CALL")
        declineIntent.putExtra("notification", notification)
        declineIntent.action = "CANCEL_CALL"

        val declineRequestCode = 512
        val declineActionIntent = PendingIntent.getBroadcast(
            this,
            declineRequestCode,
            declineIntent,
            intentFlags
        )

        val channelId =
            this.getString(com.brirelin.esim.R.string.default_call_channel_id)
        val notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val bundleSender = Bundle()
        bundleSender.putString("name", notification.callerDisplayName)
        bundleSender.putBoolean("isImportant",true)
        bundleSender.putBoolean("isBot",false)

        // Builds the caller as a Person from the bundle. Only name, isImportant and isBot are set,
        // so icon, uri and key come out null.
        fun getPerson(extras: Bundle): Person {
            return Person.Builder()
                .setName(extras.getCharSequence("name"))
                .setIcon(extras.getBundle("icon")?.let { IconCompat.createFromBundle(it) })
                .setUri(extras.getString("uri"))
                .setKey(extras.getString("key"))
                .setBot(extras.getBoolean("isBot"))
                .setImportant(extras.getBoolean("isImportant"))
                .build()
        }
        val person = getPerson(bundleSender)

        val remoteView =
            RemoteViews(this.packageName, R.layout.video_call_notification)
        remoteView.setTextViewText(R.id.name, notification.callerDisplayName)
        remoteView.setTextViewText(
            R.id.title,
            this.getString(com.brirelin.esim.R.string.VIDEO_CALL)
        )
        remoteView.setOnClickPendingIntent(R.id.decline_btn, declineActionIntent)
        remoteView.setOnClickPendingIntent(R.id.answer_btn, receiveActionIntent)
        // Both the name and the title are white when dark mode is on and black otherwise.
        remoteView.setTextColor(
            R.id.name,
            if (this.applicationContext!!
                    .darkModeEnabled()
            ) Color.WHITE else Color.BLACK
        )
        remoteView.setTextColor(
            R.id.title,
            if (this.applicationContext!!
                    .darkModeEnabled()
            ) Color.WHITE else Color.BLACK
        )

        // The ringer is forced to normal only when the app holds notification policy access;
        // otherwise it stays as the user set it.
        if (notificationManager.isNotificationPolicyAccessGranted) {
            val audioManager =
                this.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
        }
        vibrator = (getSystemService(VIBRATOR_SERVICE) as Vibrator)
        // From API 26 the waveform with repeat -1 plays once. Below API 26, repeat index 0 loops
        // the pattern until releaseVibration cancels it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator!!.vibrate(VibrationEffect.createWaveform(vibratePattern, -1))
        } else {
            vibrator!!.vibrate(vibratePattern, 0)
        }

        // On API 26 and later the channel must exist before a notification is posted on it.
        // Creating an existing channel again only updates its name and description.
        createCallNotificationChannel()

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(com.brirelin.esim.R.drawable.ic_call)
        notificationBuilder.setContentIntent(receiveActionIntent)
        notificationBuilder.priority = NotificationCompat.PRIORITY_MAX
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_CALL)
        notificationBuilder.addPerson(person)
        notificationBuilder.setVibrate(vibratePattern)
        notificationBuilder.setAutoCancel(true)
        // Passing true marks the full-screen intent as high priority, so the system may launch the
        // answer intent full screen instead of only showing the heads-up view.
        notificationBuilder.setFullScreenIntent(receiveActionIntent, true)
        notificationBuilder.setCustomContentView(remoteView)
        notificationBuilder.setCustomBigContentView(remoteView)
        notificationBuilder.setCustomHeadsUpContentView(remoteView)
        notificationBuilder.setShowWhen(false)
        notificationBuilder.color = Color.argb(255, 44, 165, 224)
        val largeIconBitmap = BitmapFactory.decodeResource(
            this.applicationContext.resources,
            com.brirelin.esim.R.drawable.main_logo_white
        )
        notificationBuilder.setLargeIcon(largeIconBitmap)

        // Notification ID 1200 binds the call notification to this service, and
        // stopForeground(true) in onStartCommand removes it.
        startForeground(1200, notificationBuilder.build())

    }

    private fun createCallNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try{
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_RING)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()
                // The channel sound is the default alarm tone, played with ringtone usage. On API
                // 26 and later the channel's sound and vibration settings apply, not the
                // builder's.
                val ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                val notificationName = getString(R.string.default_call_channel_name)
                val description = getString(R.string.default_call_channel_name)
                val channelId = getString(R.string.default_call_channel_id)

                val notificationChannel = NotificationChannel(
                    channelId,
                    notificationName,
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.description = description
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationChannel.vibrationPattern = vibratePattern
                notificationChannel.setSound(ringtone, audioAttributes)
                val manager =
                    MainApplication.instance.getSystemService(NotificationManager::class.java)
                manager.createNotificationChannel(notificationChannel)
            }catch(e : Exception){
                e.printStackTrace()
            }
        }
    }

    private fun releaseVibration() {
        try {
            // Does nothing when createCall never ran and the field is still null.
            vibrator?.let { if (it.hasVibrator()) it.cancel() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        val notification =
            intent?.getParcelableExtra<NotificationModel>("notification")

        // A missing intent or extra does nothing, for example after a START_STICKY restart that
        // delivers a null intent.
        if (notification != null){
            // NONE marks a new incoming call. Join, reject and leave remove the foreground
            // notification and stop the service, whose onDestroy ends the vibration.
            if (notification.operation == NotificationOperation.NONE){
                createCall(notification)
            } else{
                stopForeground(true)
                stopSelf()
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the restart
        // delivers a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy runs after both stopSelf and an outside stopService, so the vibration is
        // cancelled on either path.
        releaseVibration()
    }

}
