/*
 * Holds typed references to the outcoming_message_item layout: a status image, a bubble container
 * and message and time text views under a ConstraintLayout root. inflate creates the view tree and
 * hands its root to bind, which finds the four children by id. Construction happens only after
 * every lookup succeeds. A missing view ends in a NullPointerException that names that view's
 * resource instead of a half-filled binding.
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

public final class OutcomingMessageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final ConstraintLayout messageBubble;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageTime;

  /**
   * Private, so every instance passes through bind's checks first.
   */
  private OutcomingMessageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMessageStatus, @NonNull ConstraintLayout messageBubble,
      @NonNull TextView tvMessage, @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
    this.ivMessageStatus = ivMessageStatus;
    this.messageBubble = messageBubble;
    this.tvMessage = tvMessage;
    this.tvMessageTime = tvMessageTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutcomingMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is neither attached nor given a container's
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutcomingMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the choice to attach in
    // one place. addView runs only when the flag is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.outcoming_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutcomingMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break reports exactly the view that
    // was not found.
    missingId: {
      id = R.id.ivMessageStatus;
      // The ivMessageStatus lookup comes first, so a layout missing several views reports this one
      // before the others.
      ImageView ivMessageStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      id = R.id.messageBubble;
      ConstraintLayout messageBubble = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageBubble == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageTime;
      TextView tvMessageTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and a root of another type throws ClassCastException
      // here.
      return new OutcomingMessageItemBinding((ConstraintLayout) rootView, ivMessageStatus,
          messageBubble, tvMessage, tvMessageTime);
    }
    // Example: if ivMessageStatus is found but messageBubble is not, id holds R.id.messageBubble
    // when the break runs, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
