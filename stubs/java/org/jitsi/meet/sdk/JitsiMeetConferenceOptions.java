// Stand-in for the Jitsi Meet SDK's (org.jitsi.meet.sdk, a conference host that can't run here)
// JitsiMeetConferenceOptions: the conference settings, Parcelable so they travel in the launch intent.
package org.jitsi.meet.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;

public class JitsiMeetConferenceOptions implements Parcelable {
    URL serverURL;
    String room;
    String token;
    Boolean audioMuted;
    Boolean videoMuted;
    Boolean audioOnly;
    Bundle featureFlags = new Bundle();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(serverURL);
        out.writeString(room);
        out.writeString(token);
        out.writeValue(audioMuted);
        out.writeValue(videoMuted);
        out.writeValue(audioOnly);
        out.writeBundle(featureFlags);
    }

    public static final Creator<JitsiMeetConferenceOptions> CREATOR = new Creator<JitsiMeetConferenceOptions>() {
        @Override
        public JitsiMeetConferenceOptions createFromParcel(Parcel in) {
            JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();
            options.serverURL = (URL) in.readSerializable();
            options.room = in.readString();
            options.token = in.readString();
            options.audioMuted = (Boolean) in.readValue(null);
            options.videoMuted = (Boolean) in.readValue(null);
            options.audioOnly = (Boolean) in.readValue(null);
            options.featureFlags = in.readBundle(getClass().getClassLoader());
            return options;
        }

        @Override
        public JitsiMeetConferenceOptions[] newArray(int size) {
            return new JitsiMeetConferenceOptions[size];
        }
    };

    public static class Builder {
        private final JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();

        public Builder setServerURL(URL serverURL) {
            options.serverURL = serverURL;
            return this;
        }

        public Builder setRoom(String room) {
            options.room = room;
            return this;
        }

        public Builder setToken(String token) {
            options.token = token;
            return this;
        }

        public Builder setAudioMuted(boolean audioMuted) {
            options.audioMuted = audioMuted;
            return this;
        }

        public Builder setVideoMuted(boolean videoMuted) {
            options.videoMuted = videoMuted;
            return this;
        }

        public Builder setAudioOnly(boolean audioOnly) {
            options.audioOnly = audioOnly;
            return this;
        }

        public Builder setFeatureFlag(String flag, boolean value) {
            options.featureFlags.putBoolean(flag, value);
            return this;
        }

        public Builder setWelcomePageEnabled(boolean enabled) {
            return setFeatureFlag("welcomepage.enabled", enabled);
        }

        /**
         * This stub returns the builder's own instance, so setters called after build() still
         * change it; the SDK's build() makes a new options object from the builder's fields.
         */
        public JitsiMeetConferenceOptions build() {
            return options;
        }
    }
}
