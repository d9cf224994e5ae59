/*
 * Binds the activity_video_call_invitation layout to eight typed view fields plus the root.
 * inflate parses the layout, optionally attaches it, and passes the root to bind, which looks up
 * each view in a fixed order and builds the binding only when all are found. The first missing
 * view stops the search and is reported by its resource name.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.brirelin.esim.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityVideoCallInvitationBinding implements ViewBinding {

  /**
   * Fields are assigned once by the private constructor, which only bind calls.
   */
  @NonNull
  public final Button acceptCallBtn;

  @NonNull
  public final ShapeableImageView acceptCallBtnBG;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton rejectCallBtn;

  @NonNull
  public final TextView tvAcceptCall;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvRejectCall;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Arguments follow the order in which bind finds the views; adding a view means updating the
   * fields, this constructor and bind together.
   */
  private ActivityVideoCallInvitationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptCallBtn, @NonNull ShapeableImageView acceptCallBtnBG,
      @NonNull ImageView imageView, @NonNull MaterialButton rejectCallBtn,
      @NonNull TextView tvAcceptCall, @NonNull TextView tvAppName,
      @NonNull TextView tvDisplayName, @NonNull TextView tvRejectCall) {
    this.rootView = rootView;
    this.acceptCallBtn = acceptCallBtn;
    this.acceptCallBtnBG = acceptCallBtnBG;
    this.imageView = imageView;
    this.rejectCallBtn = rejectCallBtn;
    this.tvAcceptCall = tvAcceptCall;
    this.tvAppName = tvAppName;
    this.tvDisplayName = tvDisplayName;
    this.tvRejectCall = tvRejectCall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to the constructor, the same view bind received.
    return rootView;
  }

  @NonNull
  public static ActivityVideoCallInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCallInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps inflate from adding the view itself, so the explicit addView
    // below is the only attach.
    View root = inflater.inflate(R.layout.activity_video_call_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCallInvitationBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first missing view: if
    // acceptCallBtn is found but acceptCallBtnBG is not, id holds R.id.acceptCallBtnBG and the
    // remaining six views are never searched.
    missingId: {
      id = R.id.acceptCallBtn;
      Button acceptCallBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (acceptCallBtn == null) {
        break missingId;
      }

      id = R.id.acceptCallBtnBG;
      ShapeableImageView acceptCallBtnBG = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (acceptCallBtnBG == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rejectCallBtn;
      // A view found under this id but of another class fails the cast with ClassCastException,
      // not the missing-view exception.
      MaterialButton rejectCallBtn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (rejectCallBtn == null) {
        break missingId;
      }

      id = R.id.tvAcceptCall;
      TextView tvAcceptCall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAcceptCall == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvDisplayName;
      TextView tvDisplayName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tvRejectCall;
      TextView tvRejectCall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRejectCall == null) {
        break missingId;
      }

      return new ActivityVideoCallInvitationBinding((ConstraintLayout) rootView, acceptCallBtn,
          acceptCallBtnBG, imageView, rejectCallBtn, tvAcceptCall, tvAppName, tvDisplayName,
          tvRejectCall);
    }
    // getResourceName gives the package, type and entry name of the id, which the message appends
    // after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
