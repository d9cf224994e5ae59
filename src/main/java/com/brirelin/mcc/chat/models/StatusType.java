/*
 * One message status, mapped by Gson to the JSON string "read".
 */
package com.brirelin.mcc.chat.models;

import com.google.gson.annotations.SerializedName;

public enum StatusType {
    @SerializedName("read")
    READ("read");

    StatusType(String value) {
    }
}
