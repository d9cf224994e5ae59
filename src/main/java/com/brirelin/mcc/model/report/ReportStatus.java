package com.brirelin.mcc.model.report;

import json.ApiValue;

/**
 * Report states, each annotated with its lowercase string.
 */
public enum ReportStatus {
    @ApiValue(value = "closed")
    CLOSED("closed"),

    @ApiValue(value = "pending")
    PENDING("pending"),

    @ApiValue(value = "processing")
    PROCESSING("processing");

    ReportStatus(String value) {
    }
}
