/*
 * Socket.IO ack that forwards the reply args, with a stored socket and argument, to a static
 * MCCSocket handler chosen by kind.
 */
package com.brirelin.mcc.managers;

import java.util.Date;

import io.socket.client.Ack;

public final class MCCSocketCallback
    implements Ack
{
    public final MCCSocket socket;
    public final Object argument;
    public final int kind;

    public MCCSocketCallback(MCCSocket socket, Object argument, int kind) {
        super();
        this.kind = kind;
        this.socket = socket;
        this.argument = argument;
    }

    @Override
    public final void call(Object[] args) {
        MCCSocket socket = this.socket;
        Object argument = this.argument;
        // Kind 0 casts argument to Date for the messages-page handler; any other kind casts it to
        // String, so a mismatched argument throws ClassCastException.
        switch (this.kind) {
            default: {
                MCCSocket.handleJoinOrSendAck(socket, (String) argument, args);
                break;
            }
            case 0: {
                MCCSocket.handleMessagesPageAck(socket, (Date) argument, args);
            }
        }
    }
}
