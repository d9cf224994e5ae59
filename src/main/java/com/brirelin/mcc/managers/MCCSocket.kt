package com.brirelin.mcc.managers

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.brirelin.mcc.MCCApplication
import com.brirelin.mcc.chat.models.SocketMessage
import com.brirelin.mcc.chat.models.SocketUser
import com.brirelin.mcc.chat.models.set
import com.brirelin.mcc.chat.models.sortAccordingToDate
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.user.Token
import com.brirelin.mcc.utils.ChatConstants
import com.google.gson.Gson
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The chat socket (Socket.IO, auth {token: socket JWT}) at MCCApplication.baseUrl: one connection,
 * one joined room with its users and messages (oldest first), and one listener. Every listener call
 * and the connect callback run on the main thread.
 */
class MCCSocket private constructor() {
    companion object {
        val instance = MCCSocket()

        // Event names of the backend's socket protocol
        private const val JOIN_ROOM = "join_room"
        private const val LEAVE_ROOM = "leave_room"
        private const val GET_MESSAGES = "get_messages"
        private const val SEND_MESSAGE = "send_message"
        private const val READ_MESSAGE = "read_message"
        private const val TYPING = "typing"
        private const val JOIN_CALL = "join_call"
        private const val LEAVE_CALL = "leave_call"
        private const val REJECT_CALL = "reject_call"
        private const val REPORTS_UPDATE = "reports_update"
        private const val NEW_MESSAGE = "new_message"
        private const val MESSAGE_UPDATE = "message_update"
        private const val ROOM_USERS = "room_users"
        private const val ACTIVE_CALL = "active_call"

        private val gson = Gson()

        private fun result(args: Array<Any?>) = args.firstOrNull() as? JSONObject ?: JSONObject()

        /** Ack of get_messages: an older page, merged into the room's messages. */
        @JvmStatic
        fun handleMessagesPageAck(socket: MCCSocket, before: Date, args: Array<Any?>) = socket.onMain {
            val res = result(args)
            if (res.optBoolean("status") && res.optString("roomId") == socket.roomName) {
                socket.merge(socket.parse<Array<SocketMessage>>(res.opt("messages")))
                socket.hasMore = res.optBoolean("hasMore")
                socket.notifyMessages()
            } else Log.d("MCCSocket", "no page before $before: $res")
        }

        /** Ack of join_room (argument: room id) or of send_message (argument: message id). */
        @JvmStatic
        fun handleJoinOrSendAck(socket: MCCSocket, id: String, args: Array<Any?>) = socket.onMain {
            val res = result(args)
            if (res.has("roomId")) socket.onJoined(id, res)
            else if (!res.optBoolean("status")) socket.socketListener?.onMessageSendError(id)
            else socket.parse<SocketMessage>(res.opt("message"))?.let {
                socket.merge(arrayOf(it))
                socket.notifyMessages()
            }
        }

        /** Ack of read_message and typing. */
        @JvmStatic
        fun handleReadOrTypingAck(args: Array<Any?>) {
            if (!result(args).optBoolean("status")) Log.d("MCCSocket", "refused: ${args.firstOrNull()}")
        }

        /** Ack of join_call, leave_call and reject_call. */
        @JvmStatic
        fun handleCallAck(args: Array<Any?>) {
            if (!result(args).optBoolean("status")) Log.d("MCCSocket", "call refused: ${args.firstOrNull()}")
        }

        /** connect: answers connect(); after a reconnection the room is joined again. */
        @JvmStatic
        fun handleConnect(socket: MCCSocket, args: Array<Any?>) = socket.onMain {
            socket.connectCallback?.invoke(true)
            socket.connectCallback = null
            socket.roomName?.let { socket.emitJoin(it) }
        }

        /**
         * connect_error: a JSON reason is the server refusing the token, told to the connect
         * callback if one waits (it fetches a new token), else to the listener.
         */
        @JvmStatic
        fun handleConnectError(socket: MCCSocket, args: Array<Any?>) = socket.onMain {
            val callback = socket.connectCallback
            socket.connectCallback = null
            callback?.invoke(false)
            if (args.firstOrNull() is JSONObject) {
                socket.disconnect()
                if (callback == null) socket.socketListener?.onSocketAuthError()
            } else socket.socketListener?.onConnectError(args.filterNotNull().toTypedArray())
        }

        /** new_message */
        @JvmStatic
        fun handleNewMessage(socket: MCCSocket, args: Array<Any?>) = socket.onMain {
            val message = socket.parse<SocketMessage>(args.firstOrNull()) ?: return@onMain
            socket.merge(arrayOf(message))
            socket.notifyMessages()
            socket.socketListener?.onNewMessage(socket.messages.first { it.id == message.id })
        }

        /** message_update: the changed message replaces the cached one field by field. */
        @JvmStatic
        fun handleMessageUpdate(socket: MCCSocket, args: Array<Any?>) = socket.onMain {
            val message = socket.parse<SocketMessage>(args.firstOrNull()) ?: return@onMain
            socket.merge(arrayOf(message))
            socket.socketListener?.onMessageUpdate(socket.messages.firstOrNull { it.id == message.id } ?: message)
            socket.notifyMessages()
        }
    }

