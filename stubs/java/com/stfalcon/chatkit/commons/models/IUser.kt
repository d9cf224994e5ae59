// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) message author model.
package com.stfalcon.chatkit.commons.models

interface IUser {
    val id: String?
    val name: String?
    val avatar: String?
}
