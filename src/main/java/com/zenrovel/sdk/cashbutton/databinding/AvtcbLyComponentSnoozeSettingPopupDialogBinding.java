/*
 * Binds four child views of the snooze setting popup layout, including a SwitchCompat, to public
 * final fields under a FrameLayout root. Either inflate overload inflates the layout and passes
 * its root to bind. bind looks up each id in order and returns a complete instance, or throws a
 * NullPointerException naming the first missing id.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.sdk.cashbutton.R;

public final class AvtcbLyComponentSnoozeSettingPopupDialogBinding implements ViewBinding {
  /**
   * The root that bind casts to FrameLayout, so the layout's top element must have that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view under this id must be a SwitchCompat, or the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final SwitchCompat avtCpAlcsspdCashButtonSwitch;

  @NonNull
  public final ImageView avtCpAlcsspdClose;

  @NonNull
  public final TextView avtCpAlcsspdTvDescription;

  @NonNull
  public final TextView avtCpAlcsspdTvTitle;

  /**
   * Private, so only bind constructs an instance, after its null checks.
   */
  private AvtcbLyComponentSnoozeSettingPopupDialogBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchCompat avtCpAlcsspdCashButtonSwitch, @NonNull ImageView avtCpAlcsspdClose,
      @NonNull TextView avtCpAlcsspdTvDescription, @NonNull TextView avtCpAlcsspdTvTitle) {
    this.rootView = rootView;
    this.avtCpAlcsspdCashButtonSwitch = avtCpAlcsspdCashButtonSwitch;
    this.avtCpAlcsspdClose = avtCpAlcsspdClose;
    this.avtCpAlcsspdTvDescription = avtCpAlcsspdTvDescription;
    this.avtCpAlcsspdTvTitle = avtCpAlcsspdTvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentSnoozeSettingPopupDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentSnoozeSettingPopupDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout's own root comes back. A non-null parent only lends its
    // layout params.
    View root = inflater.inflate(R.layout.avtcb_ly_component_snooze_setting_popup_dialog, parent, false);
    // Attachment is done by hand. With attachToParent true, a null parent fails in addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvtcbLyComponentSnoozeSettingPopupDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Four lookups in field order. For example, if the title view were missing, the three earlier
    // lookups succeed and id holds R.id.avt_cp_alcsspd_tv_title when the block is left.
    missingId: {
      id = R.id.avt_cp_alcsspd_cash_button_switch;
      SwitchCompat avtCpAlcsspdCashButtonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAlcsspdCashButtonSwitch == null) {
        break missingId;
      }

      id = R.id.avt_cp_alcsspd_close;
      ImageView avtCpAlcsspdClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAlcsspdClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_alcsspd_tv_description;
      TextView avtCpAlcsspdTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAlcsspdTvDescription == null) {
        break missingId;
      }

      id = R.id.avt_cp_alcsspd_tv_title;
      TextView avtCpAlcsspdTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAlcsspdTvTitle == null) {
        break missingId;
      }

      return new AvtcbLyComponentSnoozeSettingPopupDialogBinding((FrameLayout) rootView,
          avtCpAlcsspdCashButtonSwitch, avtCpAlcsspdClose, avtCpAlcsspdTvDescription,
          avtCpAlcsspdTvTitle);
    }
    // getResourceName runs only after a break and gives the id's full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
