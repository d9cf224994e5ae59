/*
 * Binds the fragment_privacy_policy layout to three fields: a MaterialButton, a WebView and the
 * root again as parentView. Both inflate overloads hand the inflated root to bind, which checks
 * the two required views and throws with the missing id's name if either is absent.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brirelin.esim.R;

public final class FragmentPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final WebView policyWebView;

  private FragmentPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton acceptButton, @NonNull ConstraintLayout parentView,
      @NonNull WebView policyWebView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.parentView = parentView;
    this.policyWebView = policyWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned. Attaching happens below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces nesting: each break skips the return and falls through to the
    // throw, with id still set to the lookup that failed. Example: if acceptButton is found but
    // policyWebView is not, id equals R.id.policyWebView at the throw.
    missingId: {
      id = R.id.acceptButton;
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      // Same object as the root; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.policyWebView;
      WebView policyWebView = ViewBindings.findChildViewById(rootView, id);
      if (policyWebView == null) {
        break missingId;
      }

      return new FragmentPrivacyPolicyBinding((ConstraintLayout) rootView, acceptButton, parentView,
          policyWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat builds the same message as the string concatenation used in the other bindings.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
