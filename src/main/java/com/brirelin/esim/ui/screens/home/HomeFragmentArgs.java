/*
 * Carries the single optional roomID string for the home screen between a Bundle or
 * SavedStateHandle and typed code. fromBundle and fromSavedStateHandle always store the roomID
 * key, as null when it is absent. Instances from the Builder hold the key only if setRoomID was
 * called. toBundle and toSavedStateHandle write the key either way.
 */
package com.brirelin.esim.ui.screens.home;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class HomeFragmentArgs {
    /**
     * Key presence matters as well as the value, because equals compares whether "roomID" is
     * present.
     */
    private final HashMap arguments = new HashMap();

    private HomeFragmentArgs() {
    }

    private HomeFragmentArgs(HashMap hashMap) {
        // Copies the entries, so a Builder changed after build() does not alter the instance it
        // built.
        this.arguments.putAll(hashMap);
    }

    public static HomeFragmentArgs fromBundle(Bundle bundle) {
        HomeFragmentArgs homeFragmentArgs = new HomeFragmentArgs();
        // The class loader is set before any value is read, so the Bundle resolves stored values
        // with this app's classes.
        bundle.setClassLoader(HomeFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("roomID")) {
            homeFragmentArgs.arguments.put("roomID", bundle.getString("roomID"));
        } else {
            // A missing key is stored as an explicit null, so containsKey is true afterwards.
            homeFragmentArgs.arguments.put("roomID", null);
        }
        return homeFragmentArgs;
    }

    public static HomeFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        HomeFragmentArgs homeFragmentArgs = new HomeFragmentArgs();
        if (savedStateHandle.contains("roomID")) {
            homeFragmentArgs.arguments.put("roomID", (String) savedStateHandle.get("roomID"));
        } else {
            homeFragmentArgs.arguments.put("roomID", null);
        }
        return homeFragmentArgs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HomeFragmentArgs homeFragmentArgs = (HomeFragmentArgs) obj;
        // An instance built by a Builder with no roomID and one read from an empty Bundle both
        // return null from getRoomID, yet they compare unequal here, because only the second holds
        // the key.
        if (this.arguments.containsKey("roomID") != homeFragmentArgs.arguments.containsKey("roomID")) {
            return false;
        }
        if (getRoomID() != null) {
            if (!getRoomID().equals(homeFragmentArgs.getRoomID())) {
                return false;
            }
            return true;
        } else if (homeFragmentArgs.getRoomID() != null) {
            return false;
        } else {
            return true;
        }
    }

    public String getRoomID() {
        return (String) this.arguments.get("roomID");
    }

    public int hashCode() {
        // With a null roomID the hash is 31 + 0 = 31. Key presence is not hashed, so the unequal
        // pair above still shares a hash, which the equals/hashCode contract allows.
        return 31 + (getRoomID() != null ? getRoomID().hashCode() : 0);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("roomID")) {
            bundle.putString("roomID", (String) this.arguments.get("roomID"));
        } else {
            // The key is written even when unset, so a round trip through fromBundle yields an
            // instance that holds the key.
            bundle.putString("roomID", null);
        }
        return bundle;
    }

    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("roomID")) {
            savedStateHandle.set("roomID", (String) this.arguments.get("roomID"));
        } else {
            savedStateHandle.set("roomID", null);
        }
        return savedStateHandle;
    }

    public String toString() {
        return "HomeFragmentArgs{roomID=" + getRoomID() + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        public Builder(HomeFragmentArgs homeFragmentArgs) {
            // Copies key presence as well as values, so the built copy compares equal to the
            // source.
            this.arguments.putAll(homeFragmentArgs.arguments);
        }

        public HomeFragmentArgs build() {
            return new HomeFragmentArgs(this.arguments);
        }

        public String getRoomID() {
            return (String) this.arguments.get("roomID");
        }

        public Builder setRoomID(String roomID) {
            this.arguments.put("roomID", roomID);
            return this;
        }
    }
}
