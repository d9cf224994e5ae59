package com.brirelin.esim.ui.screens.intro;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.brirelin.esim.ui.screens.report.ReportCreateFragment;

/**
 * Shared click listener. caseIndex 0 opens login on an IntroFragment, and any other value handles
 * the image pick on a ReportCreateFragment. The fragment must be of the matching type, or the cast
 * fails on click.
 */
public final class IntroClickDispatcher implements View.OnClickListener {
    public final int caseIndex;
    public final Fragment fragment;

    public IntroClickDispatcher(Fragment fragment, int i) {
        this.caseIndex = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                IntroFragment.openLogin((IntroFragment) this.fragment, view);
                return;
            default:
                ReportCreateFragment.onPickImageButtonClick((ReportCreateFragment) this.fragment, view);
                return;
        }
    }
}
