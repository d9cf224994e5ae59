/*
 * Holds typed references to the video_call_message_item layout: an image, a bubble container and
 * three text views inside a ConstraintLayout root. inflate creates the view tree and calls bind,
 * which finds five children by id and then reuses the root as videoCallParent. Each lookup records
 * its id before searching, so the first absent view is the one reported in the
 * NullPointerException. No instance exists unless all lookups have succeeded, which keeps every
 * public field non-null.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brirelin.esim.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoCallMessageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVideoCall;

  @NonNull
  public final ConstraintLayout messageBubble;

  @NonNull
  public final TextView tvCallInfo;

  @NonNull
  public final TextView tvCallTitle;

  @NonNull
  public final TextView tvCreatedAt;

  /**
   * The same ConstraintLayout that getRoot returns; bind takes it from the root, not from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout videoCallParent;

  /**
   * Private; bind is the only caller and passes the root twice, as rootView and videoCallParent.
   */
  private VideoCallMessageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVideoCall, @NonNull ConstraintLayout messageBubble,
      @NonNull TextView tvCallInfo, @NonNull TextView tvCallTitle, @NonNull TextView tvCreatedAt,
      @NonNull ConstraintLayout videoCallParent) {
    this.rootView = rootView;
    this.ivVideoCall = ivVideoCall;
    this.messageBubble = messageBubble;
    this.tvCallInfo = tvCallInfo;
    this.tvCallTitle = tvCallTitle;
    this.tvCreatedAt = tvCreatedAt;
    this.videoCallParent = videoCallParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCallMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCallMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation. addView below attaches the view
    // when requested, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.video_call_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCallMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves this block with id set to the lookup that returned null, skipping the
    // construction at its end.
    missingId: {
      id = R.id.ivVideoCall;
      ImageView ivVideoCall = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCall == null) {
        break missingId;
      }

      id = R.id.messageBubble;
      ConstraintLayout messageBubble = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageBubble == null) {
        break missingId;
      }

      id = R.id.tvCallInfo;
      TextView tvCallInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCallInfo == null) {
        break missingId;
      }

      id = R.id.tvCallTitle;
      TextView tvCallTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCallTitle == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      // Assigned only after all five lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the return.
      ConstraintLayout videoCallParent = (ConstraintLayout) rootView;

      return new VideoCallMessageItemBinding((ConstraintLayout) rootView, ivVideoCall, messageBubble,
          tvCallInfo, tvCallTitle, tvCreatedAt, videoCallParent);
    }
    // Example: if ivVideoCall and messageBubble are found but tvCallInfo is not, id holds
    // R.id.tvCallInfo and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
