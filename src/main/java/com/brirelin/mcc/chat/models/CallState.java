/*
 * Lists the four states a call in the chat can be in.
 */
package com.brirelin.mcc.chat.models;

public enum CallState {
    WAITING_ANSWER,
    IN_PROGRESS,
    ENDED,
    MISSED
}
