/*
 * Holds typed references to the video_call_notification layout: answer and decline frames with
 * their labels, a button row, name and title text, a photo and a text container under a
 * LinearLayout root. bind searches the root for nine ids in a fixed order and stops at the first
 * that is absent. The ids use underscore names that map to camel-case fields, for example
 * answer_btn to answerBtn. Instances come from inflate, which inflates the layout and passes its
 * root to bind, or from bind called on an existing view.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelin.esim.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoCallNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout answerBtn;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final FrameLayout declineBtn;

  @NonNull
  public final TextView declineText;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final LinearLayout textWrap;

  @NonNull
  public final TextView title;

  /**
   * Private; bind supplies the root plus nine views it has already checked for null.
   */
  private VideoCallNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout answerBtn, @NonNull TextView answerText, @NonNull LinearLayout buttons,
      @NonNull FrameLayout declineBtn, @NonNull TextView declineText, @NonNull TextView name,
      @NonNull ImageView photo, @NonNull LinearLayout textWrap, @NonNull TextView title) {
    this.rootView = rootView;
    this.answerBtn = answerBtn;
    this.answerText = answerText;
    this.buttons = buttons;
    this.declineBtn = declineBtn;
    this.declineText = declineText;
    this.name = name;
    this.photo = photo;
    this.textWrap = textWrap;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCallNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the view detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCallNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the explicit addView below does so when attachToParent is true,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.video_call_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCallNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the error path can name the first missing view.
    missingId: {
      id = R.id.answer_btn;
      // A view with this id that is not a FrameLayout fails this cast with ClassCastException
      // before any null check runs.
      FrameLayout answerBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (answerBtn == null) {
        break missingId;
      }

      id = R.id.answer_text;
      TextView answerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.decline_btn;
      FrameLayout declineBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (declineBtn == null) {
        break missingId;
      }

      id = R.id.decline_text;
      TextView declineText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (declineText == null) {
        break missingId;
      }

      // The field names name and title match the ids exactly, so here no underscore conversion
      // applies.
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

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new VideoCallNotificationBinding((LinearLayout) rootView, answerBtn, answerText,
          buttons, declineBtn, declineText, name, photo, textWrap, title);
    }
    // Example: if the first four lookups succeed and decline_text is absent, id equals
    // R.id.decline_text, and the message reports that resource name rather than the field name
    // declineText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
