/*
 * Holds the views of the phone code sign-up layout. inflate inflates the layout detached, adds it
 * to parent when asked, and passes the root to bind. bind checks fourteen ids in field order, from
 * the back arrow to the confirm button, and stops at the first that is absent. Only when every one
 * is found does it cast the root to LinearLayout and build the binding, so a binding's fields are
 * never null.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_account_join_phone_verify_code_fragment for the sign-up's code step: the number, six code boxes over the input, timer, resend and confirm.
 */
public final class AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding implements ViewBinding {
  /**
   * The bound root, given back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avtCpAjpvcfIvActionBack;

  @NonNull
  public final TextView avtCpAjpvcfTvPhoneNumber;

  /**
   * Looked up by its own id; bind does not check that the six code boxes are its children.
   */
  @NonNull
  public final LinearLayout avtCpAjpvcfLyCodeContainer;

  /**
   * The six boxes are separate fields with separate lookups, so code that fills them one digit at
   * a time addresses each by its number.
   */
  @NonNull
  public final TextView avtCpAjpvcfTvPhoneVerifyCode1;

  @NonNull
  public final TextView avtCpAjpvcfTvPhoneVerifyCode2;

  @NonNull
  public final TextView avtCpAjpvcfTvPhoneVerifyCode3;

  @NonNull
  public final TextView avtCpAjpvcfTvPhoneVerifyCode4;

  @NonNull
  public final TextView avtCpAjpvcfTvPhoneVerifyCode5;

  @NonNull
  public final TextView avtCpAjpvcfTvPhoneVerifyCode6;

  /**
   * Looked up only after all six boxes have been found.
   */
  @NonNull
  public final EditText avtCpAjpvcfEtPhoneVerifyInput;

  /**
   * Found after the input; a missing timer is reported only when the number, container, boxes and
   * input all exist.
   */
  @NonNull
  public final TextView avtCpAjpvcfTvPhoneVerifyTimer;

  @NonNull
  public final TextView avtCpAjpvcfTvMoreInfo;

  /**
   * Resend and confirm are the last two lookups, in that order.
   */
  @NonNull
  public final Button avtCpAjpvcfButtonResend;

  @NonNull
  public final Button avtCpAjpvcfButtonConfirm;

