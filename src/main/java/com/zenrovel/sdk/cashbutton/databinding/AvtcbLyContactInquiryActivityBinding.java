/*
 * Binds the inquiry form layout under its LinearLayout root. It holds a header, EditTexts for the
 * name, a three-part phone number and the content, the content's container, a consent CheckBox
 * with its TextView, and the send Button. bind looks up the ten ids in order and builds the object
 * only when each one resolves; the first missing id ends the search with a NullPointerException.
 * Both inflate methods end in bind, so the checks hold however the layout is created. Nothing here
 * reads or checks the entered text.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_contact_inquiry_activity for the reward inquiry form: name, phone number, content, consent and send.
 */
public final class AvtcbLyContactInquiryActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * HeaderBaseView comes from the SDK's core.widget package; a view of another class under this id
   * fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final HeaderBaseView avtCpCiaHeader;

  @NonNull
  public final EditText avtCpCiaEtName;

  /**
   * The phone number is split over three EditTexts; nothing here joins them.
   */
  @NonNull
  public final EditText avtCpCiaEtPhoneNumFront;

  @NonNull
  public final EditText avtCpCiaEtPhoneNumMiddle;

  @NonNull
  public final EditText avtCpCiaEtPhoneNumBack;

  /**
   * Both the container and the EditText for the content are bound, so callers can reach either
   * one.
   */
  @NonNull
  public final LinearLayout avtCpCiaLyContent;

  @NonNull
  public final EditText avtCpCiaEtContent;

  @NonNull
  public final CheckBox avtCpCiaCbAgreeService;

  @NonNull
  public final TextView avtCpCiaTvTermAgree;

  @NonNull
  public final Button avtCpCiaButtonInquiry;

  /**
   * Private; bind passes the ten views in field order after checking each for null.
   */
  private AvtcbLyContactInquiryActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpCiaHeader, @NonNull EditText avtCpCiaEtName, @NonNull EditText avtCpCiaEtPhoneNumFront, @NonNull EditText avtCpCiaEtPhoneNumMiddle, @NonNull EditText avtCpCiaEtPhoneNumBack, @NonNull LinearLayout avtCpCiaLyContent, @NonNull EditText avtCpCiaEtContent, @NonNull CheckBox avtCpCiaCbAgreeService, @NonNull TextView avtCpCiaTvTermAgree, @NonNull Button avtCpCiaButtonInquiry) {
    this.rootView = rootView;
    this.avtCpCiaHeader = avtCpCiaHeader;
    this.avtCpCiaEtName = avtCpCiaEtName;
    this.avtCpCiaEtPhoneNumFront = avtCpCiaEtPhoneNumFront;
    this.avtCpCiaEtPhoneNumMiddle = avtCpCiaEtPhoneNumMiddle;
    this.avtCpCiaEtPhoneNumBack = avtCpCiaEtPhoneNumBack;
    this.avtCpCiaLyContent = avtCpCiaLyContent;
    this.avtCpCiaEtContent = avtCpCiaEtContent;
    this.avtCpCiaCbAgreeService = avtCpCiaCbAgreeService;
    this.avtCpCiaTvTermAgree = avtCpCiaTvTermAgree;
    this.avtCpCiaButtonInquiry = avtCpCiaButtonInquiry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, leaving the root unattached.
   */
  @NonNull
  public static AvtcbLyContactInquiryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly, so bind gets the layout's LinearLayout root rather than the
   * parent. addView then attaches the root when asked, which needs a non-null parent.
   */
  @NonNull
  public static AvtcbLyContactInquiryActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_contact_inquiry_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyContactInquiryActivityBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, on a break, it holds the id that failed.
    int id;
    missingId: {
      id = R.id.avt_cp_cia_header;
      HeaderBaseView avtCpCiaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_cia_et_name;
      EditText avtCpCiaEtName = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaEtName == null) {
        break missingId;
      }

      id = R.id.avt_cp_cia_et_phone_num_front;
      EditText avtCpCiaEtPhoneNumFront = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaEtPhoneNumFront == null) {
        break missingId;
      }

      id = R.id.avt_cp_cia_et_phone_num_middle;
      EditText avtCpCiaEtPhoneNumMiddle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaEtPhoneNumMiddle == null) {
        break missingId;
      }

      id = R.id.avt_cp_cia_et_phone_num_back;
      EditText avtCpCiaEtPhoneNumBack = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaEtPhoneNumBack == null) {
        break missingId;
      }

      id = R.id.avt_cp_cia_ly_content;
      LinearLayout avtCpCiaLyContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaLyContent == null) {
        break missingId;
      }

      id = R.id.avt_cp_cia_et_content;
      EditText avtCpCiaEtContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaEtContent == null) {
        break missingId;
      }

      // The CheckBox is only bound here; nothing in this class reads its checked state.
      id = R.id.avt_cp_cia_cb_agree_service;
      CheckBox avtCpCiaCbAgreeService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaCbAgreeService == null) {
        break missingId;
      }

      id = R.id.avt_cp_cia_tv_term_agree;
      TextView avtCpCiaTvTermAgree = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaTvTermAgree == null) {
        break missingId;
      }

      id = R.id.avt_cp_cia_button_inquiry;
      Button avtCpCiaButtonInquiry = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCiaButtonInquiry == null) {
        break missingId;
      }

      // Built only after all ten lookups pass; the root is cast to LinearLayout, which throws
      // ClassCastException for any other root class.
      return new AvtcbLyContactInquiryActivityBinding((LinearLayout) rootView, avtCpCiaHeader, avtCpCiaEtName, avtCpCiaEtPhoneNumFront, avtCpCiaEtPhoneNumMiddle, avtCpCiaEtPhoneNumBack, avtCpCiaLyContent, avtCpCiaEtContent, avtCpCiaCbAgreeService, avtCpCiaTvTermAgree, avtCpCiaButtonInquiry);
    }
    // If the back phone field's id is absent, the message reads "Missing required view with ID:
    // <package>:id/avt_cp_cia_et_phone_num_back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
