/*
 * Three report statuses; Gson reads and writes each as its lowercase SerializedName string, such
 * as "pending".
 */
package com.brirelin.mcc.model.report;

import com.google.gson.annotations.SerializedName;

public enum ReportStatus {
    @SerializedName("closed")
    CLOSED("closed"),

    @SerializedName("pending")
    PENDING("pending"),

    @SerializedName("processing")
    PROCESSING("processing");

    ReportStatus(String value) {
    }
}
