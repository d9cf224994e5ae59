/*
 * Turns the fragment_reset_password layout into one object with typed references to its views.
 * Either inflate overload builds the tree from that layout and hands its root to bind. bind
 * resolves twenty-three views by ID in a fixed order and throws as soon as one is absent, so a
 * caller never receives a partly filled binding. The twenty-fourth public field, parentView, is
 * not looked up; it is set to the root itself. All fields are final and are set once by the
 * private constructor.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.brirelin.esim.R;

/**
 * The root is private and is reached through getRoot. The public view fields are final and
 * non-null, because the constructor runs only after all of bind's lookups have succeeded.
 */
public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout etBirthDate;

  /**
   * Declared as a plain View, so bind accepts any view class that carries this ID.
   */
  @NonNull
  public final View etBirthDateClickView;

  @NonNull
  public final TextInputLayout etFatherName;

  @NonNull
  public final TextInputLayout etIDNumber;

  @NonNull
  public final TextInputLayout etMotherName;

  @NonNull
  public final TextInputLayout etName;

  @NonNull
  public final TextInputLayout etNo;

  @NonNull
  public final TextInputLayout etPassword;

  @NonNull
  public final TextInputLayout etPasswordAgain;

  @NonNull
  public final TextInputLayout etSerial;

  @NonNull
  public final TextInputLayout etSerialNumber;

  @NonNull
  public final TextInputLayout etSurname;

  @NonNull
  public final ConstraintLayout flBirthDate;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final MaterialButton newIDCardButton;

  @NonNull
  public final MaterialButton oldIDCardButton;

  /**
   * Not found by ID: bind sets it to the root view cast to ConstraintLayout, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final MaterialButton resetPasswordActionButton;

  @NonNull
  public final Toolbar resetPasswordFragmentToolbar;

  @NonNull
  public final ScrollView resetPasswordScroll;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialButtonToggleGroup toggleIDCardTypeButton;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvIDInfoWarning;

  /**
   * Only bind calls this. It passes the views in the same order the fields are declared, so
   * swapping two arguments of the same type would compile but bind the wrong views.
   */
  private FragmentResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout etBirthDate, @NonNull View etBirthDateClickView,
      @NonNull TextInputLayout etFatherName, @NonNull TextInputLayout etIDNumber,
      @NonNull TextInputLayout etMotherName, @NonNull TextInputLayout etName,
      @NonNull TextInputLayout etNo, @NonNull TextInputLayout etPassword,
      @NonNull TextInputLayout etPasswordAgain, @NonNull TextInputLayout etSerial,
      @NonNull TextInputLayout etSerialNumber, @NonNull TextInputLayout etSurname,
      @NonNull ConstraintLayout flBirthDate, @NonNull LinearLayout linearLayout3,
      @NonNull MaterialButton newIDCardButton, @NonNull MaterialButton oldIDCardButton,
      @NonNull ConstraintLayout parentView, @NonNull MaterialButton resetPasswordActionButton,
      @NonNull Toolbar resetPasswordFragmentToolbar, @NonNull ScrollView resetPasswordScroll,
      @NonNull TextView textView, @NonNull MaterialButtonToggleGroup toggleIDCardTypeButton,
      @NonNull TextView tvDivider, @NonNull TextView tvIDInfoWarning) {
    this.rootView = rootView;
    this.etBirthDate = etBirthDate;
    this.etBirthDateClickView = etBirthDateClickView;
    this.etFatherName = etFatherName;
    this.etIDNumber = etIDNumber;
    this.etMotherName = etMotherName;
    this.etName = etName;
    this.etNo = etNo;
    this.etPassword = etPassword;
    this.etPasswordAgain = etPasswordAgain;
    this.etSerial = etSerial;
    this.etSerialNumber = etSerialNumber;
    this.etSurname = etSurname;
    this.flBirthDate = flBirthDate;
    this.linearLayout3 = linearLayout3;
    this.newIDCardButton = newIDCardButton;
    this.oldIDCardButton = oldIDCardButton;
    this.parentView = parentView;
    this.resetPasswordActionButton = resetPasswordActionButton;
    this.resetPasswordFragmentToolbar = resetPasswordFragmentToolbar;
    this.resetPasswordScroll = resetPasswordScroll;
    this.textView = textView;
    this.toggleIDCardTypeButton = toggleIDCardTypeButton;
    this.tvDivider = tvDivider;
    this.tvIDInfoWarning = tvIDInfoWarning;
  }

  /**
   * Returns the view handed to bind, which is the inflated layout root, not any parent it was
   * added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout's own root instead of
    // parent. Passing parent still lets it compute layout params for that root.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it without
      // a check.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root holds every required ID among its descendants. Views with other
   * IDs are ignored.
   */
  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. When several views are missing, the
    // exception names the first one in this order, because the block is left at the first null.
    missingId: {
      id = R.id.etBirthDate;
      // findChildViewById returns a generic type, so a view of the wrong class under this ID fails
      // here with ClassCastException rather than coming back as null.
      TextInputLayout etBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (etBirthDate == null) {
        break missingId;
      }

      id = R.id.etBirthDateClickView;
      View etBirthDateClickView = ViewBindings.findChildViewById(rootView, id);
      if (etBirthDateClickView == null) {
        break missingId;
      }

      id = R.id.etFatherName;
      TextInputLayout etFatherName = ViewBindings.findChildViewById(rootView, id);
      if (etFatherName == null) {
        break missingId;
      }

      id = R.id.etIDNumber;
      TextInputLayout etIDNumber = ViewBindings.findChildViewById(rootView, id);
      if (etIDNumber == null) {
        break missingId;
      }

      id = R.id.etMotherName;
      TextInputLayout etMotherName = ViewBindings.findChildViewById(rootView, id);
      if (etMotherName == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputLayout etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etNo;
      TextInputLayout etNo = ViewBindings.findChildViewById(rootView, id);
      if (etNo == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputLayout etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPasswordAgain;
      TextInputLayout etPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordAgain == null) {
        break missingId;
      }

      id = R.id.etSerial;
      TextInputLayout etSerial = ViewBindings.findChildViewById(rootView, id);
      if (etSerial == null) {
        break missingId;
      }

      id = R.id.etSerialNumber;
      TextInputLayout etSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (etSerialNumber == null) {
        break missingId;
      }

      id = R.id.etSurname;
      TextInputLayout etSurname = ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.flBirthDate;
      ConstraintLayout flBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (flBirthDate == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.newIDCardButton;
      MaterialButton newIDCardButton = ViewBindings.findChildViewById(rootView, id);
      if (newIDCardButton == null) {
        break missingId;
      }

      id = R.id.oldIDCardButton;
      MaterialButton oldIDCardButton = ViewBindings.findChildViewById(rootView, id);
      if (oldIDCardButton == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups and has no null check. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, even if later views are also
      // missing.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.resetPasswordActionButton;
      MaterialButton resetPasswordActionButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordActionButton == null) {
        break missingId;
      }

      id = R.id.resetPasswordFragmentToolbar;
      Toolbar resetPasswordFragmentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordFragmentToolbar == null) {
        break missingId;
      }

      id = R.id.resetPasswordScroll;
      ScrollView resetPasswordScroll = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordScroll == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toggleIDCardTypeButton;
      MaterialButtonToggleGroup toggleIDCardTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleIDCardTypeButton == null) {
        break missingId;
      }

      id = R.id.tvDivider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor means all twenty-three IDs resolved to views of the
      // expected types.
      id = R.id.tvIDInfoWarning;
      TextView tvIDInfoWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvIDInfoWarning == null) {
        break missingId;
      }

      // rootView and parentView are the same object, passed once for the private root and once for
      // the public field.
      return new FragmentResetPasswordBinding((ConstraintLayout) rootView, etBirthDate,
          etBirthDateClickView, etFatherName, etIDNumber, etMotherName, etName, etNo, etPassword,
          etPasswordAgain, etSerial, etSerialNumber, etSurname, flBirthDate, linearLayout3,
          newIDCardButton, oldIDCardButton, parentView, resetPasswordActionButton,
          resetPasswordFragmentToolbar, resetPasswordScroll, textView, toggleIDCardTypeButton,
          tvDivider, tvIDInfoWarning);
    }
    // getResourceName turns the stored integer into a package:type/entry string, so the message
    // names the first missing view, for example ending in id/etBirthDate, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
