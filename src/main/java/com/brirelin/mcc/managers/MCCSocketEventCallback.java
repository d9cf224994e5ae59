package com.brirelin.mcc.managers;

import io.socket.emitter.Emitter;

/**
 * Emitter listener that passes event args to MCCSocket: kind 0 goes to handleConnect, and any other
 * kind goes to handleConnectError.
 */
public final class MCCSocketEventCallback
    implements Emitter.Listener
{
    public final MCCSocket socket;
    public final int kind;

    public MCCSocketEventCallback(MCCSocket socket, int kind) {
        super();
        this.kind = kind;
        this.socket = socket;
    }

    @Override
    public final void call(Object[] args) {
        MCCSocket socket = this.socket;
        switch (this.kind) {
            default: {
                MCCSocket.handleConnectError(socket, args);
                break;
            }
            case 0: {
                MCCSocket.handleConnect(socket, args);
            }
        }
    }
}
