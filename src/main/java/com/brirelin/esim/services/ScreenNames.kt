/*
 * Gives each screen constant a lowercase text in screenName. LOGIN and CREATE_REPORT use the same
 * texts as the event constants of those names.
 */
package com.brirelin.esim.services

/**
 * Analytics screen names.
 */
enum class ScreenNames(val screenName: String) {
    WELCOME("welcome"),
    LOGIN("login"),
    SIGN_UP("sign_up"),
    FORGOT_PASSWORD("forgot_password"),
    PRIVACY_POLICY("privacy_policy"),
    HOME("home"),
    REPORT_TYPES("report_types"),
    CREATE_REPORT("create_report"),
    REPORT_DETAIL("report_detail"),
    VIDEO_CALL("video_call"),
    ACCOUNT("account")
}
