package com.brirelin.mcc.managers;

import io.socket.emitter.Emitter;

/**
 * Emitter listener that passes message args to MCCSocket: kind 0 goes to handleNewMessage, and any
 * other kind goes to handleMessageUpdate.
 */
public final class MCCSocketMessageCallback
    implements Emitter.Listener
{
    public final MCCSocket socket;
    public final int kind;

    public MCCSocketMessageCallback(MCCSocket socket, int kind) {
        super();
        this.kind = kind;
        this.socket = socket;
    }

    @Override
    public final void call(Object[] args) {
        MCCSocket socket = this.socket;
        switch (this.kind) {
            default: {
                MCCSocket.handleMessageUpdate(socket, args);
                break;
            }
            case 0: {
                MCCSocket.handleNewMessage(socket, args);
            }
        }
    }
}
