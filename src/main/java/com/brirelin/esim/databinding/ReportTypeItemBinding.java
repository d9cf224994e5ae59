/*
 * Holds typed references to the report_type_item layout: an icon, a LinearLayout container and a
 * title text view under a MaterialCardView root. inflate creates the view and hands its root to
 * bind, and callers may also pass an existing root to bind. bind finds the three children by id,
 * in order, and either builds the binding with all of them or throws naming the first one missing.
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

import com.google.android.material.card.MaterialCardView;
import com.brirelin.esim.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportTypeItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView reportTypeIcon;

  /**
   * Unlike the field of the same name in the report item, this one is a child found by id, not the
   * root.
   */
  @NonNull
  public final LinearLayout reportTypeLayout;

  @NonNull
  public final TextView tvReportTypeTitle;

  /**
   * Private, so each instance is built only from views that bind has found.
   */
  private ReportTypeItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView reportTypeIcon, @NonNull LinearLayout reportTypeLayout,
      @NonNull TextView tvReportTypeTitle) {
    this.rootView = rootView;
    this.reportTypeIcon = reportTypeIcon;
    this.reportTypeLayout = reportTypeLayout;
    this.tvReportTypeTitle = tvReportTypeTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching happens below when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.report_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportTypeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves the missing view's id behind for the
    // message.
    missingId: {
      id = R.id.reportTypeIcon;
      ImageView reportTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reportTypeIcon == null) {
        break missingId;
      }

      id = R.id.reportTypeLayout;
      // The cast requires the view with this id to be a LinearLayout; any other type throws
      // ClassCastException rather than reaching the null check.
      LinearLayout reportTypeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reportTypeLayout == null) {
        break missingId;
      }

      id = R.id.tvReportTypeTitle;
      TextView tvReportTypeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReportTypeTitle == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed.
      return new ReportTypeItemBinding((MaterialCardView) rootView, reportTypeIcon,
          reportTypeLayout, tvReportTypeTitle);
    }
    // Example: a layout without tvReportTypeTitle passes the first two lookups, then breaks with
    // id set to R.id.tvReportTypeTitle, which becomes the reported resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
