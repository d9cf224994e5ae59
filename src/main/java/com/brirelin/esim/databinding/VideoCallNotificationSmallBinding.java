/*
 * Holds typed references to the video_call_notification_small layout: a button row, a name text
 * view, a photo and a text container under a RelativeLayout root. Its ids buttons, name, photo and
 * text_wrap are the same resource ids looked up by the larger notification binding, but here the
 * root type differs. bind checks the four ids in order and either builds the binding with all of
 * them or throws naming the first missing one. inflate creates the layout and passes its root to
 * bind.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelin.esim.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoCallNotificationSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final LinearLayout textWrap;

  /**
   * Private, so each instance is built by bind from views it has already located.
   */
  private VideoCallNotificationSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttons, @NonNull TextView name, @NonNull ImageView photo,
      @NonNull LinearLayout textWrap) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.name = name;
    this.photo = photo;
    this.textWrap = textWrap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCallNotificationSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCallNotificationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. When attachToParent is true
    // it must be non-null, because addView is called on it below.
    View root = inflater.inflate(R.layout.video_call_notification_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCallNotificationSmallBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves the failing id for the error message.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.text_wrap;
      LinearLayout textWrap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textWrap == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, and a root of another type throws ClassCastException.
      return new VideoCallNotificationSmallBinding((RelativeLayout) rootView, buttons, name, photo,
          textWrap);
    }
    // Example: a root holding buttons and name but no photo breaks with id equal to R.id.photo,
    // and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
