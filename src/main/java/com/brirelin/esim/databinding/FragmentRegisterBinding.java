/*
 * Wraps the inflated register-form layout in one object holding a typed, final reference to each
 * named view, so callers reach views through fields instead of repeated lookups. Both inflate
 * overloads end in bind, which searches the root for each id in a fixed order. Only once every
 * lookup has succeeded does bind hand the results to the private constructor. The first missing id
 * stops the search and is reported by resource name in a NullPointerException. The object keeps
 * the same view instances it was given, so it is tied to that one view tree.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.brirelin.esim.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances can only come from bind, directly or through inflate, because the constructor is
 * private, and no field is reassigned after construction.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and it is the same object as parentView, so both references
   * reach the top ConstraintLayout of the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and filled from a lookup in bind that was checked for null, so
   * callers can dereference it without their own null checks.
   */
  @NonNull
  public final TextInputLayout etBirthDate;

  /**
   * Declared as a plain View because bind keeps this lookup uncast, so any view class under this
   * id is accepted, unlike the TextInputLayout fields.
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
  public final TextInputLayout etPhoneNumber;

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
   * Not found by id: bind sets it by casting the root itself, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final MaterialButton registerActionButton;

  @NonNull
  public final Toolbar registerFragmentToolbar;

  @NonNull
  public final ScrollView registerScroll;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialButtonToggleGroup toggleIDCardTypeButton;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvIDInfoWarning;

  /**
   * Only assigns arguments to fields and runs no checks, relying on bind to reject nulls first.
   * Argument order must match the call in bind exactly, since many neighbouring parameters share a
   * type and a swap would still compile.
   */
  private FragmentRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout etBirthDate, @NonNull View etBirthDateClickView,
      @NonNull TextInputLayout etFatherName, @NonNull TextInputLayout etIDNumber,
      @NonNull TextInputLayout etMotherName, @NonNull TextInputLayout etName,
      @NonNull TextInputLayout etNo, @NonNull TextInputLayout etPassword,
      @NonNull TextInputLayout etPasswordAgain, @NonNull TextInputLayout etPhoneNumber,
      @NonNull TextInputLayout etSerial, @NonNull TextInputLayout etSerialNumber,
      @NonNull TextInputLayout etSurname, @NonNull ConstraintLayout flBirthDate,
      @NonNull LinearLayout linearLayout3, @NonNull MaterialButton newIDCardButton,
      @NonNull MaterialButton oldIDCardButton, @NonNull ConstraintLayout parentView,
      @NonNull MaterialButton registerActionButton, @NonNull Toolbar registerFragmentToolbar,
      @NonNull ScrollView registerScroll, @NonNull TextView textView,
      @NonNull MaterialButtonToggleGroup toggleIDCardTypeButton, @NonNull TextView tvDivider,
      @NonNull TextView tvIDInfoWarning) {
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
    this.etPhoneNumber = etPhoneNumber;
    this.etSerial = etSerial;
    this.etSerialNumber = etSerialNumber;
    this.etSurname = etSurname;
    this.flBirthDate = flBirthDate;
    this.linearLayout3 = linearLayout3;
    this.newIDCardButton = newIDCardButton;
    this.oldIDCardButton = oldIDCardButton;
    this.parentView = parentView;
    this.registerActionButton = registerActionButton;
    this.registerFragmentToolbar = registerFragmentToolbar;
    this.registerScroll = registerScroll;
    this.textView = textView;
    this.toggleIDCardTypeButton = toggleIDCardTypeButton;
    this.tvDivider = tvDivider;
    this.tvIDInfoWarning = tvIDInfoWarning;
  }

  /**
   * The narrowed return type lets callers use ConstraintLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attach, the root's layout parameters are not resolved against any
   * container and the view is returned detached for the caller to place.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null because it is dereferenced
   * to add the view. When it is false, parent may be null and only helps the inflater build layout
   * params.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the returned View is the layout root
    // rather than the parent, and bind below always receives that root.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing id throws only after the view has already been added to
    // the parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated view whose tree matches this layout and applies the same checks
   * whether or not it came from inflate. The root must be a ConstraintLayout because it is cast to
   * that type for both rootView and parentView.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A break leaves this block, skips the return and falls through to the throw below. The block
    // cannot finish normally because it ends in a return.
    missingId: {
      id = R.id.etBirthDate;
      // The cast runs before the null check: null passes the cast, but a view of another class
      // under this id raises ClassCastException instead of the named exception.
      TextInputLayout etBirthDate = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etBirthDate == null) {
        break missingId;
      }

      id = R.id.etBirthDateClickView;
      View etBirthDateClickView = ViewBindings.findChildViewById(rootView, id);
      if (etBirthDateClickView == null) {
        break missingId;
      }

      id = R.id.etFatherName;
      TextInputLayout etFatherName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etFatherName == null) {
        break missingId;
      }

      id = R.id.etIDNumber;
      TextInputLayout etIDNumber = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etIDNumber == null) {
        break missingId;
      }

      id = R.id.etMotherName;
      TextInputLayout etMotherName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etMotherName == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputLayout etName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etNo;
      TextInputLayout etNo = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etNo == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputLayout etPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPasswordAgain;
      TextInputLayout etPasswordAgain = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etPasswordAgain == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      TextInputLayout etPhoneNumber = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.etSerial;
      TextInputLayout etSerial = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etSerial == null) {
        break missingId;
      }

      id = R.id.etSerialNumber;
      TextInputLayout etSerialNumber = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etSerialNumber == null) {
        break missingId;
      }

      id = R.id.etSurname;
      TextInputLayout etSurname = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.flBirthDate;
      ConstraintLayout flBirthDate = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (flBirthDate == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.newIDCardButton;
      MaterialButton newIDCardButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (newIDCardButton == null) {
        break missingId;
      }

      id = R.id.oldIDCardButton;
      MaterialButton oldIDCardButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (oldIDCardButton == null) {
        break missingId;
      }

      // Placed between lookups with no id assigned. If the root is not a ConstraintLayout, this
      // throws ClassCastException, and the later lookups never run.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.registerActionButton;
      MaterialButton registerActionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (registerActionButton == null) {
        break missingId;
      }

      id = R.id.registerFragmentToolbar;
      Toolbar registerFragmentToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (registerFragmentToolbar == null) {
        break missingId;
      }

      id = R.id.registerScroll;
      ScrollView registerScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (registerScroll == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toggleIDCardTypeButton;
      MaterialButtonToggleGroup toggleIDCardTypeButton =
          (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (toggleIDCardTypeButton == null) {
        break missingId;
      }

      id = R.id.tvDivider;
      TextView tvDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tvIDInfoWarning;
      TextView tvIDInfoWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIDInfoWarning == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, which is what makes the NonNull
      // markings on the fields hold.
      return new FragmentRegisterBinding((ConstraintLayout) rootView, etBirthDate,
          etBirthDateClickView, etFatherName, etIDNumber, etMotherName, etName, etNo, etPassword,
          etPasswordAgain, etPhoneNumber, etSerial, etSerialNumber, etSurname, flBirthDate,
          linearLayout3, newIDCardButton, oldIDCardButton, parentView, registerActionButton,
          registerFragmentToolbar, registerScroll, textView, toggleIDCardTypeButton, tvDivider,
          tvIDInfoWarning);
    }
    // id still holds the id that failed, because each assignment comes before its lookup. For
    // example, if etBirthDate is found but etBirthDateClickView is not, id is
    // R.id.etBirthDateClickView, and getResourceName returns it in package:id/etBirthDateClickView
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, and views after it are never
    // examined.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
