// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) message model: what the app's chat code reads.
package com.stfalcon.chatkit.commons.models

import java.util.Date

interface IMessage {
    val id: String?
    val text: String?
    val user: IUser
    val createdAt: Date
}
