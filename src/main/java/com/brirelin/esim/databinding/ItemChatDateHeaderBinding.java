/*
 * Binds the item_chat_date_header layout, whose root is a single TextView. That one view is
 * returned by getRoot and also stored as messageText, so no child lookup by id is needed.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelin.esim.R;

import androidx.viewbinding.ViewBinding;

public final class ItemChatDateHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView messageText;

  private ItemChatDateHeaderBinding(@NonNull TextView rootView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatDateHeaderBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, this explicit check is the only thing that stops a null
    // root before the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the message text view, so both fields refer to one object. A root of any
    // other type fails here with ClassCastException.
    TextView messageText = (TextView) rootView;

    return new ItemChatDateHeaderBinding((TextView) rootView, messageText);
  }
}
