/*
 * Binds the five child views of the poppop box guide popup layout, a FrameLayout-rooted layout
 * that contains a SwitchCompat, to public final fields. Either inflate overload creates the layout
 * and defers to bind. bind checks each id in turn and either returns a complete instance or throws
 * a NullPointerException naming the first missing id.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.sdk.cashbutton.R;

public final class AvtcbLyComponentPoppopBoxGuidePopupDialogBinding implements ViewBinding {
  /**
   * Set from bind's cast, which needs the layout's top element to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avtCpCpbgpdIvClose;

  @NonNull
  public final LinearLayout avtCpCpbgpdLyCashpopService;

  /**
   * The view under this id must be a SwitchCompat, or the assignment in bind throws a
   * ClassCastException before the null test is reached.
   */
  @NonNull
  public final SwitchCompat avtCpCpbgpdSwitchCashpopService;

  @NonNull
  public final TextView avtCpCpbgpdTvCashpopService;

  @NonNull
  public final TextView avtCpCpbgpdWarnText;

  /**
   * Private, so instances come only from bind after every argument has been checked.
   */
  private AvtcbLyComponentPoppopBoxGuidePopupDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView avtCpCpbgpdIvClose, @NonNull LinearLayout avtCpCpbgpdLyCashpopService,
      @NonNull SwitchCompat avtCpCpbgpdSwitchCashpopService,
      @NonNull TextView avtCpCpbgpdTvCashpopService, @NonNull TextView avtCpCpbgpdWarnText) {
    this.rootView = rootView;
    this.avtCpCpbgpdIvClose = avtCpCpbgpdIvClose;
    this.avtCpCpbgpdLyCashpopService = avtCpCpbgpdLyCashpopService;
    this.avtCpCpbgpdSwitchCashpopService = avtCpCpbgpdSwitchCashpopService;
    this.avtCpCpbgpdTvCashpopService = avtCpCpbgpdTvCashpopService;
    this.avtCpCpbgpdWarnText = avtCpCpbgpdWarnText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentPoppopBoxGuidePopupDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentPoppopBoxGuidePopupDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it always returns this layout's root, which bind expects.
    // The parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.avtcb_ly_component_poppop_box_guide_popup_dialog, parent, false);
    // Needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvtcbLyComponentPoppopBoxGuidePopupDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Five lookups in field order, each recording its id before the null test so that a break
    // reports the right one.
    missingId: {
      id = R.id.avt_cp_cpbgpd_iv_close;
      ImageView avtCpCpbgpdIvClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpbgpdIvClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpbgpd_ly_cashpop_service;
      LinearLayout avtCpCpbgpdLyCashpopService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpbgpdLyCashpopService == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpbgpd_switch_cashpop_service;
      SwitchCompat avtCpCpbgpdSwitchCashpopService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpbgpdSwitchCashpopService == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpbgpd_tv_cashpop_service;
      TextView avtCpCpbgpdTvCashpopService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpbgpdTvCashpopService == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpbgpd_warn_text;
      TextView avtCpCpbgpdWarnText = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpbgpdWarnText == null) {
        break missingId;
      }

      return new AvtcbLyComponentPoppopBoxGuidePopupDialogBinding((FrameLayout) rootView,
          avtCpCpbgpdIvClose, avtCpCpbgpdLyCashpopService, avtCpCpbgpdSwitchCashpopService,
          avtCpCpbgpdTvCashpopService, avtCpCpbgpdWarnText);
    }
    // Reached only through a break. The recorded id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
