/*
 * Turns the fragment_report_types layout into one object with typed references to its views.
 * Either inflate overload builds the view tree from that layout and passes its root to bind. bind
 * looks up the list, its swipe-refresh wrapper, the toolbar and two text views by ID, and throws
 * if any of them is absent. The object keeps the root ConstraintLayout and those five views in
 * final fields and holds no other state.
 */
package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirelin.esim.R;

/**
 * The constructor is private and only bind calls it, once every lookup has succeeded, so every
 * field of a returned instance is non-null.
 */
public final class FragmentReportTypesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView reportTypeList;

  @NonNull
  public final SwipeRefreshLayout reportTypeListRefreshLayout;

  @NonNull
  public final Toolbar reportTypesToolbar;

  @NonNull
  public final TextView tvReportTypeTitle;

  @NonNull
  public final TextView tvSelectAType;

  private FragmentReportTypesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView reportTypeList,
      @NonNull SwipeRefreshLayout reportTypeListRefreshLayout,
      @NonNull Toolbar reportTypesToolbar, @NonNull TextView tvReportTypeTitle,
      @NonNull TextView tvSelectAType) {
    this.rootView = rootView;
    this.reportTypeList = reportTypeList;
    this.reportTypeListRefreshLayout = reportTypeListRefreshLayout;
    this.reportTypesToolbar = reportTypesToolbar;
    this.tvReportTypeTitle = tvReportTypeTitle;
    this.tvSelectAType = tvSelectAType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportTypesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from a container, and the root
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Passing false keeps the
    // root detached, so the inflater returns the layout's own root instead of parent, and bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.fragment_report_types, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportTypesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching. Breaking out of this block therefore
    // leaves id naming the first required view not found, in the order the lookups are listed.
    missingId: {
      id = R.id.report_type_list;
      RecyclerView reportTypeList = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeList == null) {
        break missingId;
      }

      id = R.id.reportTypeListRefreshLayout;
      SwipeRefreshLayout reportTypeListRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeListRefreshLayout == null) {
        break missingId;
      }

      id = R.id.reportTypesToolbar;
      Toolbar reportTypesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reportTypesToolbar == null) {
        break missingId;
      }

      id = R.id.tvReportTypeTitle;
      TextView tvReportTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTypeTitle == null) {
        break missingId;
      }

      id = R.id.tvSelectAType;
      TextView tvSelectAType = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAType == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentReportTypesBinding((ConstraintLayout) rootView, reportTypeList,
          reportTypeListRefreshLayout, reportTypesToolbar, tvReportTypeTitle, tvSelectAType);
    }
    // getResourceName returns a package:type/entry string, so the message names the missing view,
    // for example ending in id/tvSelectAType, instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
