/*
 * Renders a video-call message as an icon, title, creation time and call summary, choosing the
 * content by the call state derived from the message. Calls still waiting or in progress hide the
 * whole item. Ended calls show a black icon with their duration, and missed calls show a red icon.
 * onBind sets the context field before any string lookup, and getCallDurationString depends on
 * that.
 */
package com.brirelin.mcc.chat.holders

import org.threeten.bp.format.DateTimeFormatter
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brirelin.esim.R
import com.brirelin.esim.utils.Utils
import com.brirelin.mcc.chat.models.CallState
import com.brirelin.mcc.chat.models.ChatMessage
import com.brirelin.mcc.chat.models.getCallDuration
import com.brirelin.mcc.chat.models.getCallState
import com.stfalcon.chatkit.messages.MessageHolders
import org.threeten.bp.Duration

class VideoCallMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.BaseMessageViewHolder<ChatMessage>(itemView, payload) {
    /**
     * Set at the start of onBind; getCallDurationString reads it, so it must only run after a
     * bind.
     */
    lateinit var context: Context

    private fun getCallDurationString(duration: Duration?): String {
        if (duration != null) {
            val seconds = duration.seconds

            // For 60 seconds or more each nonzero part is formatted: 3725 s gives no days, 1 hour,
            // 2 minutes and 5 seconds, joined with spaces into CALL_DURATION. Empty parts still
            // leave their spaces. Under 60, such as 45 s, only SECONDS is used, and a null
            // duration gives "-".
            val s = if (seconds >= 60) {
                val days = if ((seconds / 86400) > 0) context.getString(R.string.DAYS, seconds / 86400) else ""
                val hours = if ((seconds / 3600 % 24).toInt() > 0) context.getString(R.string.HOURS, (seconds / 3600 % 24).toInt()) else ""
                val minutes = if ((seconds / 60 % 60).toInt() > 0) context.getString(R.string.MINUTES, (seconds / 60 % 60).toInt()) else ""
                val seconds_ = if ((seconds % 60).toInt() > 0) context.getString(R.string.SECONDS, (seconds % 60).toInt()) else ""

                context.getString(R.string.CALL_DURATION, "$days $hours $minutes $seconds_")
            } else {
                context.getString(R.string.SECONDS, (seconds % 60).toInt())
            }

            return s
        }

        return "-"
    }

    override fun onBind(message: ChatMessage?) {
        context = itemView.context

        val callIcon = itemView.findViewById<ImageView>(R.id.ivVideoCall)
        val callInfo = itemView.findViewById<TextView>(R.id.tvCallInfo)
        val callTitle = itemView.findViewById<TextView>(R.id.tvCallTitle)
        val createdAt = itemView.findViewById<TextView>(R.id.tvCreatedAt)

        // Resets icon tint, info text and visibility before the state switch, so an item hidden
        // for an active call reappears when the holder is reused.
        callIcon.setColorFilter(Color.DKGRAY)
        callInfo.text = ""
        itemView.visibility = View.VISIBLE

        message?.let {
            val date = Utils.getLocaleDate(message.createdAt)
            createdAt.text = context.getString(R.string.MESSAGE_SENT_AT, date.format(DateTimeFormatter.ofPattern("HH:mm")))

            val state = message.getCallState()

            // States not listed keep the default dark-gray icon and empty info, and the title
            // keeps whatever text the view already had.
            when (state) {
                CallState.WAITING_ANSWER, CallState.IN_PROGRESS -> {
                    itemView.visibility = View.GONE
                }
                CallState.ENDED -> {
                    callIcon.setColorFilter(Color.BLACK)
                    callTitle.text = context.getString(R.string.VIDEO_CALL_TITLE)
                    callInfo.text = getCallDurationString(message.getCallDuration())
                }
                CallState.MISSED -> {
                    callIcon.setColorFilter(Color.RED)
                    callTitle.text = context.getString(R.string.MISSED_CALL)
                    callInfo.text = ""
                }
                else -> {}
            }
        }
    }
}