    var socketListener: IMCCSocketListener? = null
    var roomName: String? = null
        private set
    var callID: String? = null

    private var socket: Socket? = null
    private var connectCallback: ((Boolean) -> Unit)? = null
    private var userID: String? = null
    private val users = mutableListOf<SocketUser>()
    private val messages = mutableListOf<SocketMessage>()
    private var hasMore = false

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    private inline fun <reified T> parse(json: Any?): T? = gson.fromJson(json?.toString(), T::class.java)

    /** Answers with true once connected, or false when the token is missing, expired or refused. */
    fun connect(token: Token?, callback: (Boolean) -> Unit) {
        disconnect()
        val jwt = token?.token
        if (jwt == null || !token.isValid()) return onMain { callback(false) }
        connectCallback = callback
        val options = IO.Options().apply {
            forceNew = true
            auth = mapOf("token" to jwt)
        }
        socket = IO.socket(MCCApplication.instance.baseUrl, options).apply {
            on(Socket.EVENT_CONNECT, MCCSocketEventCallback(this@MCCSocket, 0))
            on(Socket.EVENT_CONNECT_ERROR, MCCSocketEventCallback(this@MCCSocket, 1))
            on(NEW_MESSAGE, MCCSocketMessageCallback(this@MCCSocket, 0))
            on(MESSAGE_UPDATE, MCCSocketMessageCallback(this@MCCSocket, 1))
            on(REPORTS_UPDATE) { args ->
                onMain { socketListener?.onReportsUpdate(parse<Array<ReportItem>>(args[0])!!.toList()) }
            }
            on(ROOM_USERS) { args -> onMain { onUsers(args[0] as JSONObject) } }
            on(ACTIVE_CALL) { args ->
                onMain { parse<SocketMessage>(args[0])?.let { if (it.id != callID) socketListener?.onActiveCall(it) } }
            }
            connect()
        }
    }

    fun isConnected() = socket?.connected() == true

    /** Closes the connection and forgets the room, so the next connect starts over. */
    fun disconnect() {
        socket?.off()
        socket?.disconnect()
        socket = null
        connectCallback = null
        forgetRoom()
    }

    /** disconnect(), and the user and the call are forgotten too. */
    fun clear() {
        disconnect()
        userID = null
        callID = null
    }

    fun setUserID(id: String?) {
        userID = id
    }

    fun joinRoom(roomId: String) {
        forgetRoom()
        roomName = roomId
        callID = null
        emitJoin(roomId)
    }

    fun leaveRoom(done: () -> Unit) {
        val room = roomName
        forgetRoom()
        if (room != null && isConnected()) socket?.emit(LEAVE_ROOM, arrayOf(JSONObject().put("roomId", room)), Ack { onMain(done) })
        else onMain(done)
    }

