// Stand-in for the Jitsi Meet SDK's (org.jitsi.meet.sdk, a conference host that can't run here)
// BroadcastIntentHelper: the local broadcast that tells JitsiMeetActivity to hang up.
package org.jitsi.meet.sdk;

import android.content.Intent;

public class BroadcastIntentHelper {
    static final String ACTION_HANG_UP = "org.jitsi.meet.HANG_UP";

    public static Intent buildHangUpIntent() {
        return new Intent(ACTION_HANG_UP);
    }
}
