/*
 * Holds typed references to every named view of the report-creation layout, including the map
 * area, its map-type buttons, the photo and note inputs and the toolbar. inflate builds the view
 * tree and always passes it to bind, which looks up each id under the root in a fixed order. bind
 * builds the object through the private constructor only after all lookups succeed. When an id is
 * absent, the search stops there and its resource name is put into a NullPointerException. The
 * binding holds the live views themselves, so any change made through a field is a change to the
 * displayed layout.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.brirelin.esim.R;
import com.brirelin.esim.ui.custom.LockableScrollView;
import com.brirelin.mcc.ui.custom.MCCMapView;

import androidx.viewbinding.ViewBindings;

/**
 * Created only through bind, since the constructor is private, and each field stays fixed once
 * set.
 */
public final class FragmentReportCreateBinding implements ViewBinding {
  /**
   * Returned by getRoot and shared with parentView, so the two fields name one and the same
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field below is final and annotated NonNull, and bind never builds an instance while any
   * of them is null.
   */
  @NonNull
  public final MaterialButton btnMapViewError;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialButton createCallButton;

  /**
   * Held as the project's LockableScrollView type rather than a platform ScrollView, so the lookup
   * in bind fails with ClassCastException if the layout uses another class under this id.
   */
  @NonNull
  public final LockableScrollView createReportActivityScroll;

  @NonNull
  public final MaterialButton deletePhotoButton;

  @NonNull
  public final MaterialButton editLocationButton;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etInfoNote;

  @NonNull
  public final ShapeableImageView ivEmergencyPhoto;

  @NonNull
  public final ImageView ivPin;

  /**
   * Typed as MCCMapView, so code using this binding gets that class's methods directly without a
   * cast.
   */
  @NonNull
  public final MCCMapView mapView;

  @NonNull
  public final LinearLayout mapViewArea;

  @NonNull
  public final LinearLayout mapViewErrorLayout;

  @NonNull
  public final ConstraintLayout mapViewLayout;

  @NonNull
  public final MaterialButton myLocationButton;

