/*
 * Holds typed references to six views under a LinearLayout root: a back icon, a phone number
 * label, a single code input, a timer label and two buttons. A caller gets an instance from
 * inflate, which builds the layout and passes its root to bind, or calls bind on a tree it already
 * has. bind looks up the six ids in field order and reaches the private constructor only when all
 * are found, so no field is null. The binding holds references only and changes no view state.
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
 * Views of R.layout.avtcb_ly_account_verify_phone_number_code_fragment for the code step: where the code went, the code, the timer, resend and confirm.
 */
public final class AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts it to LinearLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avtCpAvpncfIvActionBack;

  @NonNull
  public final TextView avtCpAvpncfTvPhoneNumber;

  /**
   * A single EditText holds the whole code. Unlike the recovery code step, no per-position labels
   * are bound here.
   */
  @NonNull
  public final EditText avtCpAvpncfEtCode;

  @NonNull
  public final TextView avtCpAvpncfTvTimer;

  @NonNull
  public final Button avtCpAvpncfButtonResend;

  @NonNull
  public final Button avtCpAvpncfButtonConfirm;

  /**
   * Called only from bind, with all six children found.
   */
  private AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avtCpAvpncfIvActionBack, @NonNull TextView avtCpAvpncfTvPhoneNumber, @NonNull EditText avtCpAvpncfEtCode, @NonNull TextView avtCpAvpncfTvTimer, @NonNull Button avtCpAvpncfButtonResend, @NonNull Button avtCpAvpncfButtonConfirm) {
    this.rootView = rootView;
    this.avtCpAvpncfIvActionBack = avtCpAvpncfIvActionBack;
    this.avtCpAvpncfTvPhoneNumber = avtCpAvpncfTvPhoneNumber;
    this.avtCpAvpncfEtCode = avtCpAvpncfEtCode;
    this.avtCpAvpncfTvTimer = avtCpAvpncfTvTimer;
    this.avtCpAvpncfButtonResend = avtCpAvpncfButtonResend;
    this.avtCpAvpncfButtonConfirm = avtCpAvpncfButtonConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build fitting layout parameters, while attaching is left to
    // addView below. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.avtcb_ly_account_verify_phone_number_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws even after the root has joined parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    // Every failed lookup breaks to the throw. The order is fixed, so only the first missing id is
    // reported; for example, with the timer and both buttons absent, the message names the timer.
    missingId: {
      id = R.id.avt_cp_avpncf_iv_action_back;
      ImageView avtCpAvpncfIvActionBack = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpncfIvActionBack == null) {
        break missingId;
      }

      id = R.id.avt_cp_avpncf_tv_phone_number;
      TextView avtCpAvpncfTvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpncfTvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.avt_cp_avpncf_et_code;
      EditText avtCpAvpncfEtCode = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpncfEtCode == null) {
        break missingId;
      }

      id = R.id.avt_cp_avpncf_tv_timer;
      TextView avtCpAvpncfTvTimer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpncfTvTimer == null) {
        break missingId;
      }

      id = R.id.avt_cp_avpncf_button_resend;
      Button avtCpAvpncfButtonResend = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpncfButtonResend == null) {
        break missingId;
      }

      id = R.id.avt_cp_avpncf_button_confirm;
      Button avtCpAvpncfButtonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpncfButtonConfirm == null) {
        break missingId;
      }

      return new AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding((LinearLayout) rootView, avtCpAvpncfIvActionBack, avtCpAvpncfTvPhoneNumber, avtCpAvpncfEtCode, avtCpAvpncfTvTimer, avtCpAvpncfButtonResend, avtCpAvpncfButtonConfirm);
    }
    // getResourceName gives the id's package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
