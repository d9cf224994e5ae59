/*
 * Routes a dialog button click to one of two static handlers in MainApplication, picked by the
 * index fixed at construction, passing the dialog and the clicked button through unchanged.
 */
package com.brirelin.esim;

import android.content.DialogInterface;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int handlerIndex;

    public MainDialogClickListener(int handlerIndex) {
        this.handlerIndex = handlerIndex;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Index 0 confirms; every other value, negative ones included, cancels.
        switch (this.handlerIndex) {
            case 0:
                MainApplication.onConfirmDialogClick(dialogInterface, which);
                break;
            default:
                MainApplication.onCancelDialogClick(dialogInterface, which);
                break;
        }
    }
}
