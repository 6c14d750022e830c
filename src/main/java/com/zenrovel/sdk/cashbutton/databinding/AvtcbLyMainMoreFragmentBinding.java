/*
 * Binds the more tab layout, the largest here, with 24 child views: a header, guest and member
 * account sections, four LinearLayout and SwitchCompat pairs, a button, seven text rows and a
 * version label. inflate builds the tree and passes it to bind, which walks the ids in the order
 * the fields are declared and stops at the first miss. Both account sections must be in the tree
 * for bind to succeed, so every bound screen holds guest and member views at once. All fields are
 * final and set only by the private constructor.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_main_more_fragment for the more tab: account, notification switches, menu rows and the version.
 */
public final class AvtcbLyMainMoreFragmentBinding implements ViewBinding {
  /**
   * Root LinearLayout, returned by getRoot; bind casts the given view to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * HeaderBaseView is a custom view, but it is looked up and typed like the platform widgets, so a
   * missing header fails bind the same way.
   */
  @NonNull
  public final HeaderBaseView avtCpMmfHeader;

  /**
   * Guest section; bind requires it alongside the member section below.
   */
  @NonNull
  public final LinearLayout avtCpMmfLyAccountGuest;

  @NonNull
  public final TextView avtCpMmfTvAccountGuestName;

  @NonNull
  public final TextView avtCpMmfTvAccountGuestAuthenticate;

  /**
   * Member section; found on every bind, just like the guest one.
   */
  @NonNull
  public final LinearLayout avtCpMmfLyAccountMember;

  @NonNull
  public final TextView avtCpMmfTvAccountMemberNickname;

  @NonNull
  public final TextView avtCpMmfTvLinkedMyProfile;

  /**
   * First of four LinearLayout and SwitchCompat pairs; each pair is looked up container first,
   * then switch.
   */
  @NonNull
  public final LinearLayout avtCpMmfLyNotifyService;

  @NonNull
  public final SwitchCompat avtCpMmfSwitchNotifyService;

  @NonNull
  public final LinearLayout avtCpMmfLyHaruNotifyService;

  @NonNull
  public final SwitchCompat avtCpMmfSwitchHaruNotifyService;

  /**
   * Its id is avt_cp_mmf_ly_haru_full_notify_service, while the switch paired with it uses
   * avt_cp_mmf_switch_haru_cash_full_notify_service, so the two id names differ by one word.
   */
  @NonNull
  public final LinearLayout avtCpMmfLyHaruFullNotifyService;

  @NonNull
  public final SwitchCompat avtCpMmfSwitchHaruCashFullNotifyService;

  @NonNull
  public final LinearLayout avtCpMmfLyCashpopService;

  @NonNull
  public final SwitchCompat avtCpMmfSwitchCashpopService;

  /**
   * The only Button in the layout; bind checks it between the switches and the text rows.
   */
  @NonNull
  public final Button avtCpMmfBtHideOfferwallRestore;

  /**
   * Start of seven TextView rows that bind finds one after another, ending with the contact row
   * just before the version label.
   */
  @NonNull
  public final TextView avtCpMmfTvNotice;

  @NonNull
  public final TextView avtCpMmfTvTerms;

  @NonNull
  public final TextView avtCpMmfTvLicense;

  @NonNull
  public final TextView avtCpMmfTvFaq;

  @NonNull
  public final TextView avtCpMmfTvContactReward;

  @NonNull
  public final TextView avtCpMmfTvSuggestion;

  @NonNull
  public final TextView avtCpMmfTvContactCashButton;

  /**
   * Last id checked; bind reaches it only when all 23 earlier views were found.
   */
  @NonNull
  public final TextView avtCpMmfTvVersionName;

