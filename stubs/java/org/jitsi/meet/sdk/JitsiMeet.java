// Stand-in for the Jitsi Meet SDK's (org.jitsi.meet.sdk, a conference host that can't run here) JitsiMeet: holds
// the default conference options that launch options fall back to.
package org.jitsi.meet.sdk;

public class JitsiMeet {
    private static JitsiMeetConferenceOptions defaultConferenceOptions;

    public static void setDefaultConferenceOptions(JitsiMeetConferenceOptions options) {
        defaultConferenceOptions = options;
    }

    public static JitsiMeetConferenceOptions getDefaultConferenceOptions() {
        return defaultConferenceOptions;
    }
}
