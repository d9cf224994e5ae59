package com.brirelin.esim.ui.screens.home;

import androidx.lifecycle.Observer;

import com.brirelin.mcc.api.MCCResponse;
import com.brirelin.mcc.model.UserDevice;
import com.brirelin.mcc.ui.screens.videoCallInvitation.VideoCallInvitationActivity;

/**
 * One observer class serves two screens. caseIndex 0 routes to HomeFragment, and any other value
 * routes to VideoCallInvitationActivity. The two args must match the chosen case's types, or
 * onChanged throws ClassCastException.
 */
public final class HomeResponseDispatcher implements Observer {
    public final int caseIndex;
    public final Object firstArg;
    public final Object secondArg;

    public HomeResponseDispatcher(int i, Object obj, Object obj2) {
        this.caseIndex = i;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            case 0:
                HomeFragment.onDeviceRegistered((UserDevice) this.firstArg, (HomeFragment) this.secondArg, (MCCResponse) obj);
                return;
            default:
                VideoCallInvitationActivity.handleTokenResponse((String) this.firstArg, (VideoCallInvitationActivity) this.secondArg, (MCCResponse) obj);
                return;
        }
    }
}
