/*
 * Holds typed references to a back icon, a phone number input, a plain View used as a line and a
 * next button, all under a LinearLayout root. inflate builds the layout and passes its root to
 * bind. bind looks up the four ids in order and builds the binding only when all are present, so
 * no field is ever null.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_account_recovery_phone_verify_fragment for the recovery's phone number step: number, its underline and next.
 */
public final class AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts it to LinearLayout, so a differently rooted layout throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avtCpArpvfIvActionBack;

  @NonNull
  public final EditText avtCpArpvfEtPhoneNumber;

  /**
   * Typed only as View, so callers get no widget-specific methods from it, and bind accepts a view
   * of any type under this id.
   */
  @NonNull
  public final View avtCpArpvfLineVerify;

  @NonNull
  public final Button avtCpArpvfButtonNext;

  /**
   * Called only from bind, after all four lookups succeed.
   */
  private AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avtCpArpvfIvActionBack, @NonNull EditText avtCpArpvfEtPhoneNumber, @NonNull View avtCpArpvfLineVerify, @NonNull Button avtCpArpvfButtonNext) {
    this.rootView = rootView;
    this.avtCpArpvfIvActionBack = avtCpArpvfIvActionBack;
    this.avtCpArpvfEtPhoneNumber = avtCpArpvfEtPhoneNumber;
    this.avtCpArpvfLineVerify = avtCpArpvfLineVerify;
    this.avtCpArpvfButtonNext = avtCpArpvfButtonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only guides the layout parameters. Attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.avtcb_ly_account_recovery_phone_verify_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up, so it names the missing view after a break.
    int id;
    // A failed lookup breaks to the throw. With several ids missing, only the first in field order
    // is named.
    missingId: {
      id = R.id.avt_cp_arpvf_iv_action_back;
      ImageView avtCpArpvfIvActionBack = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvfIvActionBack == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvf_et_phone_number;
      EditText avtCpArpvfEtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvfEtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvf_line_verify;
      View avtCpArpvfLineVerify = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvfLineVerify == null) {
        break missingId;
      }

      id = R.id.avt_cp_arpvf_button_next;
      Button avtCpArpvfButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (avtCpArpvfButtonNext == null) {
        break missingId;
      }

      return new AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding((LinearLayout) rootView, avtCpArpvfIvActionBack, avtCpArpvfEtPhoneNumber, avtCpArpvfLineVerify, avtCpArpvfButtonNext);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
