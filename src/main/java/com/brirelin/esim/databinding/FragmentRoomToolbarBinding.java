/*
 * Turns the fragment_room_toolbar layout into an object holding its root ConstraintLayout, a
 * TextSwitcher subtitle and a TextView title. inflate builds the tree and passes its root to bind,
 * which looks up both views by ID and throws if either is absent.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirelin.esim.R;

public final class FragmentRoomToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A TextSwitcher rather than a TextView, so callers change the subtitle through the switcher,
   * which alternates between its child views.
   */
  @NonNull
  public final TextSwitcher tvToolbarSubtitle;

  @NonNull
  public final TextView tvToolbarTitle;

  private FragmentRoomToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextSwitcher tvToolbarSubtitle, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.tvToolbarSubtitle = tvToolbarSubtitle;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root, the tree bind needs. parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_room_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the first missing view: the
    // subtitle is checked before the title.
    missingId: {
      id = R.id.tvToolbarSubtitle;
      TextSwitcher tvToolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Expects the layout's root element to be a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new FragmentRoomToolbarBinding((ConstraintLayout) rootView, tvToolbarSubtitle,
          tvToolbarTitle);
    }
    // The message carries the resource name, for example ending in id/tvToolbarTitle, rather than
    // the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
