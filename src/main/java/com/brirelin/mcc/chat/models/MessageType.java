/*
 * Message kinds; each constant's SerializedName gives the lowercase string Gson reads and writes
 * for it in JSON.
 */
package com.brirelin.mcc.chat.models;

import com.google.gson.annotations.SerializedName;

public enum MessageType {
    @SerializedName("text")
    TEXT("text"),

    @SerializedName("location")
    LOCATION("location"),

    @SerializedName("call")
    CALL("call"),

    @SerializedName("none")
    NONE("none");

    MessageType(String value) {
    }
}
