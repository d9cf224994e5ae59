/*
 * Binds an outgoing chat text message to its bubble, time label and delivery-status icon, using
 * the message's viewType to pick the bubble background and whether the time and status are shown.
 * The icon goes from clock (not sent) to check (sent) to a green double check once any status is
 * READ. onBind caches the context and views in the lateinit fields, and the companion's
 * toggleMessageInfo reads them. So a tap on the item, whose listener is set in onBind, always runs
 * after those fields are filled.
 */
package com.brirelin.mcc.chat.holders

import org.threeten.bp.format.DateTimeFormatter
import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brirelin.esim.R
import com.brirelin.esim.utils.Utils
import com.brirelin.mcc.chat.models.ChatMessage
import com.brirelin.mcc.chat.models.ChatMessageViewType
import com.brirelin.mcc.chat.models.StatusType
import com.stfalcon.chatkit.messages.MessageHolders
import java.util.Date

class OutcomingMessageViewHolder(view: View, payload: Any?) : MessageHolders.OutcomingTextMessageViewHolder<ChatMessage>(view, payload) {
    private lateinit var context: Context

    private lateinit var tvMessageTime: TextView
    private lateinit var ivMessageStatus: ImageView

    /**
     * Per-holder flag for whether the time label shows the read time instead of the sent time; it
     * is never reset in onBind.
     */
    private var showInfo = false

    override fun onBind(message: ChatMessage?) {
        super.onBind(message)

        context = itemView.context
        bubble = itemView.findViewById(R.id.messageBubble)
        text = itemView.findViewById(R.id.tvMessage)

        tvMessageTime = itemView.findViewById(R.id.tvMessageTime)
        ivMessageStatus = itemView.findViewById(R.id.ivMessageStatus)

        // Resets tint and icon first, so a holder that was last bound to a read message doesn't
        // keep the green double check.
        ivMessageStatus.setColorFilter(Color.DKGRAY)
        ivMessageStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clock))

        message?.let {
            ivMessageStatus.setImageDrawable(ContextCompat.getDrawable(context, if (!message.getIsSent()) R.drawable.ic_clock else R.drawable.ic_check))

            // Each READ status overrides the sent/unsent icon with a green double check; with null
            // statuses the clock or check from above stays.
            message.statuses?.map {
                if (it.type === StatusType.READ) {
                    ivMessageStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_double_check))
                    ivMessageStatus.setColorFilter(Color.GREEN)
                }
            }

            showMessageDate(message.createdAt, context, tvMessageTime)

            itemView.setOnClickListener { toggleMessageInfo(this, message, it) }

            // LAST gets the tailed bubble and shows time and status, OVAL the plain bubble with
            // both hidden; any other view type leaves the background and visibility as they
            // already were.
            when (message.viewType) {
                ChatMessageViewType.LAST -> {
                    bubble.setBackgroundResource(R.drawable.outcoming_last_bubble)

                    ivMessageStatus.visibility = View.VISIBLE
                    tvMessageTime.visibility = View.VISIBLE
                }

                ChatMessageViewType.OVAL -> {
                    bubble.setBackgroundResource(R.drawable.outcoming_bubble)

                    ivMessageStatus.visibility = View.GONE
                    tvMessageTime.visibility = View.GONE
                }

                else -> {}
            }

            text.text = message.text
        }
    }

    /**
     * Formats the creation time in 24-hour form, so 2:05 pm becomes "14:05", inside the
     * MESSAGE_SENT_AT string.
     */
    private fun showMessageDate(date: Date, context: Context, view: TextView) {
        view.text = context.getString(R.string.MESSAGE_SENT_AT, Utils.getLocaleDate(date).format(DateTimeFormatter.ofPattern("HH:mm")))
    }

    companion object {
        // Switches the time label between the sent time and the read time.
        fun toggleMessageInfo(holder: OutcomingMessageViewHolder, message: ChatMessage, view: View) {
            // Each tap flips the flag: on an odd tap a READ status shows its read time, on an even
            // tap the sent time comes back. With null statuses only the flag changes.
            holder.showInfo = !holder.showInfo

            message.statuses?.map {
                if (it.type === StatusType.READ && holder.showInfo) {
                    val date = Utils.getLocaleDate(it.createdAt)
                    // A read time from today shows only the hour through TODAY_WITH_HOUR, for
                    // example "14:05". Older read times show day and month too, such as "3 Mar,
                    // 09:15".
                    val dateTxt = if (DateUtils.isToday(it.createdAt.time)) {
                        holder.context.getString(R.string.MESSAGE_SEEN_AT, holder.context.getString(R.string.TODAY_WITH_HOUR, DateTimeFormatter.ofPattern("HH:mm").format(date)))
                    } else {
                        holder.context.getString(R.string.MESSAGE_SEEN_AT, DateTimeFormatter.ofPattern("d LLL, HH:mm").format(date))
                    }

                    holder.tvMessageTime.text = dateTxt
                } else {
                    holder.showMessageDate(message.createdAt, holder.context, holder.tvMessageTime)
                }
            }
        }
    }
}
