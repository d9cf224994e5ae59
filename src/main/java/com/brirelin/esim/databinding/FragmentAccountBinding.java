/*
 * Binds the fragment_account layout to sixteen typed view fields plus the root. inflate parses the
 * layout and passes the root to bind, which checks each required view in turn and, once all are
 * present, calls the private constructor. A missing view ends the search and raises
 * NullPointerException naming that view's resource; the root itself is never looked up, since it
 * serves as both the root and the parentView field.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.brirelin.esim.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentAccountBinding implements ViewBinding {

  @NonNull
  public final ScrollView accountScroll;

  @NonNull
  public final Toolbar accountToolbar;

  @NonNull
  public final MaterialButton btnPrivacyPolicy;

  /**
   * The password and phone fields are TextInputLayout containers, not text boxes; the typed text
   * lives in the EditText each one wraps.
   */
  @NonNull
  public final TextInputLayout etCurrentPassword;

  @NonNull
  public final TextInputLayout etNewPassword;

  @NonNull
  public final TextInputLayout etNewPasswordAgain;

  @NonNull
  public final TextInputLayout etPhoneNumber;

  @NonNull
  public final ShapeableImageView ivSelectPhoto;

  /**
   * Same object as rootView; bind assigns it from the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final ShapeableImageView profilePhoto;

  @NonNull
  public final TextView tvChangePasswordUpdate;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvFullName;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final Button updatePasswordButton;

  @NonNull
  public final Button updatePhoneNumberButton;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so instances come only from bind, which passes the root first and then the sixteen
   * views in field order.
   */
  private FragmentAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView accountScroll, @NonNull Toolbar accountToolbar,
      @NonNull MaterialButton btnPrivacyPolicy, @NonNull TextInputLayout etCurrentPassword,
      @NonNull TextInputLayout etNewPassword, @NonNull TextInputLayout etNewPasswordAgain,
      @NonNull TextInputLayout etPhoneNumber, @NonNull ShapeableImageView ivSelectPhoto,
      @NonNull ConstraintLayout parentView, @NonNull ShapeableImageView profilePhoto,
      @NonNull TextView tvChangePasswordUpdate, @NonNull TextView tvDivider,
      @NonNull TextView tvFullName, @NonNull TextView tvUsername,
      @NonNull Button updatePasswordButton, @NonNull Button updatePhoneNumberButton) {
    this.rootView = rootView;
    this.accountScroll = accountScroll;
    this.accountToolbar = accountToolbar;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.etNewPasswordAgain = etNewPasswordAgain;
    this.etPhoneNumber = etPhoneNumber;
    this.ivSelectPhoto = ivSelectPhoto;
    this.parentView = parentView;
    this.profilePhoto = profilePhoto;
    this.tvChangePasswordUpdate = tvChangePasswordUpdate;
    this.tvDivider = tvDivider;
    this.tvFullName = tvFullName;
    this.tvUsername = tvUsername;
    this.updatePasswordButton = updatePasswordButton;
    this.updatePhoneNumberButton = updatePhoneNumberButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root cast in bind, identical to parentView.
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is left to the addView below,
    // which fails with NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the constructor call; id always holds the last id
    // tried, so after a break it names the missing view.
    missingId: {
      id = R.id.accountScroll;
      // Lookups run in field order, so when several views are missing only the first is reported:
      // with all earlier views present but both tvFullName and tvUsername absent, the message
      // names tvFullName.
      ScrollView accountScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (accountScroll == null) {
        break missingId;
      }

      id = R.id.accountToolbar;
      Toolbar accountToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (accountToolbar == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      MaterialButton btnPrivacyPolicy = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.etCurrentPassword;
      TextInputLayout etCurrentPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      TextInputLayout etNewPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.etNewPasswordAgain;
      TextInputLayout etNewPasswordAgain = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etNewPasswordAgain == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      TextInputLayout etPhoneNumber = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ivSelectPhoto;
      ShapeableImageView ivSelectPhoto = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSelectPhoto == null) {
        break missingId;
      }

      // parentView needs no lookup and no null check: it is the root cast directly, so a root of
      // another class throws ClassCastException here before profilePhoto is searched.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.profilePhoto;
      ShapeableImageView profilePhoto = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      id = R.id.tvChangePasswordUpdate;
      TextView tvChangePasswordUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChangePasswordUpdate == null) {
        break missingId;
      }

      id = R.id.tvDivider;
      TextView tvDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      TextView tvFullName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.updatePasswordButton;
      // Both update buttons are looked up as plain Button, so any Button subclass with these ids
      // passes the cast.
      Button updatePasswordButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (updatePasswordButton == null) {
        break missingId;
      }

      id = R.id.updatePhoneNumberButton;
      Button updatePhoneNumberButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (updatePhoneNumberButton == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, yielding the same object as parentView.
      return new FragmentAccountBinding((ConstraintLayout) rootView, accountScroll, accountToolbar,
          btnPrivacyPolicy, etCurrentPassword, etNewPassword, etNewPasswordAgain, etPhoneNumber,
          ivSelectPhoto, parentView, profilePhoto, tvChangePasswordUpdate, tvDivider, tvFullName,
          tvUsername, updatePasswordButton, updatePhoneNumberButton);
    }
    // Example message: "Missing required view with ID: " followed by a name in package:type/entry
    // form, such as com.brirelin.esim:id/tvDivider for a missing divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
