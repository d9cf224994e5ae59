/*
 * Builds the one navigation action out of the reset password screen. The factory stores the
 * username and the new password in a map, and getArguments copies them into a fresh Bundle under
 * the same keys. Because the constructor throws on a null argument, the object only ever exists
 * with both entries present.
 */
package com.brirelin.esim.ui.screens.auth;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.brirelin.esim.R;

import java.util.HashMap;

/**
 * Actions that leave the reset password screen: back to login with the new password filled in.
 */
public class ResetPasswordFragmentDirections {
    private ResetPasswordFragmentDirections() {
    }

    /**
     * The constructors are private, so callers go through this factory. Passing null for either
     * argument throws IllegalArgumentException at this call.
     */
    public static LoginFragmentTransactionActionAfterResetPassword loginFragmentTransactionActionAfterResetPassword(String username, String password) {
        return new LoginFragmentTransactionActionAfterResetPassword(username, password);
    }

    /**
     * Navigation to login with "username" and "password", both required and checked at
     * construction.
     */
    public static class LoginFragmentTransactionActionAfterResetPassword implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Checks username before password, so with both null the message names username.
         */
        private LoginFragmentTransactionActionAfterResetPassword(String username, String password) {
            if (username != null) {
                this.arguments.put("username", username);
                if (password != null) {
                    this.arguments.put("password", password);
                    return;
                }
                throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value.");
        }

        public int getActionId() {
            return R.id.loginFragmentTransactionActionAfterResetPassword;
        }

        /**
         * Each call builds a separate Bundle. The key checks always succeed for instances made by
         * the constructor.
         */
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("username")) {
                bundle.putString("username", (String) this.arguments.get("username"));
            }
            if (this.arguments.containsKey("password")) {
                bundle.putString("password", (String) this.arguments.get("password"));
            }
            return bundle;
        }
    }
}
