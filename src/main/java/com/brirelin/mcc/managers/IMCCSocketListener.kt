/*
 * Socket event callbacks, each with an empty default body so an implementer overrides only the
 * events it needs. The two onUpdated overloads split by arguments: one carries a room's message
 * page with hasMore, the other its users.
 */
package com.brirelin.mcc.managers

import com.brirelin.mcc.chat.models.SocketMessage
import com.brirelin.mcc.chat.models.SocketUser
import com.brirelin.mcc.model.report.ReportItem

interface IMCCSocketListener {
    fun onConnectError(data: Array<Any>){}

    fun onReportsUpdate(reports: List<ReportItem>){

    }

    fun onUpdated(roomID: String, messagesList: List<SocketMessage>, hasMore: Boolean){

    }

    fun onUpdated(roomID: String?, users: List<SocketUser>){

    }

    fun onMessageUpdate(message: SocketMessage){

    }

    fun onNewMessage(message: SocketMessage){

    }

    fun onActiveCall(message: SocketMessage){

    }

    fun onJoinRoom(status: Boolean){

    }

    fun onSocketAuthError(){

    }

    fun onMessageSendError(message: String?){

    }
}
