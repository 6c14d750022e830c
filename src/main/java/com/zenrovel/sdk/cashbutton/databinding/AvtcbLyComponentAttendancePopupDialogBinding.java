/*
 * Gives callers typed access to eight child views of the attendance popup dialog layout, so they
 * need no repeated id lookups. Either inflate overload inflates that layout and hands its root to
 * bind. bind looks each id up in a fixed order. It throws a NullPointerException naming the first
 * id it cannot find, and otherwise builds the instance through the private constructor. Every
 * field is final and set once, so a binding reflects only the view tree it was bound to and must
 * be recreated after a fresh inflation.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.sdk.cashbutton.R;

public final class AvtcbLyComponentAttendancePopupDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton avtCpCapdlButtonEventDetail;

  @NonNull
  public final ImageView avtCpCapdlIvClose;

  @NonNull
  public final ImageView avtCpCapdlIvEventItem;

  @NonNull
  public final LinearLayout avtCpCapdlLyEventItem;

  @NonNull
  public final RelativeLayout avtCpCapdlLyEventLoading;

  @NonNull
  public final ProgressBar avtCpCapdlProgressEvent;

  @NonNull
  public final RecyclerView avtCpCapdlRcvEventList;

  @NonNull
  public final TextView avtCpCapdlTvEventDescription;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AvtcbLyComponentAttendancePopupDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton avtCpCapdlButtonEventDetail, @NonNull ImageView avtCpCapdlIvClose,
      @NonNull ImageView avtCpCapdlIvEventItem, @NonNull LinearLayout avtCpCapdlLyEventItem,
      @NonNull RelativeLayout avtCpCapdlLyEventLoading, @NonNull ProgressBar avtCpCapdlProgressEvent,
      @NonNull RecyclerView avtCpCapdlRcvEventList, @NonNull TextView avtCpCapdlTvEventDescription) {
    this.rootView = rootView;
    this.avtCpCapdlButtonEventDetail = avtCpCapdlButtonEventDetail;
    this.avtCpCapdlIvClose = avtCpCapdlIvClose;
    this.avtCpCapdlIvEventItem = avtCpCapdlIvEventItem;
    this.avtCpCapdlLyEventItem = avtCpCapdlLyEventItem;
    this.avtCpCapdlLyEventLoading = avtCpCapdlLyEventLoading;
    this.avtCpCapdlProgressEvent = avtCpCapdlProgressEvent;
    this.avtCpCapdlRcvEventList = avtCpCapdlRcvEventList;
    this.avtCpCapdlTvEventDescription = avtCpCapdlTvEventDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that was passed to bind. It is typed more narrowly than the View the
    // ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentAttendancePopupDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentAttendancePopupDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, so the returned view is the
    // layout's own root rather than the parent. A non-null parent still supplies its layout
    // params.
    View root = inflater.inflate(R.layout.avtcb_ly_component_attendance_popup_dialog, parent, false);
    // With attachToParent true the parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static AvtcbLyComponentAttendancePopupDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, and each stores its id before the null test. Reaching the end of
    // the block means all eight views were found.
    missingId: {
      id = R.id.avt_cp_capdl_button_event_detail;
      AppCompatButton avtCpCapdlButtonEventDetail = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCapdlButtonEventDetail == null) {
        break missingId;
      }

      id = R.id.avt_cp_capdl_iv_close;
      ImageView avtCpCapdlIvClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCapdlIvClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_capdl_iv_event_item;
      ImageView avtCpCapdlIvEventItem = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCapdlIvEventItem == null) {
        break missingId;
      }

      id = R.id.avt_cp_capdl_ly_event_item;
      LinearLayout avtCpCapdlLyEventItem = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCapdlLyEventItem == null) {
        break missingId;
      }

      id = R.id.avt_cp_capdl_ly_event_loading;
      RelativeLayout avtCpCapdlLyEventLoading = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCapdlLyEventLoading == null) {
        break missingId;
      }

      id = R.id.avt_cp_capdl_progress_event;
      ProgressBar avtCpCapdlProgressEvent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCapdlProgressEvent == null) {
        break missingId;
      }

      id = R.id.avt_cp_capdl_rcv_event_list;
      RecyclerView avtCpCapdlRcvEventList = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCapdlRcvEventList == null) {
        break missingId;
      }

      id = R.id.avt_cp_capdl_tv_event_description;
      TextView avtCpCapdlTvEventDescription = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCapdlTvEventDescription == null) {
        break missingId;
      }

      return new AvtcbLyComponentAttendancePopupDialogBinding((FrameLayout) rootView,
          avtCpCapdlButtonEventDetail, avtCpCapdlIvClose, avtCpCapdlIvEventItem,
          avtCpCapdlLyEventItem, avtCpCapdlLyEventLoading, avtCpCapdlProgressEvent,
          avtCpCapdlRcvEventList, avtCpCapdlTvEventDescription);
    }
    // Runs only after a break. getResourceName turns the numeric id left in id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
