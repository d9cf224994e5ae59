package com.brirelin.mcc.managers;

import io.socket.client.Ack;

/**
 * Ack listener that holds no socket or argument: kind 0 goes to handleReadOrTypingAck, and others go to
 * handleCallAck.
 */
public final class MCCSocketStaticCallback
    implements Ack
{
    public final int kind;

    public MCCSocketStaticCallback(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final void call(Object[] args) {
        switch (this.kind) {
            default: {
                MCCSocket.handleCallAck(args);
                break;
            }
            case 0: {
                MCCSocket.handleReadOrTypingAck(args);
            }
        }
    }
}
