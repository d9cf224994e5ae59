/*
 * Holds one compile-time constant, MESSAGE_PAGE_LIMIT, set to 30.
 */
package com.brirelin.mcc.utils

class ChatConstants {
    companion object {
        const val MESSAGE_PAGE_LIMIT = 30
    }
}