  /**
   * Private: the fourteen views plus the root reach it only from bind, all already found.
   */
  private AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avtCpAjpvcfIvActionBack, @NonNull TextView avtCpAjpvcfTvPhoneNumber, @NonNull LinearLayout avtCpAjpvcfLyCodeContainer, @NonNull TextView avtCpAjpvcfTvPhoneVerifyCode1, @NonNull TextView avtCpAjpvcfTvPhoneVerifyCode2, @NonNull TextView avtCpAjpvcfTvPhoneVerifyCode3, @NonNull TextView avtCpAjpvcfTvPhoneVerifyCode4, @NonNull TextView avtCpAjpvcfTvPhoneVerifyCode5, @NonNull TextView avtCpAjpvcfTvPhoneVerifyCode6, @NonNull EditText avtCpAjpvcfEtPhoneVerifyInput, @NonNull TextView avtCpAjpvcfTvPhoneVerifyTimer, @NonNull TextView avtCpAjpvcfTvMoreInfo, @NonNull Button avtCpAjpvcfButtonResend, @NonNull Button avtCpAjpvcfButtonConfirm) {
    this.rootView = rootView;
    this.avtCpAjpvcfIvActionBack = avtCpAjpvcfIvActionBack;
    this.avtCpAjpvcfTvPhoneNumber = avtCpAjpvcfTvPhoneNumber;
    this.avtCpAjpvcfLyCodeContainer = avtCpAjpvcfLyCodeContainer;
    this.avtCpAjpvcfTvPhoneVerifyCode1 = avtCpAjpvcfTvPhoneVerifyCode1;
    this.avtCpAjpvcfTvPhoneVerifyCode2 = avtCpAjpvcfTvPhoneVerifyCode2;
    this.avtCpAjpvcfTvPhoneVerifyCode3 = avtCpAjpvcfTvPhoneVerifyCode3;
    this.avtCpAjpvcfTvPhoneVerifyCode4 = avtCpAjpvcfTvPhoneVerifyCode4;
    this.avtCpAjpvcfTvPhoneVerifyCode5 = avtCpAjpvcfTvPhoneVerifyCode5;
    this.avtCpAjpvcfTvPhoneVerifyCode6 = avtCpAjpvcfTvPhoneVerifyCode6;
    this.avtCpAjpvcfEtPhoneVerifyInput = avtCpAjpvcfEtPhoneVerifyInput;
    this.avtCpAjpvcfTvPhoneVerifyTimer = avtCpAjpvcfTvPhoneVerifyTimer;
    this.avtCpAjpvcfTvMoreInfo = avtCpAjpvcfTvMoreInfo;
    this.avtCpAjpvcfButtonResend = avtCpAjpvcfButtonResend;
    this.avtCpAjpvcfButtonConfirm = avtCpAjpvcfButtonConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root rather than parent, which bind
    // needs; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.avtcb_ly_account_join_phone_verify_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the id of the first missing
    // view; the rest are not looked up.
    missingId: {
      id = R.id.avt_cp_ajpvcf_iv_action_back;
      ImageView avtCpAjpvcfIvActionBack = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfIvActionBack == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_tv_phone_number;
      TextView avtCpAjpvcfTvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvPhoneNumber == null) {
        break missingId;
      }

      // A missing container stops the lookup before any code box is checked.
      id = R.id.avt_cp_ajpvcf_ly_code_container;
      LinearLayout avtCpAjpvcfLyCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfLyCodeContainer == null) {
        break missingId;
      }

      // The boxes are checked in digit order: if boxes 3 and 5 are both missing, the exception
      // names avt_cp_ajpvcf_tv_phone_verify_code3.
      id = R.id.avt_cp_ajpvcf_tv_phone_verify_code1;
      TextView avtCpAjpvcfTvPhoneVerifyCode1 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvPhoneVerifyCode1 == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_tv_phone_verify_code2;
      TextView avtCpAjpvcfTvPhoneVerifyCode2 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvPhoneVerifyCode2 == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_tv_phone_verify_code3;
      TextView avtCpAjpvcfTvPhoneVerifyCode3 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvPhoneVerifyCode3 == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_tv_phone_verify_code4;
      TextView avtCpAjpvcfTvPhoneVerifyCode4 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvPhoneVerifyCode4 == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_tv_phone_verify_code5;
      TextView avtCpAjpvcfTvPhoneVerifyCode5 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvPhoneVerifyCode5 == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_tv_phone_verify_code6;
      TextView avtCpAjpvcfTvPhoneVerifyCode6 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvPhoneVerifyCode6 == null) {
        break missingId;
      }

      // Reached only when all six boxes exist.
      id = R.id.avt_cp_ajpvcf_et_phone_verify_input;
      EditText avtCpAjpvcfEtPhoneVerifyInput = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfEtPhoneVerifyInput == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_tv_phone_verify_timer;
      TextView avtCpAjpvcfTvPhoneVerifyTimer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvPhoneVerifyTimer == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_tv_more_info;
      TextView avtCpAjpvcfTvMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvMoreInfo == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_button_resend;
      Button avtCpAjpvcfButtonResend = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfButtonResend == null) {
        break missingId;
      }

      // Confirm is checked last, so it is named only when every other view was found.
      id = R.id.avt_cp_ajpvcf_button_confirm;
      Button avtCpAjpvcfButtonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfButtonConfirm == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding((LinearLayout) rootView, avtCpAjpvcfIvActionBack, avtCpAjpvcfTvPhoneNumber, avtCpAjpvcfLyCodeContainer, avtCpAjpvcfTvPhoneVerifyCode1, avtCpAjpvcfTvPhoneVerifyCode2, avtCpAjpvcfTvPhoneVerifyCode3, avtCpAjpvcfTvPhoneVerifyCode4, avtCpAjpvcfTvPhoneVerifyCode5, avtCpAjpvcfTvPhoneVerifyCode6, avtCpAjpvcfEtPhoneVerifyInput, avtCpAjpvcfTvPhoneVerifyTimer, avtCpAjpvcfTvMoreInfo, avtCpAjpvcfButtonResend, avtCpAjpvcfButtonConfirm);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
