package com.brirelin.mcc.chat.holders;

import androidx.annotation.Nullable;

import com.brirelin.mcc.chat.models.ChatMessage;
import com.brirelin.mcc.chat.models.ChatMessageKt;
import com.stfalcon.chatkit.messages.MessageHolders;

/**
 * Content checker that tells MessageHolders which messages are calls
 * and should use the custom content type 51.
 */
public final class VideoCallMessageContentChecker implements MessageHolders.ContentChecker<ChatMessage> {

    @Override
    public boolean hasContentFor(@Nullable ChatMessage message, byte type) {
        // 51 must match the content type this checker is registered under. A null message never
        // counts as a call.
        return type == 51 &&
                message != null &&
                ChatMessageKt.isACall(message);
    }
}
