/*
 * Holds a sender's id, name and avatar for ChatKit's IUser; any may be null.
 */
package com.brirelin.mcc.chat.models

import com.stfalcon.chatkit.commons.models.IUser

class ChatAuthor(override val id: String?, override val name: String?, override val avatar: String?) : IUser
