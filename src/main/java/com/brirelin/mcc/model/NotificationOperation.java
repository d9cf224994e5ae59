/*
 * Join, leave, reject or none operations attached to a notification.
 */
package com.brirelin.mcc.model;

public enum NotificationOperation {
    JOIN,
    LEAVE,
    REJECT,
    NONE;
}
