/*
 * Adapts a chat message to the chat UI library's message interfaces, and adds extensions that
 * classify call messages from their dates and active flag. The sent and call-active flags are
 * private and reached only through explicit getter and setter pairs.
 */
package com.brirelin.mcc.chat.models

import com.brirelin.esim.utils.Utils
import java.util.Date
import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser
import com.stfalcon.chatkit.commons.models.MessageContentType
import org.threeten.bp.Duration

class ChatMessage(
    override val id: String?,
    override val user: IUser,
    override val text: String?,
    override val createdAt: Date = Date(),
    var updatedAt: Date? = null,
    var viewType: ChatMessageViewType = ChatMessageViewType.LAST,
    messageType: MessageType,
    var statuses: List<SocketMessageStatus>? = listOf(),
    private var isSent: Boolean = false,
    var callStartDate: Date? = null,
    var callEndDate: Date? = null,
    private var isCallActive: Boolean? = null,
) : IMessage, MessageContentType {

    /**
     * The setter runs only on reassignment, so a message constructed with CALL keeps the viewType
     * it was given (LAST by default).
     */
    var messageType = messageType
        set(value) {
            // Reassigning any other type leaves viewType as it was.
            if (value == MessageType.CALL) {
                viewType = ChatMessageViewType.CALL
            }
            field = value
        }

    fun getIsCallActive(): Boolean? = isCallActive

    fun getIsSent(): Boolean = isSent

    fun setIsCallActive(isCallActive: Boolean) {
        this.isCallActive = isCallActive
    }

    fun setIsSent(isSent: Boolean) {
        this.isSent = isSent
    }

}

/**
 * Any one call signal is enough: a TEXT message with only callEndDate set, or with isCallActive
 * false, still counts as a call.
 */
fun ChatMessage.isACall(): Boolean = this.callStartDate != null || this.callEndDate != null || this.messageType == MessageType.CALL || this.getIsCallActive() != null

fun ChatMessage.getCallDuration(): Duration? {
    return if (callStartDate == null || callEndDate == null) null
    else
        Duration.between(Utils.getLocaleDate(callStartDate!!), Utils.getLocaleDate(callEndDate!!))
}

/**
 * The checks run in order. Both dates give ENDED even if the flag is true. A start date with the
 * flag true gives IN_PROGRESS. The flag true with no start date gives WAITING_ANSWER. False gives
 * MISSED, and a null flag gives null.
 */
fun ChatMessage.getCallState(): CallState? {
    return if (callStartDate != null && callEndDate != null) {
        CallState.ENDED
    } else if (callStartDate != null && getIsCallActive() == true) {
        CallState.IN_PROGRESS
    } else if (getIsCallActive() == true) {
        CallState.WAITING_ANSWER
    } else if (getIsCallActive() == false) {
        CallState.MISSED
    } else null
}
