package com.brirelin.esim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brirelin.esim.R;

import m1.a_2;

/**
 * Binding for R.layout.intro_slide_item. Fields are set once in the constructor and never
 * reassigned.
 */
public final class IntroSlideItemBinding implements a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIntro;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private IntroSlideItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIntro,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIntro = ivIntro;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroSlideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroSlideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to it only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.intro_slide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroSlideItemBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order ivIntro, tvSubTitle, tvTitle. When several are missing, only
    // the first one is named in the exception.
    missingId: {
      id = R.id.ivIntro;
      ImageView ivIntro = (ImageView) c8.a_2.r(id, rootView);
      if (ivIntro == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = (TextView) c8.a_2.r(id, rootView);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) c8.a_2.r(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      return new IntroSlideItemBinding((ConstraintLayout) rootView, ivIntro, tvSubTitle, tvTitle);
    }
    // The resource name of the failing id goes into the message, so the missing view can be found
    // in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
