/*
 * Two categories a notification can belong to: message or call.
 */
package com.brirelin.mcc.model;

public enum NotificationCategory {
    MESSAGE,
    CALL;
}
