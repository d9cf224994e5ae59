/*
 * Three view kinds a chat message can be shown as.
 */
package com.brirelin.mcc.chat.models;

public enum ChatMessageViewType {
    OVAL,
    LAST,
    CALL;
}
