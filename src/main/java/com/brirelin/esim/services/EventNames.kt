/*
 * Maps each event constant to a fixed text in eventName that is the constant's name in lower case.
 * The two are written separately, so renaming a constant leaves its text unchanged.
 */
package com.brirelin.esim.services

/**
 * Analytics event names.
 */
enum class EventNames(val eventName: String) {
    LOGIN("login"),
    LOGOUT("logout"),
    CHANGE_PASSWORD("change_password"),
    UPDATE_PHONE_NUMBER("update_phone_number"),
    UPDATE_PROFILE_PHOTO("update_profile_photo"),
    CREATE_REPORT("create_report"),
    REDIRECT_NOTIFICATION("redirect_notification"),
    JOIN_VIDEO_CALL("join_video_call"),
    SEND_VIDEO_CALL_MESSAGE("send_video_call_message"),
    ACCEPT_VIDEO_CALL("accept_video_call"),
    REJECT_VIDEO_CALL("reject_video_call"),
    REFRESH_SESSION_FAILED("refresh_session_failed")
}
