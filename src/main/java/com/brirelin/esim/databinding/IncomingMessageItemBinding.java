/*
 * Holds typed references to the views of the incoming_message_item layout: a ConstraintLayout
 * root, a bubble container inside it and two text views. Both inflate overloads end in bind, and
 * bind can also be called on a view that is already inflated. bind looks up each child by id and
 * builds an instance only after all three are found, so every public field is non-null once an
 * object exists.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brirelin.esim.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncomingMessageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout messageBubble;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageTime;

  /**
   * Private, so instances come only from bind, which has already found every view passed here.
   */
  private IncomingMessageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout messageBubble, @NonNull TextView tvMessage,
      @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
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
  public static IncomingMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomingMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent supplies only layout parameters.
    // Attaching happens in the next step, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.incoming_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, when a break leaves this block, it still names the
    // first view that was missing.
    missingId: {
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

      return new IncomingMessageItemBinding((ConstraintLayout) rootView, messageBubble, tvMessage,
          tvMessageTime);
    }
    // Example: a root that lacks tvMessage leaves id at R.id.tvMessage, so the exception message
    // ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
