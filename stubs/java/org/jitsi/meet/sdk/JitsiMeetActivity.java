// Stand-in for the Jitsi Meet SDK's (org.jitsi.meet.sdk, a conference host that can't run here) JitsiMeetActivity:
// "joins" the room from its options (views built in code: room name, hang-up button) and sends the conference
// local broadcasts: CONFERENCE_WILL_JOIN and CONFERENCE_JOINED on start, CONFERENCE_TERMINATED when it is hung up
// (button, BroadcastIntentHelper.buildHangUpIntent() or leaving the screen).
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class JitsiMeetActivity extends Activity {
    private static final String EXTRA_OPTIONS = "JitsiMeetConferenceOptions";
    private String url;
    private boolean terminated;
    private final BroadcastReceiver hangUpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hangUp();
        }
    };

    public static void launch(Context context, JitsiMeetConferenceOptions options) {
        Intent intent = new Intent(context, JitsiMeetActivity.class).putExtra(EXTRA_OPTIONS, options);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch options win; what they leave unset comes from JitsiMeet's defaults.
        JitsiMeetConferenceOptions options = getIntent().getParcelableExtra(EXTRA_OPTIONS);
        JitsiMeetConferenceOptions defaults = JitsiMeet.getDefaultConferenceOptions();
        String room = options.room != null || defaults == null ? options.room : defaults.room;
        Object server = options.serverURL != null || defaults == null ? options.serverURL : defaults.serverURL;
        url = Uri.withAppendedPath(Uri.parse(String.valueOf(server)), String.valueOf(room)).toString();

        // The SDK shows its own conference view here; this stub shows only the room name and a
        // hang-up button.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(room);
        Button hangUpButton = new Button(this);
        hangUpButton.setText("Hang up");
        hangUpButton.setOnClickListener(v -> hangUp());
        layout.addView(title);
        layout.addView(hangUpButton);
        setContentView(layout);

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.registerReceiver(hangUpReceiver, new IntentFilter(BroadcastIntentHelper.ACTION_HANG_UP));
        if (savedInstanceState == null) {
            // Unlike the SDK, which sends these events as it actually connects to the server, this
            // stub sends both at once on first creation without any network join.
            broadcasts.sendBroadcast(BroadcastEvent.intent(BroadcastEvent.Type.CONFERENCE_WILL_JOIN, url));
            broadcasts.sendBroadcast(BroadcastEvent.intent(BroadcastEvent.Type.CONFERENCE_JOINED, url));
        }
    }

    private void hangUp() {
        terminate();
        finish();
    }

    private void terminate() {
        if (terminated) return;
        terminated = true;
        LocalBroadcastManager.getInstance(this).sendBroadcast(BroadcastEvent.intent(BroadcastEvent.Type.CONFERENCE_TERMINATED, url));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hangUpReceiver);
        if (isFinishing()) terminate();
        super.onDestroy();
    }
}
