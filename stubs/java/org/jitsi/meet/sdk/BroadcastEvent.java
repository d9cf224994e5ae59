// Stand-in for the Jitsi Meet SDK's (org.jitsi.meet.sdk, a conference host that can't run here) BroadcastEvent:
// a conference event read back from the local broadcast JitsiMeetActivity sends.
package org.jitsi.meet.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class BroadcastEvent {
    private final Type type;
    private final HashMap<String, Object> data = new HashMap<>();

    public BroadcastEvent(Intent intent) {
        type = Type.fromAction(intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) for (String key : extras.keySet()) data.put(key, extras.get(key));
    }

    public Type getType() {
        return type;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    static Intent intent(Type type, String url) {
        return new Intent(type.getAction()).putExtra("url", url);
    }

    public enum Type {
        CONFERENCE_WILL_JOIN,
        CONFERENCE_JOINED,
        PARTICIPANT_LEFT,
        CONFERENCE_TERMINATED;

        public String getAction() {
            return "org.jitsi.meet." + name();
        }

        static Type fromAction(String action) {
            for (Type type : values()) if (type.getAction().equals(action)) return type;
            return null;
        }
    }
}
