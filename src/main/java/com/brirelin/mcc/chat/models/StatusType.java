package com.brirelin.mcc.chat.models;

import json.ApiValue;

/**
 * Status values; READ is the only one and maps to "read".
 */
public enum StatusType {
    @ApiValue(value = "read")
    READ("read");

    StatusType(String value) {
    }
}
