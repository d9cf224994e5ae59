package com.brirelin.mcc.chat.models;

import json.ApiValue;

/**
 * Message kinds; each annotation holds the lowercase string for that kind.
 */
public enum MessageType {
    @ApiValue(value = "text")
    TEXT("text"),

    @ApiValue(value = "location")
    LOCATION("location"),

    @ApiValue(value = "call")
    CALL("call"),

    @ApiValue(value = "none")
    NONE("none");

    MessageType(String value) {
    }
}
