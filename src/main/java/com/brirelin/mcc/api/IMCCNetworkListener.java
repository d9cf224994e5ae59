/*
 * Callback contract for reacting to an expired session or a failed token refresh.
 */
package com.brirelin.mcc.api;

public interface IMCCNetworkListener {

    void onSessionExpired();

    void onRefreshTokenError();
}
