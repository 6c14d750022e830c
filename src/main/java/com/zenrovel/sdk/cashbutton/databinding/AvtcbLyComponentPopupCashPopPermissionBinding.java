/*
 * Binds the two TextViews of the cash pop permission popup layout, whose root is a FrameLayout, to
 * public final fields. Either inflate overload creates the layout and calls bind, which finds both
 * views by id or throws a NullPointerException naming the first id it misses.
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

public final class AvtcbLyComponentPopupCashPopPermissionBinding implements ViewBinding {
  /**
   * Holds the root that bind cast to FrameLayout. A root of another type throws a
   * ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView avtCpCpcppTvPopupClose;

  @NonNull
  public final TextView avtCpCpcppTvPopupLaunchSetting;

  private AvtcbLyComponentPopupCashPopPermissionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView avtCpCpcppTvPopupClose,
      @NonNull TextView avtCpCpcppTvPopupLaunchSetting) {
    this.rootView = rootView;
    this.avtCpCpcppTvPopupClose = avtCpCpcppTvPopupClose;
    this.avtCpCpcppTvPopupLaunchSetting = avtCpCpcppTvPopupLaunchSetting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentPopupCashPopPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentPopupCashPopPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. Attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_component_popup_cash_pop_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvtcbLyComponentPopupCashPopPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Two lookups. If the close view is missing, the second lookup is never tried and its id is
    // not reported.
    missingId: {
      id = R.id.avt_cp_cpcpp_tv_popup_close;
      TextView avtCpCpcppTvPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpcppTvPopupClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpcpp_tv_popup_launch_setting;
      TextView avtCpCpcppTvPopupLaunchSetting = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpcppTvPopupLaunchSetting == null) {
        break missingId;
      }

      return new AvtcbLyComponentPopupCashPopPermissionBinding((FrameLayout) rootView,
          avtCpCpcppTvPopupClose, avtCpCpcppTvPopupLaunchSetting);
    }
    // Runs only after a break, converting the numeric id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
