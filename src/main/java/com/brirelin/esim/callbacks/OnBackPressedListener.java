/*
 * Callback a component implements to handle a back press itself.
 */
package com.brirelin.esim.callbacks;

public interface OnBackPressedListener {
    void onBackPressed();
}
