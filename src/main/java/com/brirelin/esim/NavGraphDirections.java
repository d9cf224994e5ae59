/*
 * Supplies navigation actions for the app's nav graph as NavDirections. Four factories wrap a bare
 * action id in ActionOnlyNavDirections and carry no arguments. The after-auth home factory returns
 * a builder instead: chained setters store values in a private map, and getArguments later turns
 * that map into a Bundle, filling defaults for keys never set. equals, hashCode and toString read
 * the same map through the getters, so they see only what the setters stored and not those
 * defaults.
 */
package com.brirelin.esim;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brirelin.mcc.model.NotificationModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Private constructor, so the class is used only through its static factories.
 */
public class NavGraphDirections {
  private NavGraphDirections() {
  }

  public static NavDirections introFragmentTransactionAction() {
    return new ActionOnlyNavDirections(R.id.introFragmentTransactionAction);
  }

  public static NavDirections loginFragmentTransactionAction() {
    return new ActionOnlyNavDirections(R.id.loginFragmentTransactionAction);
  }

  public static NavDirections registerFragmentTransactionAction() {
    return new ActionOnlyNavDirections(R.id.registerFragmentTransactionAction);
  }

  public static NavDirections resetPasswordFragmentTransactionAction() {
    return new ActionOnlyNavDirections(R.id.resetPasswordFragmentTransactionAction);
  }

  public static AfterAuthHomeFragmentTransactionAction afterAuthHomeFragmentTransactionAction(
      ) {
    return new AfterAuthHomeFragmentTransactionAction();
  }

  public static class AfterAuthHomeFragmentTransactionAction implements NavDirections {
    /**
     * Holds only keys whose setter was called; a missing key and a key mapped to null are distinct
     * states here.
     */
    private final HashMap arguments = new HashMap();

    private AfterAuthHomeFragmentTransactionAction() {
    }

    @SuppressWarnings("unchecked")
    public AfterAuthHomeFragmentTransactionAction setNotification(NotificationModel notification) {
      this.arguments.put("notification", notification);
      return this;
    }

    @SuppressWarnings("unchecked")
    public AfterAuthHomeFragmentTransactionAction setOperation(@NonNull String operation) {
      // The @NonNull annotation is not enforced at run time, so a null operation is rejected here
      // with IllegalArgumentException instead of reaching the map.
      if (operation == null) {
        throw new IllegalArgumentException("Argument \"operation\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("operation", operation);
      return this;
    }

    @SuppressWarnings("unchecked")
    public AfterAuthHomeFragmentTransactionAction setRoomID(@Nullable String roomID) {
      this.arguments.put("roomID", roomID);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("notification")) {
        NotificationModel notification = (NotificationModel) arguments.get("notification");
        // A null notification always takes the Parcelable branch, since putParcelable accepts
        // null. A non-null value is stored as Parcelable or Serializable depending on which
        // interface NotificationModel implements; if it implements neither,
        // UnsupportedOperationException is thrown.
        if (Parcelable.class.isAssignableFrom(NotificationModel.class) || notification == null) {
          __result.putParcelable("notification", (Parcelable) Parcelable.class.cast(notification));
        } else if (Serializable.class.isAssignableFrom(NotificationModel.class)) {
          __result.putSerializable("notification", (Serializable) Serializable.class.cast(notification));
        } else {
          throw new UnsupportedOperationException(NotificationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset notification still writes the key with a null value, so the Bundle always holds
        // all three keys.
        __result.putSerializable("notification", null);
      }
      if (arguments.containsKey("operation")) {
        String operation = (String) arguments.get("operation");
        __result.putString("operation", operation);
      }
      else {
        // Default value when no operation was set
        __result.putString("operation", "standard");
      }
      if (arguments.containsKey("roomID")) {
        String roomID = (String) arguments.get("roomID");
        __result.putString("roomID", roomID);
      }
      else {
        // An unset roomID is written as null, as with notification.
        __result.putString("roomID", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.afterAuthHomeFragmentTransactionAction;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public NotificationModel getNotification() {
      // Reads the map directly, so an unset key gives null here even where getArguments writes a
      // default, such as "standard" for operation.
      return (NotificationModel) arguments.get("notification");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getOperation() {
      return (String) arguments.get("operation");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getRoomID() {
      return (String) arguments.get("roomID");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      AfterAuthHomeFragmentTransactionAction that = (AfterAuthHomeFragmentTransactionAction) object;
      // Key presence is compared before values: a builder given setOperation("standard") differs
      // from one never given an operation, though both yield the same Bundle.
      if (arguments.containsKey("notification") != that.arguments.containsKey("notification")) {
        return false;
      }
      if (getNotification() != null ? !getNotification().equals(that.getNotification()) : that.getNotification() != null) {
        return false;
      }
      if (arguments.containsKey("operation") != that.arguments.containsKey("operation")) {
        return false;
      }
      if (getOperation() != null ? !getOperation().equals(that.getOperation()) : that.getOperation() != null) {
        return false;
      }
      if (arguments.containsKey("roomID") != that.arguments.containsKey("roomID")) {
        return false;
      }
      if (getRoomID() != null ? !getRoomID().equals(that.getRoomID()) : that.getRoomID() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses only the values, not key presence, so the two builders in the equals example share a
      // hash code, which equals still permits.
      int result = 1;
      result = 31 * result + (getNotification() != null ? getNotification().hashCode() : 0);
      result = 31 * result + (getOperation() != null ? getOperation().hashCode() : 0);
      result = 31 * result + (getRoomID() != null ? getRoomID().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "AfterAuthHomeFragmentTransactionAction(actionId=" + getActionId() + "){"
          + "notification=" + getNotification()
          + ", operation=" + getOperation()
          + ", roomID=" + getRoomID()
          + "}";
    }
  }
}
