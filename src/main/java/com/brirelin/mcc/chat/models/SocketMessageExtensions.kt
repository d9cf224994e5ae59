/*
 * Extension helpers that order socket messages by creation time, attach each message's author from
 * a user list by id, and convert a message into the ChatMessage the chat UI shows.
 */
package com.brirelin.mcc.chat.models

import android.content.Context
import com.brirelin.mcc.utils.localizeVideoCallRequest
import java.util.Date

fun MutableList<SocketMessage>.sortAccordingToDate() {
  // compareValues treats a null createdAt as smaller than any date, so messages without a
  // timestamp sort first.
  if (size > 1) sortWith(Comparator { first, second -> compareValues(first.createdAt, second.createdAt) })
}

fun List<SocketMessage>.set(users: List<SocketUser>) {
  map { it.setUser(users) }
}

fun SocketMessage.setUser(users: List<SocketUser>) {
  // Every user is checked, so when several share the id the last match wins; with no match the
  // existing user is kept.
  users.map {
    if (it.id == userId) this.user = it
  }
}

fun SocketMessage.toChatMessage(context: Context) = ChatMessage(
  id = id,
  user = ChatAuthor(
    id = userId,
    name = user?.displayName,
    avatar = ""
  ),
  text = content?.text?.localizeVideoCallRequest(context),
  createdAt = createdAt ?: Date(),
  updatedAt = updatedAt,
  viewType = ChatMessageViewType.OVAL,
  messageType = type ?: MessageType.TEXT,
  statuses = statuses,
  isSent = true,
  callStartDate = content?.callStartDate,
  callEndDate = content?.callEndDate,
  isCallActive = content?.isCallActive
)
