/*
 * Builds the navigation requests the home screen can issue with AndroidX Navigation. Most factory
 * methods return argument-free directions, either forwarding to NavGraphDirections or wrapping a
 * local action ID. roomFragmentTransactionAction instead returns a mutable
 * RoomFragmentTransactionAction holding a required report and user, plus an optional operation and
 * notification call ID. getArguments turns these into a Bundle when navigation runs. Its setters
 * change the same instance and return it for chaining.
 */
package com.brirelin.esim.ui.screens.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brirelin.esim.NavGraphDirections;
import com.brirelin.esim.R;
import com.brirelin.mcc.chat.models.SocketUser;
import com.brirelin.mcc.model.report.ReportItem;

import java.io.Serializable;
import java.util.HashMap;

public class HomeFragmentDirections {
    /**
     * The constructor is private, so the class is used only through its static factory methods.
     */
    private HomeFragmentDirections() {
    }

    public static NavDirections accountFragmentTransactionAction() {
        // A local action with no arguments, built directly from its resource ID.
        return new ActionOnlyNavDirections(R.id.accountFragmentTransactionAction);
    }

    public static NavGraphDirections.AfterAuthHomeFragmentTransactionAction afterAuthHomeFragmentTransactionAction() {
        // Forwards to the graph-level factory and returns its typed action unchanged.
        return NavGraphDirections.afterAuthHomeFragmentTransactionAction();
    }

    public static NavDirections introFragmentTransactionAction() {
        return NavGraphDirections.introFragmentTransactionAction();
    }

    public static NavDirections loginFragmentTransactionAction() {
        return NavGraphDirections.loginFragmentTransactionAction();
    }

    /**
     * The constructor checks both arguments and throws IllegalArgumentException if either is null.
     */
    public static RoomFragmentTransactionAction roomFragmentTransactionAction(ReportItem reportItem, SocketUser socketUser) {
        return new RoomFragmentTransactionAction(reportItem, socketUser);
    }

    public static NavDirections registerFragmentTransactionAction() {
        return NavGraphDirections.registerFragmentTransactionAction();
    }

    public static NavDirections reportTypeListTransactionAction() {
        return new ActionOnlyNavDirections(R.id.reportTypeListTransactionAction);
    }

    public static NavDirections resetPasswordFragmentTransactionAction() {
        return NavGraphDirections.resetPasswordFragmentTransactionAction();
    }

    public static class RoomFragmentTransactionAction implements NavDirections {
        /**
         * Holds only the keys that were set. operation and notification_call_id stay absent until
         * their setters run, and getArguments supplies defaults for absent ones.
         */
        private final HashMap arguments = new HashMap();

        private RoomFragmentTransactionAction(ReportItem reportItem, SocketUser socketUser) {
            // The report is checked first, so a call with both arguments null reports the "report"
            // error.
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

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            RoomFragmentTransactionAction roomFragmentTransactionAction = (RoomFragmentTransactionAction) obj;
            // Each argument is compared by key presence and then by value. An action whose
            // operation was set to "standard" therefore differs from one left unset, even though
            // both produce the same Bundle.
            if (this.arguments.containsKey("report") != roomFragmentTransactionAction.arguments.containsKey("report")) {
                return false;
            }
            if (getReport() != null) {
                if (!getReport().equals(roomFragmentTransactionAction.getReport())) {
                    return false;
                }
            } else if (roomFragmentTransactionAction.getReport() != null) {
                return false;
            }
            if (this.arguments.containsKey("operation") != roomFragmentTransactionAction.arguments.containsKey("operation")) {
                return false;
            }
            if (getOperation() != null) {
                if (!getOperation().equals(roomFragmentTransactionAction.getOperation())) {
                    return false;
                }
            } else if (roomFragmentTransactionAction.getOperation() != null) {
                return false;
            }
            if (this.arguments.containsKey("notification_call_id") != roomFragmentTransactionAction.arguments.containsKey("notification_call_id")) {
                return false;
            }
            if (getNotificationCallId() != null) {
                if (!getNotificationCallId().equals(roomFragmentTransactionAction.getNotificationCallId())) {
                    return false;
                }
            } else if (roomFragmentTransactionAction.getNotificationCallId() != null) {
                return false;
            }
            if (this.arguments.containsKey("user") != roomFragmentTransactionAction.arguments.containsKey("user")) {
                return false;
            }
            if (getUser() != null) {
                if (!getUser().equals(roomFragmentTransactionAction.getUser())) {
                    return false;
                }
            } else if (roomFragmentTransactionAction.getUser() != null) {
                return false;
            }
            if (getActionId() != roomFragmentTransactionAction.getActionId()) {
                return false;
            }
            return true;
        }