  /**
   * Set in bind from the root itself instead of by id, so it never differs from rootView.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final Toolbar reportCreateToolbar;

  @NonNull
  public final MaterialButtonToggleGroup toggleMapTypeBtn;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvEmergencyPhotoTitle;

  @NonNull
  public final TextView tvInfoNoteTitle;

  @NonNull
  public final TextView tvMapViewError;

  @NonNull
  public final MaterialButton typeHybridBtn;

  @NonNull
  public final MaterialButton typeNormalBtn;

  @NonNull
  public final MaterialButton typeSatelliteBtn;

  /**
   * Stores its arguments unchecked and in the exact order bind passes them. Many adjacent
   * parameters share a type, such as the five MaterialButton and four TextView ones, so a
   * reordering would compile yet bind the wrong views.
   */
  private FragmentReportCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnMapViewError, @NonNull ConstraintLayout constraintLayout,
      @NonNull MaterialButton createCallButton,
      @NonNull LockableScrollView createReportActivityScroll,
      @NonNull MaterialButton deletePhotoButton, @NonNull MaterialButton editLocationButton,
      @NonNull EditText etAddress, @NonNull EditText etInfoNote,
      @NonNull ShapeableImageView ivEmergencyPhoto, @NonNull ImageView ivPin,
      @NonNull MCCMapView mapView, @NonNull LinearLayout mapViewArea,
      @NonNull LinearLayout mapViewErrorLayout, @NonNull ConstraintLayout mapViewLayout,
      @NonNull MaterialButton myLocationButton, @NonNull ConstraintLayout parentView,
      @NonNull Toolbar reportCreateToolbar,
      @NonNull MaterialButtonToggleGroup toggleMapTypeBtn, @NonNull TextView tvAddressTitle,
      @NonNull TextView tvEmergencyPhotoTitle, @NonNull TextView tvInfoNoteTitle,
      @NonNull TextView tvMapViewError, @NonNull MaterialButton typeHybridBtn,
      @NonNull MaterialButton typeNormalBtn, @NonNull MaterialButton typeSatelliteBtn) {
    this.rootView = rootView;
    this.btnMapViewError = btnMapViewError;
    this.constraintLayout = constraintLayout;
    this.createCallButton = createCallButton;
    this.createReportActivityScroll = createReportActivityScroll;
    this.deletePhotoButton = deletePhotoButton;
    this.editLocationButton = editLocationButton;
    this.etAddress = etAddress;
    this.etInfoNote = etInfoNote;
    this.ivEmergencyPhoto = ivEmergencyPhoto;
    this.ivPin = ivPin;
    this.mapView = mapView;
    this.mapViewArea = mapViewArea;
    this.mapViewErrorLayout = mapViewErrorLayout;
    this.mapViewLayout = mapViewLayout;
    this.myLocationButton = myLocationButton;
    this.parentView = parentView;
    this.reportCreateToolbar = reportCreateToolbar;
    this.toggleMapTypeBtn = toggleMapTypeBtn;
    this.tvAddressTitle = tvAddressTitle;
    this.tvEmergencyPhotoTitle = tvEmergencyPhotoTitle;
    this.tvInfoNoteTitle = tvInfoNoteTitle;
    this.tvMapViewError = tvMapViewError;
    this.typeHybridBtn = typeHybridBtn;
    this.typeNormalBtn = typeNormalBtn;
    this.typeSatelliteBtn = typeSatelliteBtn;
  }

  /**
   * Returns the stored root with the narrower ConstraintLayout type instead of a plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attach. The root then gets no layout params from
   * a container and stays detached.
   */
  @NonNull
  public static FragmentReportCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since it is used to add the view. If it is
   * false, a null parent is allowed.
   */
  @NonNull
  public static FragmentReportCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always turned off here so the call returns the layout root itself. With attach
    // on, the inflater would return the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_report_create, parent, false);
    // The manual attach replaces the inflater's own attach, keeping the returned value the root in
    // both branches.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a layout missing a required id is already in the parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * Can also bind a view tree inflated elsewhere, as long as its root is a ConstraintLayout and it
   * contains every id below with the matching view class.
   */
  @NonNull
  public static FragmentReportCreateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any break jumps past the return to the code that names the missing id and throws. Success
    // leaves only through the return at the end.
    missingId: {
      id = R.id.btnMapViewError;
      // A view of the wrong class under this id fails the cast with ClassCastException before the
      // null check. Only a truly absent id reaches the named exception.
      MaterialButton btnMapViewError = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMapViewError == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.createCallButton;
      MaterialButton createCallButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (createCallButton == null) {
        break missingId;
      }

      id = R.id.createReportActivityScroll;
      LockableScrollView createReportActivityScroll =
          (LockableScrollView) ViewBindings.findChildViewById(rootView, id);
      if (createReportActivityScroll == null) {
        break missingId;
      }

      id = R.id.deletePhotoButton;
      MaterialButton deletePhotoButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (deletePhotoButton == null) {
        break missingId;
      }

      id = R.id.editLocationButton;
      MaterialButton editLocationButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (editLocationButton == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etInfoNote;
      EditText etInfoNote = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etInfoNote == null) {
        break missingId;
      }

      id = R.id.ivEmergencyPhoto;
      ShapeableImageView ivEmergencyPhoto = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmergencyPhoto == null) {
        break missingId;
      }

      id = R.id.ivPin;
      ImageView ivPin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.mapView;
      MCCMapView mapView = (MCCMapView) ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mapViewArea;
      LinearLayout mapViewArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapViewArea == null) {
        break missingId;
      }

      id = R.id.mapViewErrorLayout;
      LinearLayout mapViewErrorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapViewErrorLayout == null) {
        break missingId;
      }

      id = R.id.mapViewLayout;
      ConstraintLayout mapViewLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapViewLayout == null) {
        break missingId;
      }

      id = R.id.myLocationButton;
      MaterialButton myLocationButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      // No id is recorded for this step. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the earlier lookups have passed and before the later ones
      // run.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.reportCreateToolbar;
      Toolbar reportCreateToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (reportCreateToolbar == null) {
        break missingId;
      }

      // The group and the type buttons are each looked up separately from the root, so the buttons
      // are found wherever they sit in the tree, inside the group or not.
      id = R.id.toggleMapTypeBtn;
      MaterialButtonToggleGroup toggleMapTypeBtn =
          (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (toggleMapTypeBtn == null) {
        break missingId;
      }

      id = R.id.tvAddressTitle;
      TextView tvAddressTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tvEmergencyPhotoTitle;
      TextView tvEmergencyPhotoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmergencyPhotoTitle == null) {
        break missingId;
      }

      id = R.id.tvInfoNoteTitle;
      TextView tvInfoNoteTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfoNoteTitle == null) {
        break missingId;
      }

      id = R.id.tvMapViewError;
      TextView tvMapViewError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMapViewError == null) {
        break missingId;
      }

      id = R.id.typeHybridBtn;
      MaterialButton typeHybridBtn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (typeHybridBtn == null) {
        break missingId;
      }

      id = R.id.typeNormalBtn;
      MaterialButton typeNormalBtn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (typeNormalBtn == null) {
        break missingId;
      }

      id = R.id.typeSatelliteBtn;
      MaterialButton typeSatelliteBtn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (typeSatelliteBtn == null) {
        break missingId;
      }

      // Only reachable after all lookups have returned non-null, so the new instance never holds a
      // null field.
      return new FragmentReportCreateBinding((ConstraintLayout) rootView, btnMapViewError,
          constraintLayout, createCallButton, createReportActivityScroll, deletePhotoButton,
          editLocationButton, etAddress, etInfoNote, ivEmergencyPhoto, ivPin, mapView, mapViewArea,
          mapViewErrorLayout, mapViewLayout, myLocationButton, parentView, reportCreateToolbar,
          toggleMapTypeBtn, tvAddressTitle, tvEmergencyPhotoTitle, tvInfoNoteTitle, tvMapViewError,
          typeHybridBtn, typeNormalBtn, typeSatelliteBtn);
    }
    // id is the last one assigned, which is the one whose lookup returned null. For example, if
    // btnMapViewError is missing, the search stops at the first step, no other id is tried, and
    // the message names btnMapViewError.
    String missingId = rootView.getResources().getResourceName(id);
    // The message reports a single id even if several views are missing. After each correction,
    // the next missing one appears only on a later bind call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