  /**
   * Takes the root plus all 24 views in field order; bind is its sole caller.
   */
  private AvtcbLyMainMoreFragmentBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpMmfHeader, @NonNull LinearLayout avtCpMmfLyAccountGuest, @NonNull TextView avtCpMmfTvAccountGuestName, @NonNull TextView avtCpMmfTvAccountGuestAuthenticate, @NonNull LinearLayout avtCpMmfLyAccountMember, @NonNull TextView avtCpMmfTvAccountMemberNickname, @NonNull TextView avtCpMmfTvLinkedMyProfile, @NonNull LinearLayout avtCpMmfLyNotifyService, @NonNull SwitchCompat avtCpMmfSwitchNotifyService, @NonNull LinearLayout avtCpMmfLyHaruNotifyService, @NonNull SwitchCompat avtCpMmfSwitchHaruNotifyService, @NonNull LinearLayout avtCpMmfLyHaruFullNotifyService, @NonNull SwitchCompat avtCpMmfSwitchHaruCashFullNotifyService, @NonNull LinearLayout avtCpMmfLyCashpopService, @NonNull SwitchCompat avtCpMmfSwitchCashpopService, @NonNull Button avtCpMmfBtHideOfferwallRestore, @NonNull TextView avtCpMmfTvNotice, @NonNull TextView avtCpMmfTvTerms, @NonNull TextView avtCpMmfTvLicense, @NonNull TextView avtCpMmfTvFaq, @NonNull TextView avtCpMmfTvContactReward, @NonNull TextView avtCpMmfTvSuggestion, @NonNull TextView avtCpMmfTvContactCashButton, @NonNull TextView avtCpMmfTvVersionName) {
    this.rootView = rootView;
    this.avtCpMmfHeader = avtCpMmfHeader;
    this.avtCpMmfLyAccountGuest = avtCpMmfLyAccountGuest;
    this.avtCpMmfTvAccountGuestName = avtCpMmfTvAccountGuestName;
    this.avtCpMmfTvAccountGuestAuthenticate = avtCpMmfTvAccountGuestAuthenticate;
    this.avtCpMmfLyAccountMember = avtCpMmfLyAccountMember;
    this.avtCpMmfTvAccountMemberNickname = avtCpMmfTvAccountMemberNickname;
    this.avtCpMmfTvLinkedMyProfile = avtCpMmfTvLinkedMyProfile;
    this.avtCpMmfLyNotifyService = avtCpMmfLyNotifyService;
    this.avtCpMmfSwitchNotifyService = avtCpMmfSwitchNotifyService;
    this.avtCpMmfLyHaruNotifyService = avtCpMmfLyHaruNotifyService;
    this.avtCpMmfSwitchHaruNotifyService = avtCpMmfSwitchHaruNotifyService;
    this.avtCpMmfLyHaruFullNotifyService = avtCpMmfLyHaruFullNotifyService;
    this.avtCpMmfSwitchHaruCashFullNotifyService = avtCpMmfSwitchHaruCashFullNotifyService;
    this.avtCpMmfLyCashpopService = avtCpMmfLyCashpopService;
    this.avtCpMmfSwitchCashpopService = avtCpMmfSwitchCashpopService;
    this.avtCpMmfBtHideOfferwallRestore = avtCpMmfBtHideOfferwallRestore;
    this.avtCpMmfTvNotice = avtCpMmfTvNotice;
    this.avtCpMmfTvTerms = avtCpMmfTvTerms;
    this.avtCpMmfTvLicense = avtCpMmfTvLicense;
    this.avtCpMmfTvFaq = avtCpMmfTvFaq;
    this.avtCpMmfTvContactReward = avtCpMmfTvContactReward;
    this.avtCpMmfTvSuggestion = avtCpMmfTvSuggestion;
    this.avtCpMmfTvContactCashButton = avtCpMmfTvContactCashButton;
    this.avtCpMmfTvVersionName = avtCpMmfTvVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyMainMoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the tree is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyMainMoreFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the returned root is always the inflated layout. Attaching happens
    // through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.avtcb_ly_main_more_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyMainMoreFragmentBinding bind(@NonNull View rootView) {
    // Reassigned before each of the 24 lookups; after a break it holds the id that failed, so only
    // the first missing view is reported even if several are gone.
    int id;
    missingId: {
      // The header is checked first: if it is missing, the message names avt_cp_mmf_header and
      // none of the other 23 ids is looked at.
      id = R.id.avt_cp_mmf_header;
      HeaderBaseView avtCpMmfHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_ly_account_guest;
      LinearLayout avtCpMmfLyAccountGuest = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfLyAccountGuest == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_account_guest_name;
      TextView avtCpMmfTvAccountGuestName = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvAccountGuestName == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_account_guest_authenticate;
      TextView avtCpMmfTvAccountGuestAuthenticate = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvAccountGuestAuthenticate == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_ly_account_member;
      LinearLayout avtCpMmfLyAccountMember = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfLyAccountMember == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_account_member_nickname;
      TextView avtCpMmfTvAccountMemberNickname = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvAccountMemberNickname == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_linked_my_profile;
      TextView avtCpMmfTvLinkedMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvLinkedMyProfile == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_ly_notify_service;
      LinearLayout avtCpMmfLyNotifyService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfLyNotifyService == null) {
        break missingId;
      }

      // Switch lookups follow their container rows; a row present without its switch still fails
      // here, with this switch's id.
      id = R.id.avt_cp_mmf_switch_notify_service;
      SwitchCompat avtCpMmfSwitchNotifyService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfSwitchNotifyService == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_ly_haru_notify_service;
      LinearLayout avtCpMmfLyHaruNotifyService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfLyHaruNotifyService == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_switch_haru_notify_service;
      SwitchCompat avtCpMmfSwitchHaruNotifyService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfSwitchHaruNotifyService == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_ly_haru_full_notify_service;
      LinearLayout avtCpMmfLyHaruFullNotifyService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfLyHaruFullNotifyService == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_switch_haru_cash_full_notify_service;
      SwitchCompat avtCpMmfSwitchHaruCashFullNotifyService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfSwitchHaruCashFullNotifyService == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_ly_cashpop_service;
      LinearLayout avtCpMmfLyCashpopService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfLyCashpopService == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_switch_cashpop_service;
      SwitchCompat avtCpMmfSwitchCashpopService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfSwitchCashpopService == null) {
        break missingId;
      }

      // The lookup result is cast to Button on assignment, so a view of an unrelated type under
      // this id throws ClassCastException rather than breaking out.
      id = R.id.avt_cp_mmf_bt_hide_offerwall_restore;
      Button avtCpMmfBtHideOfferwallRestore = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfBtHideOfferwallRestore == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_notice;
      TextView avtCpMmfTvNotice = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvNotice == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_terms;
      TextView avtCpMmfTvTerms = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvTerms == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_license;
      TextView avtCpMmfTvLicense = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvLicense == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_faq;
      TextView avtCpMmfTvFaq = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvFaq == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_contact_reward;
      TextView avtCpMmfTvContactReward = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvContactReward == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_suggestion;
      TextView avtCpMmfTvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvSuggestion == null) {
        break missingId;
      }

      id = R.id.avt_cp_mmf_tv_contact_cash_button;
      TextView avtCpMmfTvContactCashButton = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvContactCashButton == null) {
        break missingId;
      }

      // Version label last: with every other view present and this one absent, id ends as
      // R.id.avt_cp_mmf_tv_version_name.
      id = R.id.avt_cp_mmf_tv_version_name;
      TextView avtCpMmfTvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMmfTvVersionName == null) {
        break missingId;
      }

      // Arguments follow the constructor order, which matches the lookups; the cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new AvtcbLyMainMoreFragmentBinding((LinearLayout) rootView, avtCpMmfHeader, avtCpMmfLyAccountGuest, avtCpMmfTvAccountGuestName, avtCpMmfTvAccountGuestAuthenticate, avtCpMmfLyAccountMember, avtCpMmfTvAccountMemberNickname, avtCpMmfTvLinkedMyProfile, avtCpMmfLyNotifyService, avtCpMmfSwitchNotifyService, avtCpMmfLyHaruNotifyService, avtCpMmfSwitchHaruNotifyService, avtCpMmfLyHaruFullNotifyService, avtCpMmfSwitchHaruCashFullNotifyService, avtCpMmfLyCashpopService, avtCpMmfSwitchCashpopService, avtCpMmfBtHideOfferwallRestore, avtCpMmfTvNotice, avtCpMmfTvTerms, avtCpMmfTvLicense, avtCpMmfTvFaq, avtCpMmfTvContactReward, avtCpMmfTvSuggestion, avtCpMmfTvContactCashButton, avtCpMmfTvVersionName);
    }
    // Reached only by a break; getResourceName gives the full package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
