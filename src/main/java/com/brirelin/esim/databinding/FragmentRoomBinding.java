/*
 * Turns the fragment_room layout into one object with typed references to its views, including a
 * message list and a message input from the chatkit library. Either inflate overload builds the
 * tree from that layout and passes its root to bind. bind resolves twenty views by ID in a fixed
 * order and throws on the first absent one. parentView is not looked up but set to the root
 * itself, giving twenty-one public view fields, all final and set once by the private constructor.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;
import com.brirelin.esim.R;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

/**
 * Instances come only from bind, so each public field holds a view that was present in the tree
 * passed to it.
 */
public final class FragmentRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clErrorView;

  @NonNull
  public final ConstraintLayout cvReportItem;

  /**
   * Declared as a plain View, like viewReportStatus, so any view class carrying this ID satisfies
   * bind.
   */
  @NonNull
  public final View emptySpaceView;

  @NonNull
  public final ImageView icAddress;

  @NonNull
  public final ImageView icArrowDown;

  @NonNull
  public final ImageView icInfoNote;

  @NonNull
  public final MessageInput input;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final ShapeableImageView ivEmergencyPhoto;

  @NonNull
  public final ImageView ivReportType;

  @NonNull
  public final MessagesList messagesList;

  /**
   * Not resolved by ID: bind sets it to the root cast to ConstraintLayout, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final Toolbar roomToolbar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvInfoNote;

  @NonNull
  public final TextView tvReportCreatedAt;

  @NonNull
  public final TextView tvStatus;

  /**
   * Typed as Chip, so the view with this ID must be a Chip or a subclass of it, or the lookup in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Chip tvStickyDateHeader;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewReportStatus;

  /**
   * Called only from bind, with arguments in field declaration order. Several share a type, so
   * swapping them would compile yet bind the wrong views.
   */
  private FragmentRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clErrorView, @NonNull ConstraintLayout cvReportItem,
      @NonNull View emptySpaceView, @NonNull ImageView icAddress, @NonNull ImageView icArrowDown,
      @NonNull ImageView icInfoNote, @NonNull MessageInput input, @NonNull LinearLayout inputLayout,
      @NonNull ShapeableImageView ivEmergencyPhoto, @NonNull ImageView ivReportType,
      @NonNull MessagesList messagesList, @NonNull ConstraintLayout parentView,
      @NonNull Toolbar roomToolbar, @NonNull TextView tvAddress, @NonNull TextView tvError,
      @NonNull TextView tvInfoNote, @NonNull TextView tvReportCreatedAt,
      @NonNull TextView tvStatus, @NonNull Chip tvStickyDateHeader, @NonNull TextView tvTitle,
      @NonNull View viewReportStatus) {
    this.rootView = rootView;
    this.clErrorView = clErrorView;
    this.cvReportItem = cvReportItem;
    this.emptySpaceView = emptySpaceView;
    this.icAddress = icAddress;
    this.icArrowDown = icArrowDown;
    this.icInfoNote = icInfoNote;
    this.input = input;
    this.inputLayout = inputLayout;
    this.ivEmergencyPhoto = ivEmergencyPhoto;
    this.ivReportType = ivReportType;
    this.messagesList = messagesList;
    this.parentView = parentView;
    this.roomToolbar = roomToolbar;
    this.tvAddress = tvAddress;
    this.tvError = tvError;
    this.tvInfoNote = tvInfoNote;
    this.tvReportCreatedAt = tvReportCreatedAt;
    this.tvStatus = tvStatus;
    this.tvStickyDateHeader = tvStickyDateHeader;
    this.tvTitle = tvTitle;
    this.viewReportStatus = viewReportStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than parent, which is the tree
    // bind must search. Passing parent still lets the inflater set the root's layout params.
    View root = inflater.inflate(R.layout.fragment_room, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the first missing ID in this
    // order. That ID is the one reported even if later views are missing too.
    missingId: {
      id = R.id.clErrorView;
      ConstraintLayout clErrorView = ViewBindings.findChildViewById(rootView, id);
      if (clErrorView == null) {
        break missingId;
      }

      id = R.id.cvReportItem;
      ConstraintLayout cvReportItem = ViewBindings.findChildViewById(rootView, id);
      if (cvReportItem == null) {
        break missingId;
      }

      id = R.id.emptySpaceView;
      View emptySpaceView = ViewBindings.findChildViewById(rootView, id);
      if (emptySpaceView == null) {
        break missingId;
      }

      id = R.id.icAddress;
      ImageView icAddress = ViewBindings.findChildViewById(rootView, id);
      if (icAddress == null) {
        break missingId;
      }

      id = R.id.icArrowDown;
      ImageView icArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (icArrowDown == null) {
        break missingId;
      }

      id = R.id.icInfoNote;
      ImageView icInfoNote = ViewBindings.findChildViewById(rootView, id);
      if (icInfoNote == null) {
        break missingId;
      }

      id = R.id.input;
      // The cast to MessageInput happens on assignment, so a different view class under this ID
      // throws ClassCastException rather than taking the break.
      MessageInput input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.ivEmergencyPhoto;
      ShapeableImageView ivEmergencyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivEmergencyPhoto == null) {
        break missingId;
      }

      id = R.id.ivReportType;
      ImageView ivReportType = ViewBindings.findChildViewById(rootView, id);
      if (ivReportType == null) {
        break missingId;
      }

      id = R.id.messagesList;
      MessagesList messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      // The root cast sits between lookups with no null check, so a root that is not a
      // ConstraintLayout throws here before the remaining views are checked.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.roomToolbar;
      Toolbar roomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (roomToolbar == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvInfoNote;
      TextView tvInfoNote = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoNote == null) {
        break missingId;
      }

      id = R.id.tvReportCreatedAt;
      TextView tvReportCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvReportCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStickyDateHeader;
      Chip tvStickyDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvStickyDateHeader == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewReportStatus;
      View viewReportStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewReportStatus == null) {
        break missingId;
      }

      // rootView and parentView are one object, passed twice: once for the private root and once
      // for the public field.
      return new FragmentRoomBinding((ConstraintLayout) rootView, clErrorView, cvReportItem,
          emptySpaceView, icAddress, icArrowDown, icInfoNote, input, inputLayout, ivEmergencyPhoto,
          ivReportType, messagesList, parentView, roomToolbar, tvAddress, tvError, tvInfoNote,
          tvReportCreatedAt, tvStatus, tvStickyDateHeader, tvTitle, viewReportStatus);
    }
    // The resource name has the form package:type/entry, for example ending in id/messagesList, so
    // the thrown message names the view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
