/*
 * Callback pair for network connectivity gain and loss; DefaultImpls holds static no-op bodies
 * that implementors can delegate to.
 */
package com.brirelin.esim.callbacks;

public interface ConnectivityListener {
    void onConnectionAvailable();

    void onConnectionLost();

    public final class DefaultImpls {
        public static void onConnectionAvailable(ConnectivityListener connectivityListener) {
        }

        public static void onConnectionLost(ConnectivityListener connectivityListener) {
        }
    }
}