    fun getUsers(): List<SocketUser> = users.toList()

    fun getMessages(): List<SocketMessage> = messages.toList()

    /** Asks for the page older than before; it arrives as onUpdated with all messages of the room. */
    fun getMessages(before: Date) {
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        emit(GET_MESSAGES, room().put("before", iso.format(before)), MCCSocketCallback(this, before, 0))
    }

    /**
     * The sent message joins the room's messages once the server has it; a refusal or no connection
     * gives onMessageSendError(message.id). The flag is not used.
     */
    fun sendMessage(message: SocketMessage, flag: Boolean) {
        val id = message.id ?: ""
        if (roomName == null || !isConnected()) return onMain { socketListener?.onMessageSendError(id) }
        emit(SEND_MESSAGE, room().put("message", JSONObject(gson.toJson(message))), MCCSocketCallback(this, id, 1))
    }

    fun readMessage(id: String) = emit(READ_MESSAGE, room().put("messageId", id), MCCSocketStaticCallback(0))

    fun setTyping(typing: Boolean) = emit(TYPING, room().put("typing", typing), MCCSocketStaticCallback(0))

    fun joinCall() = emit(JOIN_CALL, call(), MCCSocketStaticCallback(1))

    fun leaveCall() = emit(LEAVE_CALL, call(), MCCSocketStaticCallback(1))

    fun rejectCall() = emit(REJECT_CALL, call(), MCCSocketStaticCallback(1))

    private fun room() = JSONObject().put("roomId", roomName)

    private fun call() = room().put("callId", callID)

    private fun emit(event: String, arg: JSONObject, ack: Ack) {
        if (roomName != null) socket?.emit(event, arrayOf(arg), ack)
    }

    private fun emitJoin(roomId: String) {
        socket?.emit(JOIN_ROOM, arrayOf(JSONObject().put("roomId", roomId)), MCCSocketCallback(this, roomId, 1))
    }

    private fun forgetRoom() {
        roomName = null
        users.clear()
        messages.clear()
        hasMore = false
    }

    private fun onJoined(roomId: String, res: JSONObject) {
        if (roomId != roomName) return
        if (!res.optBoolean("status")) {
            roomName = null
            socketListener?.onJoinRoom(false)
            return
        }
        users.clear()
        users.addAll(parse<Array<SocketUser>>(res.opt("users")).orEmpty())
        messages.clear()
        merge(parse<Array<SocketMessage>>(res.opt("messages")))
        hasMore = res.optBoolean("hasMore", messages.size >= ChatConstants.MESSAGE_PAGE_LIMIT)
        socketListener?.onJoinRoom(true)
        socketListener?.onUpdated(roomId, getUsers())
        notifyMessages()
        parse<SocketMessage>(res.opt("activeCall"))?.let { if (it.id != callID) socketListener?.onActiveCall(it) }
    }

    private fun onUsers(res: JSONObject) {
        if (res.optString("roomId") != roomName) return
        parse<Array<SocketUser>>(res.opt("users"))?.forEach { user ->
            val i = users.indexOfFirst { it.id == user.id }
            if (i < 0) users.add(user) else users[i] = users[i].copyNotNullValues(user)
        }
        messages.set(users)
        socketListener?.onUpdated(roomName, getUsers())
    }

    /** Adds new messages and merges known ones (by id), oldest first, each with its user. */
    private fun merge(list: Array<SocketMessage>?) {
        list?.forEach { message ->
            val i = messages.indexOfFirst { it.id == message.id }
            if (i < 0) messages.add(message) else messages[i] = messages[i].copyNotNullValues(message)
        }
        messages.sortAccordingToDate()
        messages.set(users)
    }

    private fun notifyMessages() {
        roomName?.let { socketListener?.onUpdated(it, getMessages(), hasMore) }
    }
}
