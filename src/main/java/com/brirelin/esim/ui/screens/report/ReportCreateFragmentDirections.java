/*
 * Builds the action from report creation to the room screen. The factory passes the created report
 * and the socket user to a private constructor, which rejects null and stores both in a map.
 * getArguments turns that map into a Bundle. For each object it picks Parcelable or Serializable
 * from the declared class, and it adds the two fixed string arguments between them.
 */
package com.brirelin.esim.ui.screens.report;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.brirelin.esim.R;
import com.brirelin.mcc.chat.models.SocketUser;
import com.brirelin.mcc.model.report.ReportItem;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Actions that leave report create: on to the room of the report just created.
 */
public class ReportCreateFragmentDirections {
    private ReportCreateFragmentDirections() {
    }

    /**
     * This is the only entry point. Null for either argument throws IllegalArgumentException
     * before any navigation starts.
     */
    public static RoomFragmentTransactionActionFromReportCreate roomFragmentTransactionActionFromReportCreate(ReportItem reportItem, SocketUser socketUser) {
        return new RoomFragmentTransactionActionFromReportCreate(reportItem, socketUser);
    }

    /**
     * Navigation to the room screen with the same arguments as HomeFragmentDirections'
     * RoomFragmentTransactionAction. "report" and "user" are required; "operation" and
     * "notification_call_id" always carry their defaults.
     */
    public static class RoomFragmentTransactionActionFromReportCreate implements NavDirections {
        /**
         * Raw map keyed by argument name. getArguments reads the values back with casts.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Report is checked before user, so with both null the error names report.
         */
        private RoomFragmentTransactionActionFromReportCreate(ReportItem reportItem, SocketUser socketUser) {
            if (reportItem != null) {
                this.arguments.put("report", reportItem);
                if (socketUser != null) {
                    this.arguments.put("user", socketUser);
                    return;
                }
                throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"report\" is marked as non-null but was passed a null value.");
        }

        public int getActionId() {
            return R.id.roomFragmentTransactionActionFromReportCreate;
        }

        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("report")) {
                ReportItem reportItem = (ReportItem) this.arguments.get("report");
                // The test uses the declared class ReportItem, not the runtime object, so every
                // call takes the same branch. A null value goes to putParcelable.
                if (Parcelable.class.isAssignableFrom(ReportItem.class) || reportItem == null) {
                    bundle.putParcelable("report", (Parcelable) Parcelable.class.cast(reportItem));
                } else if (Serializable.class.isAssignableFrom(ReportItem.class)) {
                    bundle.putSerializable("report", (Serializable) Serializable.class.cast(reportItem));
                } else {
                    // Thrown only if ReportItem implements neither interface. It happens when
                    // getArguments is called, not when the action is built.
                    throw new UnsupportedOperationException(ReportItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // Fixed at standard, since this action has no setter for operation.
            bundle.putString("operation", "standard");
            // The call id is sent as the four-letter text "null", as from home.
            bundle.putString("notification_call_id", "null");
            if (this.arguments.containsKey("user")) {
                SocketUser socketUser = (SocketUser) this.arguments.get("user");
                // Same class-based choice as for the report, applied to SocketUser.
                if (Parcelable.class.isAssignableFrom(SocketUser.class) || socketUser == null) {
                    bundle.putParcelable("user", (Parcelable) Parcelable.class.cast(socketUser));
                } else if (Serializable.class.isAssignableFrom(SocketUser.class)) {
                    bundle.putSerializable("user", (Serializable) Serializable.class.cast(socketUser));
                } else {
                    throw new UnsupportedOperationException(SocketUser.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }
    }
}
