/*
 * Holds typed references to fourteen views under a LinearLayout root: a back icon, a phone number
 * label, a container, six numbered code labels, a code input, a timer label, an extra info label
 * and two buttons. inflate builds the layout and passes its root to bind, and bind can also be
 * called on an existing tree. bind checks the ids one by one in field order and creates the
 * binding only once all fourteen are found, so every public field is non-null. The binding only
 * carries references; it sets no text, listeners or visibility.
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
 * Views of R.layout.avtcb_ly_account_recovery_phone_verify_code_fragment for the recovery's code step: the number, six code boxes over the input, timer, resend and confirm.
 */
public final class AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding implements ViewBinding {
  /**
   * Outermost view, returned by getRoot. bind casts the passed root to LinearLayout, which throws
   * ClassCastException for a root of any other type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avtCpArpvcfIvActionBack;

  @NonNull
  public final TextView avtCpArpvcfTvPhoneNumber;

  /**
   * Container held alongside the six code labels. The binding records nothing about which views
   * sit inside it, so any relation between them comes from the layout alone.
   */
  @NonNull
  public final LinearLayout avtCpArpvcfLyCodeContainer;

  /**
   * The six code labels are separate fields rather than an array, so code that walks them by
   * position has to name code1 through code6 in turn.
   */
  @NonNull
  public final TextView avtCpArpvcfTvCode1;

  @NonNull
  public final TextView avtCpArpvcfTvCode2;

  @NonNull
  public final TextView avtCpArpvcfTvCode3;

  @NonNull
  public final TextView avtCpArpvcfTvCode4;

  @NonNull
  public final TextView avtCpArpvcfTvCode5;

  @NonNull
  public final TextView avtCpArpvcfTvCode6;

  /**
   * The only editable view in this binding. The six code labels above are plain TextViews, which
   * do not accept typed input by default.
   */
  @NonNull
  public final EditText avtCpArpvcfEtVerifyCode;

  @NonNull
  public final TextView avtCpArpvcfTvTimer;

  /**
   * Its id, avt_cp_ajpvcf_tv_more_info, is looked up like every other id, and if the layout lacks
   * it, bind reports that exact name.
   */
  @NonNull
  public final TextView avtCpAjpvcfTvMoreInfo;

  @NonNull
  public final Button avtCpArpvcfButtonResend;

  @NonNull
  public final Button avtCpArpvcfButtonConfirm;

  /**
   * Called only from bind, with all fourteen children already found.
   */
  private AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avtCpArpvcfIvActionBack, @NonNull TextView avtCpArpvcfTvPhoneNumber, @NonNull LinearLayout avtCpArpvcfLyCodeContainer, @NonNull TextView avtCpArpvcfTvCode1, @NonNull TextView avtCpArpvcfTvCode2, @NonNull TextView avtCpArpvcfTvCode3, @NonNull TextView avtCpArpvcfTvCode4, @NonNull TextView avtCpArpvcfTvCode5, @NonNull TextView avtCpArpvcfTvCode6, @NonNull EditText avtCpArpvcfEtVerifyCode, @NonNull TextView avtCpArpvcfTvTimer, @NonNull TextView avtCpAjpvcfTvMoreInfo, @NonNull Button avtCpArpvcfButtonResend, @NonNull Button avtCpArpvcfButtonConfirm) {
    this.rootView = rootView;
    this.avtCpArpvcfIvActionBack = avtCpArpvcfIvActionBack;
    this.avtCpArpvcfTvPhoneNumber = avtCpArpvcfTvPhoneNumber;
    this.avtCpArpvcfLyCodeContainer = avtCpArpvcfLyCodeContainer;
    this.avtCpArpvcfTvCode1 = avtCpArpvcfTvCode1;
    this.avtCpArpvcfTvCode2 = avtCpArpvcfTvCode2;
    this.avtCpArpvcfTvCode3 = avtCpArpvcfTvCode3;
    this.avtCpArpvcfTvCode4 = avtCpArpvcfTvCode4;
    this.avtCpArpvcfTvCode5 = avtCpArpvcfTvCode5;
    this.avtCpArpvcfTvCode6 = avtCpArpvcfTvCode6;
    this.avtCpArpvcfEtVerifyCode = avtCpArpvcfEtVerifyCode;
    this.avtCpArpvcfTvTimer = avtCpArpvcfTvTimer;
    this.avtCpAjpvcfTvMoreInfo = avtCpAjpvcfTvMoreInfo;
    this.avtCpArpvcfButtonResend = avtCpArpvcfButtonResend;
    this.avtCpArpvcfButtonConfirm = avtCpArpvcfButtonConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only shapes the layout parameters; the inflater never attaches.
    // Attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.avtcb_ly_account_recovery_phone_verify_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws even though the root may already be a
    // child of parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    // Any failed lookup breaks to the throw after this block. Because the checks follow field
    // order, only the first gap is reported; for example, if both the timer and the resend button
    // are missing, the message names only the timer id.
    missingId: {
      id = R.id.avt_cp_arpvcf_iv_action_back;
      ImageView avtCpArpvcfIvActionBack = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfIvActionBack == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_tv_phone_number;
      TextView avtCpArpvcfTvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfTvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_ly_code_container;
      LinearLayout avtCpArpvcfLyCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfLyCodeContainer == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_tv_code1;
      TextView avtCpArpvcfTvCode1 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfTvCode1 == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_tv_code2;
      TextView avtCpArpvcfTvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfTvCode2 == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_tv_code3;
      TextView avtCpArpvcfTvCode3 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfTvCode3 == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_tv_code4;
      TextView avtCpArpvcfTvCode4 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfTvCode4 == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_tv_code5;
      TextView avtCpArpvcfTvCode5 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfTvCode5 == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_tv_code6;
      TextView avtCpArpvcfTvCode6 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfTvCode6 == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_et_verify_code;
      EditText avtCpArpvcfEtVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfEtVerifyCode == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_tv_timer;
      TextView avtCpArpvcfTvTimer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfTvTimer == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvcf_tv_more_info;
      TextView avtCpAjpvcfTvMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvcfTvMoreInfo == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_button_resend;
      Button avtCpArpvcfButtonResend = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfButtonResend == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvcf_button_confirm;
      Button avtCpArpvcfButtonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvcfButtonConfirm == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. Returning from inside the block skips
      // the throw below.
      return new AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding((LinearLayout) rootView, avtCpArpvcfIvActionBack, avtCpArpvcfTvPhoneNumber, avtCpArpvcfLyCodeContainer, avtCpArpvcfTvCode1, avtCpArpvcfTvCode2, avtCpArpvcfTvCode3, avtCpArpvcfTvCode4, avtCpArpvcfTvCode5, avtCpArpvcfTvCode6, avtCpArpvcfEtVerifyCode, avtCpArpvcfTvTimer, avtCpAjpvcfTvMoreInfo, avtCpArpvcfButtonResend, avtCpArpvcfButtonConfirm);
    }
    // Converts the numeric id into its package:type/entry resource name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
