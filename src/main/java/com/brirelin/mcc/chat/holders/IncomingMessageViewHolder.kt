/*
 * Binds an incoming chat text message. After the library's default binding, it looks up the
 * bubble, time and text views, hides the time, and styles the bubble by the message's view type.
 * OVAL messages get the plain incoming bubble. LAST messages get the last-in-group bubble and a
 * visible sent-at time. Other types keep whatever background they already have.
 */
package com.brirelin.mcc.chat.holders

import android.content.Context
import android.view.View
import android.widget.TextView
import com.brirelin.esim.R
import com.brirelin.esim.utils.Utils
import com.brirelin.mcc.chat.models.ChatMessage
import com.brirelin.mcc.chat.models.ChatMessageViewType
import com.brirelin.mcc.chat.models.getCallState
import com.stfalcon.chatkit.messages.MessageHolders
import org.threeten.bp.format.DateTimeFormatter

class IncomingMessageViewHolder(itemView: View?, payload: Any?) :
    MessageHolders.IncomingTextMessageViewHolder<ChatMessage?>(itemView, payload) {
    private lateinit var tvMessageTime: TextView
    private lateinit var context: Context

    override fun onBind(message: ChatMessage?) {
        super.onBind(message)
        bubble = itemView.findViewById(R.id.messageBubble)
        tvMessageTime = itemView.findViewById(R.id.tvMessageTime)
        text = itemView.findViewById(R.id.tvMessage)
        context = itemView.context
        // The time is hidden before any early return, so a reused holder never keeps a previous
        // message's time for null or call messages.
        tvMessageTime.visibility = View.GONE
        if (message == null) return

        //call messages get no time and keep their bubble
        if (message.getCallState() != null) return

        val timeInstant = Utils.getLocaleDate(message.createdAt)
        tvMessageTime.text = context.getString(
            R.string.MESSAGE_SENT_AT,
            timeInstant.format(DateTimeFormatter.ofPattern("HH:mm"))
        )
        when (message.viewType) {
            ChatMessageViewType.OVAL -> {
                tvMessageTime.visibility = View.GONE
                bubble.setBackgroundResource(R.drawable.incoming_bubble)
            }
            ChatMessageViewType.LAST -> {
                tvMessageTime.visibility = View.VISIBLE
                bubble.setBackgroundResource(R.drawable.incoming_last_bubble)
            }
            else -> {
            }
        }
        text.text = message.text
    }
}