        public int getActionId() {
            return R.id.roomFragmentTransactionAction;
        }

        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("report")) {
                ReportItem reportItem = (ReportItem) this.arguments.get("report");
                // The branch depends on whether ReportItem implements Parcelable or Serializable,
                // checked on the class at run time. The null test is false here, because the
                // constructor and setReport never store a null report.
                if (Parcelable.class.isAssignableFrom(ReportItem.class) || reportItem == null) {
                    bundle.putParcelable("report", (Parcelable) Parcelable.class.cast(reportItem));
                } else if (Serializable.class.isAssignableFrom(ReportItem.class)) {
                    bundle.putSerializable("report", (Serializable) Serializable.class.cast(reportItem));
                } else {
                    // Thrown only when ReportItem is neither Parcelable nor Serializable.
                    throw new UnsupportedOperationException(ReportItem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("operation")) {
                bundle.putString("operation", (String) this.arguments.get("operation"));
            } else {
                // An unset operation is sent as "standard", while getOperation still returns null
                // for it.
                bundle.putString("operation", "standard");
            }
            if (this.arguments.containsKey("notification_call_id")) {
                // If setNotificationCallId(null) was called, the key is present and a null string
                // is written instead of the default.
                bundle.putString("notification_call_id", (String) this.arguments.get("notification_call_id"));
            } else {
                // The default is the four-character text "null", not a null reference, so a
                // receiver that tests for null will not see one.
                bundle.putString("notification_call_id", "null");
            }
            if (this.arguments.containsKey("user")) {
                SocketUser socketUser = (SocketUser) this.arguments.get("user");
                // The same class-based choice as for the report applies. The user is never null
                // here, since the constructor and setUser reject null.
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

        public String getNotificationCallId() {
            // Returns null when unset, even though getArguments sends the text "null".
            return (String) this.arguments.get("notification_call_id");
        }

        public String getOperation() {
            // Returns null when unset, while the Bundle carries "standard".
            return (String) this.arguments.get("operation");
        }

        public ReportItem getReport() {
            return (ReportItem) this.arguments.get("report");
        }

        public SocketUser getUser() {
            return (SocketUser) this.arguments.get("user");
        }

        public int hashCode() {
            // Folds the four argument hashes with multiplier 31, seeded by 31, then adds the
            // action ID, and int arithmetic wraps on overflow. For example, a report hash of 1
            // with the other three at 0 gives (1+31)*31 = 992, then 992*31 = 30752, 30752*31 =
            // 953312, 953312*31 = 29552672, plus the action ID.
            return getActionId() + (((((((((getReport() != null ? getReport().hashCode() : 0) + 31) * 31) + (getOperation() != null ? getOperation().hashCode() : 0)) * 31) + (getNotificationCallId() != null ? getNotificationCallId().hashCode() : 0)) * 31) + (getUser() != null ? getUser().hashCode() : 0)) * 31);
        }

        public RoomFragmentTransactionAction setNotificationCallId(String notificationCallId) {
            // Unlike the other setters, this one accepts null and still marks the key as present.
            this.arguments.put("notification_call_id", notificationCallId);
            return this;
        }

        public RoomFragmentTransactionAction setOperation(String operation) {
            // Null is rejected, so an explicitly set operation is always a non-null string.
            if (operation != null) {
                this.arguments.put("operation", operation);
                return this;
            }
            throw new IllegalArgumentException("Argument \"operation\" is marked as non-null but was passed a null value.");
        }

        public RoomFragmentTransactionAction setReport(ReportItem reportItem) {
            if (reportItem != null) {
                this.arguments.put("report", reportItem);
                return this;
            }
            throw new IllegalArgumentException("Argument \"report\" is marked as non-null but was passed a null value.");
        }

        public RoomFragmentTransactionAction setUser(SocketUser socketUser) {
            // Replaces the user given to the factory, and keeps the same non-null rule.
            if (socketUser != null) {
                this.arguments.put("user", socketUser);
                return this;
            }
            throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
        }

        public String toString() {
            return "RoomFragmentTransactionAction(actionId=" + getActionId() + "){report=" + getReport() + ", operation=" + getOperation() + ", notificationCallId=" + getNotificationCallId() + ", user=" + getUser() + "}";
        }
    }
}
