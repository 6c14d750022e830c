/*
 * Collects the guide popup's FrameLayout root and its four TextViews (the title, the message and
 * two buttons) into one final object. inflate creates the tree and passes it to bind. bind alone
 * calls the private constructor, and only after all four lookups succeed. Callers can then set
 * text and click listeners through the public fields without null checks.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_component_guide_popup_dialog: a title, a message and two buttons.
 */
public final class AvtcbLyComponentGuidePopupDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView avtCpCgpdTvTitle;

  @NonNull
  public final TextView avtCpCgpdTvMessage;

  @NonNull
  public final TextView avtCpCgpdButtonPositive;

  @NonNull
  public final TextView avtCpCgpdButtonClose;

  /**
   * Receives only views that bind has already found under rootView.
   */
  private AvtcbLyComponentGuidePopupDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView avtCpCgpdTvTitle, @NonNull TextView avtCpCgpdTvMessage, @NonNull TextView avtCpCgpdButtonPositive, @NonNull TextView avtCpCgpdButtonClose) {
    this.rootView = rootView;
    this.avtCpCgpdTvTitle = avtCpCgpdTvTitle;
    this.avtCpCgpdTvMessage = avtCpCgpdTvMessage;
    this.avtCpCgpdButtonPositive = avtCpCgpdButtonPositive;
    this.avtCpCgpdButtonClose = avtCpCgpdButtonClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentGuidePopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as the other overload: the parent only provides layout params during inflation.
   * The root joins the parent only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static AvtcbLyComponentGuidePopupDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_component_guide_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyComponentGuidePopupDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and the first null ends the search: if both title and message
      // are missing, the exception names avt_cp_cgpd_tv_title only.
      id = R.id.avt_cp_cgpd_tv_title;
      TextView avtCpCgpdTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCgpdTvTitle == null) {
        break missingId;
      }

      id = R.id.avt_cp_cgpd_tv_message;
      TextView avtCpCgpdTvMessage = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCgpdTvMessage == null) {
        break missingId;
      }

      id = R.id.avt_cp_cgpd_button_positive;
      TextView avtCpCgpdButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCgpdButtonPositive == null) {
        break missingId;
      }

      id = R.id.avt_cp_cgpd_button_close;
      TextView avtCpCgpdButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCgpdButtonClose == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the tree passed to bind has a root that is not a
      // FrameLayout.
      return new AvtcbLyComponentGuidePopupDialogBinding((FrameLayout) rootView, avtCpCgpdTvTitle, avtCpCgpdTvMessage, avtCpCgpdButtonPositive, avtCpCgpdButtonClose);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
