/*
 * Binds the activity_main_toolbar layout, whose one required view is the logo ImageView: inflate
 * parses the layout without attaching, optionally adds it to the parent, then bind finds the logo
 * by id and builds the binding.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brirelin.esim.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainToolbarBinding implements ViewBinding {

  @NonNull
  public final ImageView ivNavBarLogo;

  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMainToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNavBarLogo) {
    this.rootView = rootView;
    this.ivNavBarLogo = ivNavBarLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainToolbarBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error path can turn it into a resource name.
    int id;
    missingId: {
      id = R.id.ivNavBarLogo;
      ImageView ivNavBarLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNavBarLogo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root class raises
      // ClassCastException rather than the missing-view error.
      return new ActivityMainToolbarBinding((ConstraintLayout) rootView, ivNavBarLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
