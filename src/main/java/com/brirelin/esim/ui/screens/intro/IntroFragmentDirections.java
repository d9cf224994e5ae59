/*
 * Supplies the navigation requests available from the intro screen. Every factory except
 * privacyPolicyFragmentTransactionActionFromIntro forwards to NavGraphDirections, and that one
 * wraps a local action ID with no arguments.
 */
package com.brirelin.esim.ui.screens.intro;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brirelin.esim.NavGraphDirections;
import com.brirelin.esim.R;

public class IntroFragmentDirections {
    /**
     * The constructor is private, so the class is used only through its static factory methods.
     */
    private IntroFragmentDirections() {
    }

    public static NavGraphDirections.AfterAuthHomeFragmentTransactionAction afterAuthHomeFragmentTransactionAction() {
        return NavGraphDirections.afterAuthHomeFragmentTransactionAction();
    }

    public static NavDirections introFragmentTransactionAction() {
        return NavGraphDirections.introFragmentTransactionAction();
    }

    public static NavDirections loginFragmentTransactionAction() {
        return NavGraphDirections.loginFragmentTransactionAction();
    }

    public static NavDirections privacyPolicyFragmentTransactionActionFromIntro() {
        // Built directly from its resource ID, so navigation through it passes an empty argument
        // Bundle.
        return new ActionOnlyNavDirections(R.id.privacyPolicyFragmentTransactionActionFromIntro);
    }

    public static NavDirections registerFragmentTransactionAction() {
        return NavGraphDirections.registerFragmentTransactionAction();
    }

    public static NavDirections resetPasswordFragmentTransactionAction() {
        return NavGraphDirections.resetPasswordFragmentTransactionAction();
    }
}
