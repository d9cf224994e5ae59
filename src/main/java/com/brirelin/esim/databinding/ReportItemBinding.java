/*
 * Holds typed references to the report_item layout, whose root is a CardView containing three
 * images, five text views and a plain status view. bind looks up eight of these children by id,
 * one at a time, and stops at the first that is absent. The root itself fills the reportTypeLayout
 * field, so getRoot and reportTypeLayout return the same CardView. Instances come from inflate or
 * from bind on an existing view, and the constructor is reached only after every lookup has
 * succeeded.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.brirelin.esim.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView icAddress;

  @NonNull
  public final ImageView icInfoNote;

  @NonNull
  public final ImageView ivReportType;

  /**
   * Same object as the root; bind assigns it from the root view rather than by looking up an id.
   */
  @NonNull
  public final CardView reportTypeLayout;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvInfoNote;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so bind accepts any view carrying this id without a cast.
   */
  @NonNull
  public final View viewReportStatus;

  /**
   * Private; bind supplies all eleven arguments after checking each looked-up view for null.
   */
  private ReportItemBinding(@NonNull CardView rootView, @NonNull ImageView icAddress,
      @NonNull ImageView icInfoNote, @NonNull ImageView ivReportType,
      @NonNull CardView reportTypeLayout, @NonNull TextView tvAddress,
      @NonNull TextView tvCreatedAt, @NonNull TextView tvInfoNote, @NonNull TextView tvStatus,
      @NonNull TextView tvTitle, @NonNull View viewReportStatus) {
    this.rootView = rootView;
    this.icAddress = icAddress;
    this.icInfoNote = icInfoNote;
    this.ivReportType = ivReportType;
    this.reportTypeLayout = reportTypeLayout;
    this.tvAddress = tvAddress;
    this.tvCreatedAt = tvCreatedAt;
    this.tvInfoNote = tvInfoNote;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.viewReportStatus = viewReportStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the card is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; the explicit addView below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportItemBinding bind(@NonNull View rootView) {
    int id;
    // The break jumps past the return to the error code, with id left at the lookup that failed.
    missingId: {
      id = R.id.icAddress;
      ImageView icAddress = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icAddress == null) {
        break missingId;
      }

      id = R.id.icInfoNote;
      ImageView icInfoNote = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icInfoNote == null) {
        break missingId;
      }

      id = R.id.ivReportType;
      ImageView ivReportType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivReportType == null) {
        break missingId;
      }

      // The root plays this role, so this step needs no lookup or null check. A root that is not a
      // CardView throws ClassCastException here.
      CardView reportTypeLayout = (CardView) rootView;

      id = R.id.tvAddress;
      TextView tvAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvInfoNote;
      TextView tvInfoNote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfoNote == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewReportStatus;
      // This lookup has no cast, unlike the others, so only a missing view can stop it.
      View viewReportStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewReportStatus == null) {
        break missingId;
      }

      // The root is cast again and passed as both rootView and reportTypeLayout.
      return new ReportItemBinding((CardView) rootView, icAddress, icInfoNote, ivReportType,
          reportTypeLayout, tvAddress, tvCreatedAt, tvInfoNote, tvStatus, tvTitle,
          viewReportStatus);
    }
    // Example: if every lookup succeeds up to tvStatus and tvTitle is missing, id equals
    // R.id.tvTitle and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
