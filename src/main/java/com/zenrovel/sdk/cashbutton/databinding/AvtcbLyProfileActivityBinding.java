/*
 * View-binding holder for the avtcb_ly_profile_activity layout, which has a LinearLayout root and
 * 16 required child views. The inflate overloads inflate that layout, optionally attach it to a
 * parent, and pass the root to bind. bind looks up each child by resource ID in a fixed order and
 * builds the binding only if every lookup succeeds. If a child is missing, it throws, naming the
 * first missing ID. A constructed binding therefore holds the root and a non-null reference to
 * each child view.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView;

public final class AvtcbLyProfileActivityBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the given view to LinearLayout before storing it
   * here.
   */
  private final LinearLayout rootView;

  /**
   * Each public field is filled from bind's lookup of the matching ID and is never null in a
   * constructed binding.
   */
  public final HeaderSmallView avtCpPaHeader;

  public final ImageView avtCpPaIvProfileImage;

  public final LinearLayout avtCpPaLyAccountLinkRecovery;

  public final ImageView avtCpPaPopupClose;

  public final TextView avtCpPaTvAccountWithdraw;

  public final AppCompatTextView avtCpPaTvAge;

  public final TextView avtCpPaTvAttendance;

  public final AppCompatTextView avtCpPaTvEmailAddress;

  public final AppCompatTextView avtCpPaTvGender;

  public final AppCompatTextView avtCpPaTvInviteFriend;

  public final AppCompatTextView avtCpPaTvNickname;

  public final AppCompatTextView avtCpPaTvPhoneNumber;

  public final AppCompatTextView avtCpPaTvRecoveryCode;

  public final LinearLayout avtCpPaWrapAccountWithdraw;

  public final LinearLayout avtCpPaWrapAttendance;

  public final LinearLayout avtCpPaWrapInviteFriend;

  /**
   * Private, so bind is the only way in, and only after all 16 lookups have returned non-null
   * views.
   */
  private AvtcbLyProfileActivityBinding(LinearLayout rootView, HeaderSmallView avtCpPaHeader,
      ImageView avtCpPaIvProfileImage, LinearLayout avtCpPaLyAccountLinkRecovery,
      ImageView avtCpPaPopupClose, TextView avtCpPaTvAccountWithdraw, AppCompatTextView avtCpPaTvAge,
      TextView avtCpPaTvAttendance, AppCompatTextView avtCpPaTvEmailAddress, AppCompatTextView avtCpPaTvGender,
      AppCompatTextView avtCpPaTvInviteFriend, AppCompatTextView avtCpPaTvNickname,
      AppCompatTextView avtCpPaTvPhoneNumber, AppCompatTextView avtCpPaTvRecoveryCode,
      LinearLayout avtCpPaWrapAccountWithdraw, LinearLayout avtCpPaWrapAttendance,
      LinearLayout avtCpPaWrapInviteFriend) {
    this.rootView = rootView;
    this.avtCpPaHeader = avtCpPaHeader;
    this.avtCpPaIvProfileImage = avtCpPaIvProfileImage;
    this.avtCpPaLyAccountLinkRecovery = avtCpPaLyAccountLinkRecovery;
    this.avtCpPaPopupClose = avtCpPaPopupClose;
    this.avtCpPaTvAccountWithdraw = avtCpPaTvAccountWithdraw;
    this.avtCpPaTvAge = avtCpPaTvAge;
    this.avtCpPaTvAttendance = avtCpPaTvAttendance;
    this.avtCpPaTvEmailAddress = avtCpPaTvEmailAddress;
    this.avtCpPaTvGender = avtCpPaTvGender;
    this.avtCpPaTvInviteFriend = avtCpPaTvInviteFriend;
    this.avtCpPaTvNickname = avtCpPaTvNickname;
    this.avtCpPaTvPhoneNumber = avtCpPaTvPhoneNumber;
    this.avtCpPaTvRecoveryCode = avtCpPaTvRecoveryCode;
    this.avtCpPaWrapAccountWithdraw = avtCpPaWrapAccountWithdraw;
    this.avtCpPaWrapAttendance = avtCpPaWrapAttendance;
    this.avtCpPaWrapInviteFriend = avtCpPaWrapInviteFriend;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attach, the root is inflated detached, and the XML layout params of
   * the root are not resolved against any parent.
   */
  public static AvtcbLyProfileActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AvtcbLyProfileActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the layout root rather than the
    // parent, which bind needs; the view is then attached by hand if asked.
    View root = inflater.inflate(R.layout.avtcb_ly_profile_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view whose subtree holds these IDs, such as one from an activity
   * or fragment, as long as the view itself is a LinearLayout.
   */
  public static AvtcbLyProfileActivityBinding bind(View rootView) {
        // On the first missing child view, id holds its ID for the error message.
        int id;
        // A break out of this labeled block skips the return and reaches the error below. For
        // example, if the header is found but the profile image is not, id still holds
        // R.id.avt_cp_pa_iv_profile_image at the break, and the message names that ID.
        missingId: {
      id = R.id.avt_cp_pa_header;
      // findChildViewById returns null when no child has the ID. A child of a different view class
      // fails with a ClassCastException at this assignment instead.
      HeaderSmallView avtCpPaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_iv_profile_image;
      ImageView avtCpPaIvProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaIvProfileImage == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_ly_account_link_recovery;
      LinearLayout avtCpPaLyAccountLinkRecovery = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaLyAccountLinkRecovery == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_popupClose;
      ImageView avtCpPaPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaPopupClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_tv_account_withdraw;
      TextView avtCpPaTvAccountWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaTvAccountWithdraw == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_tv_age;
      AppCompatTextView avtCpPaTvAge = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaTvAge == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_tv_attendance;
      TextView avtCpPaTvAttendance = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaTvAttendance == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_tv_email_address;
      AppCompatTextView avtCpPaTvEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaTvEmailAddress == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_tv_gender;
      AppCompatTextView avtCpPaTvGender = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaTvGender == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_tv_invite_friend;
      AppCompatTextView avtCpPaTvInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaTvInviteFriend == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_tv_nickname;
      AppCompatTextView avtCpPaTvNickname = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaTvNickname == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_tv_phone_number;
      AppCompatTextView avtCpPaTvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaTvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_tv_recovery_code;
      AppCompatTextView avtCpPaTvRecoveryCode = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaTvRecoveryCode == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_wrap_account_withdraw;
      LinearLayout avtCpPaWrapAccountWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaWrapAccountWithdraw == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_wrap_attendance;
      LinearLayout avtCpPaWrapAttendance = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaWrapAttendance == null) {
        break missingId;
      }

      id = R.id.avt_cp_pa_wrap_invite_friend;
      LinearLayout avtCpPaWrapInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPaWrapInviteFriend == null) {
        break missingId;
      }

      // Reached only if all 16 lookups succeeded; the cast throws a ClassCastException if the root
      // is not a LinearLayout.
      return new AvtcbLyProfileActivityBinding((LinearLayout) rootView, avtCpPaHeader,
          avtCpPaIvProfileImage, avtCpPaLyAccountLinkRecovery, avtCpPaPopupClose,
          avtCpPaTvAccountWithdraw, avtCpPaTvAge, avtCpPaTvAttendance, avtCpPaTvEmailAddress,
          avtCpPaTvGender, avtCpPaTvInviteFriend, avtCpPaTvNickname, avtCpPaTvPhoneNumber,
          avtCpPaTvRecoveryCode, avtCpPaWrapAccountWithdraw, avtCpPaWrapAttendance,
          avtCpPaWrapInviteFriend);
    }
    // Turns the numeric ID into its full resource name so the message tells which view in the
    // layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails right away instead of returning a partial binding, so callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
