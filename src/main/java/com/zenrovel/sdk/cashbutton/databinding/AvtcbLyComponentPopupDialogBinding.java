/*
 * Binds the notice popup layout: one FrameLayout root, an ImageView for the notice content, three
 * LinearLayout button groups and five TextViews. bind runs nine lookups in the order the fields
 * are declared and returns an instance only when all nine succeed. Otherwise it throws, naming the
 * first id that was absent. The inflate methods inflate the layout and hand the new tree to bind,
 * so both paths share the same checks, and each field stays final and non-null for the life of the
 * instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_component_popup_dialog: the notice image and its three groups of close buttons.
 */
public final class AvtcbLyComponentPopupDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avtCpCpdlIvPopupNoticeContent;

  @NonNull
  public final LinearLayout avtCpCpdlLyPopupNoticeButtonClose;

  @NonNull
  public final LinearLayout avtCpCpdlLyPopupNoticeButtonToday;

  @NonNull
  public final LinearLayout avtCpCpdlLyPopupNoticeButtonNever;

  @NonNull
  public final TextView avtCpCpdlTvPopupNoticeClose;

  @NonNull
  public final TextView avtCpCpdlTvPopupNoticeToday;

  @NonNull
  public final TextView avtCpCpdlTvPopupNoticeTodayClose;

  @NonNull
  public final TextView avtCpCpdlTvPopupNoticeNever;

  @NonNull
  public final TextView avtCpCpdlTvPopupNoticeNeverClose;

  /**
   * Ten arguments in the same order as the fields; bind supplies them already checked.
   */
  private AvtcbLyComponentPopupDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView avtCpCpdlIvPopupNoticeContent, @NonNull LinearLayout avtCpCpdlLyPopupNoticeButtonClose, @NonNull LinearLayout avtCpCpdlLyPopupNoticeButtonToday, @NonNull LinearLayout avtCpCpdlLyPopupNoticeButtonNever, @NonNull TextView avtCpCpdlTvPopupNoticeClose, @NonNull TextView avtCpCpdlTvPopupNoticeToday, @NonNull TextView avtCpCpdlTvPopupNoticeTodayClose, @NonNull TextView avtCpCpdlTvPopupNoticeNever, @NonNull TextView avtCpCpdlTvPopupNoticeNeverClose) {
    this.rootView = rootView;
    this.avtCpCpdlIvPopupNoticeContent = avtCpCpdlIvPopupNoticeContent;
    this.avtCpCpdlLyPopupNoticeButtonClose = avtCpCpdlLyPopupNoticeButtonClose;
    this.avtCpCpdlLyPopupNoticeButtonToday = avtCpCpdlLyPopupNoticeButtonToday;
    this.avtCpCpdlLyPopupNoticeButtonNever = avtCpCpdlLyPopupNoticeButtonNever;
    this.avtCpCpdlTvPopupNoticeClose = avtCpCpdlTvPopupNoticeClose;
    this.avtCpCpdlTvPopupNoticeToday = avtCpCpdlTvPopupNoticeToday;
    this.avtCpCpdlTvPopupNoticeTodayClose = avtCpCpdlTvPopupNoticeTodayClose;
    this.avtCpCpdlTvPopupNoticeNever = avtCpCpdlTvPopupNoticeNever;
    this.avtCpCpdlTvPopupNoticeNeverClose = avtCpCpdlTvPopupNoticeNeverClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent there are no layout params from a parent and no attach; the caller is
   * responsible for placing getRoot().
   */
  @NonNull
  public static AvtcbLyComponentPopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated with attachToRoot false and added by hand afterwards. This way
   * bind receives the layout's own root rather than the parent. If attachToParent is true and
   * parent is null, addView throws NullPointerException.
   */
  @NonNull
  public static AvtcbLyComponentPopupDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_component_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyComponentPopupDialogBinding bind(@NonNull View rootView) {
    // The labeled block is the single exit for all nine failures: each check stores its id first,
    // then breaks out on null.
    int id;
    missingId: {
      id = R.id.avt_cp_cpdl_iv_popup_notice_content;
      ImageView avtCpCpdlIvPopupNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpdlIvPopupNoticeContent == null) {
        break missingId;
      }

      // Button groups are checked before any TextView, so a layout missing both the close group
      // and the close label reports the group's id.
      id = R.id.avt_cp_cpdl_ly_popup_notice_button_close;
      LinearLayout avtCpCpdlLyPopupNoticeButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpdlLyPopupNoticeButtonClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpdl_ly_popup_notice_button_today;
      LinearLayout avtCpCpdlLyPopupNoticeButtonToday = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpdlLyPopupNoticeButtonToday == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpdl_ly_popup_notice_button_never;
      LinearLayout avtCpCpdlLyPopupNoticeButtonNever = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpdlLyPopupNoticeButtonNever == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view found under this id that is not a TextView throws
      // ClassCastException at this assignment rather than returning null.
      id = R.id.avt_cp_cpdl_tv_popup_notice_close;
      TextView avtCpCpdlTvPopupNoticeClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpdlTvPopupNoticeClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpdl_tv_popup_notice_today;
      TextView avtCpCpdlTvPopupNoticeToday = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpdlTvPopupNoticeToday == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpdl_tv_popup_notice_today_close;
      TextView avtCpCpdlTvPopupNoticeTodayClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpdlTvPopupNoticeTodayClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpdl_tv_popup_notice_never;
      TextView avtCpCpdlTvPopupNoticeNever = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpdlTvPopupNoticeNever == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpdl_tv_popup_notice_never_close;
      TextView avtCpCpdlTvPopupNoticeNeverClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpdlTvPopupNoticeNeverClose == null) {
        break missingId;
      }

      // Only reached when all nine views exist; the cast to FrameLayout throws ClassCastException
      // if rootView has another class.
      return new AvtcbLyComponentPopupDialogBinding((FrameLayout) rootView, avtCpCpdlIvPopupNoticeContent, avtCpCpdlLyPopupNoticeButtonClose, avtCpCpdlLyPopupNoticeButtonToday, avtCpCpdlLyPopupNoticeButtonNever, avtCpCpdlTvPopupNoticeClose, avtCpCpdlTvPopupNoticeToday, avtCpCpdlTvPopupNoticeTodayClose, avtCpCpdlTvPopupNoticeNever, avtCpCpdlTvPopupNoticeNeverClose);
    }
    // For example, a missing never label gives "Missing required view with ID:
    // <package>:id/avt_cp_cpdl_tv_popup_notice_never".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
