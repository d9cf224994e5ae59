/*
 * Static helper that sets a semantic action code on a notification action builder.
 */
package app.compat;

import android.app.Notification;

public final class NotificationActionCompat {
    public static void applySemanticAction(Notification.Action.Builder builder, int action) {
        builder.setSemanticAction(action);
    }
}
