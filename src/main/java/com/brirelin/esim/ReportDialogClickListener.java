/*
 * Routes a dialog button click by the index fixed at construction, either to MainApplication's
 * close handler or to ReportCreateFragment's static cancel handler.
 */
package com.brirelin.esim;

import android.content.DialogInterface;

import com.brirelin.esim.ui.screens.report.ReportCreateFragment;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    public final int handlerIndex;

    public ReportDialogClickListener(int handlerIndex) {
        this.handlerIndex = handlerIndex;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Only index 0 closes; all other values reach the fragment's cancel handler.
        switch (this.handlerIndex) {
            case 0:
                MainApplication.onCloseDialogClick(dialogInterface, which);
                break;
            default:
                ReportCreateFragment.onCancelDialogClick(dialogInterface, which);
                break;
        }
    }
}
