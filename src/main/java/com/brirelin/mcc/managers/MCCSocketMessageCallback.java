package com.brirelin.mcc.managers;

import io.socket.emitter.Emitter;

/**
 * Emitter listener that passes message args to MCCSocket: kind 0 goes to handleMessage, and any
 * other kind goes to handleSecondaryMessage.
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
                MCCSocket.handleSecondaryMessage(socket, args);
                break;
            }
            case 0: {
                MCCSocket.handleMessage(socket, args);
            }
        }
    }
}
