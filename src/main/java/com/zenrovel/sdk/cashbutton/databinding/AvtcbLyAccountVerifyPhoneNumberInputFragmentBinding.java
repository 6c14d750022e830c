/*
 * Holds typed references to a close icon, a phone number input, a plain View used as a line and a
 * next button, all under a LinearLayout root. inflate builds the layout and passes the root to
 * bind. bind finds the four ids in order and builds the binding only when all exist, so every
 * field is non-null.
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
 * Views of R.layout.avtcb_ly_account_verify_phone_number_input_fragment for the phone number step: number, its underline and next.
 */
public final class AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A close icon, where the recovery number step has a back icon. The ids differ, so bind from one
   * binding class fails on the other's layout.
   */
  @NonNull
  public final ImageView avtCpAvpnifIvActionClose;

  @NonNull
  public final EditText avtCpAvpnifEtPhoneNumber;

  /**
   * Typed only as View, so bind accepts any view type under this id and callers get only View
   * methods.
   */
  @NonNull
  public final View avtCpAvpnifLineVerify;

  @NonNull
  public final Button avtCpAvpnifButtonNext;

  /**
   * Called only from bind, after all four lookups succeed.
   */
  private AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avtCpAvpnifIvActionClose, @NonNull EditText avtCpAvpnifEtPhoneNumber, @NonNull View avtCpAvpnifLineVerify, @NonNull Button avtCpAvpnifButtonNext) {
    this.rootView = rootView;
    this.avtCpAvpnifIvActionClose = avtCpAvpnifIvActionClose;
    this.avtCpAvpnifEtPhoneNumber = avtCpAvpnifEtPhoneNumber;
    this.avtCpAvpnifLineVerify = avtCpAvpnifLineVerify;
    this.avtCpAvpnifButtonNext = avtCpAvpnifButtonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only guides layout parameters. addView below attaches, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.avtcb_ly_account_verify_phone_number_input_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so it names the missing view after a break.
    int id;
    // A failed lookup breaks to the throw, and with several ids missing only the first in field
    // order is reported.
    missingId: {
      id = R.id.avt_cp_avpnif_iv_action_close;
      ImageView avtCpAvpnifIvActionClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpnifIvActionClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_avpnif_et_phone_number;
      EditText avtCpAvpnifEtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpnifEtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.avt_cp_avpnif_line_verify;
      View avtCpAvpnifLineVerify = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpnifLineVerify == null) {
        break missingId;
      }

      id = R.id.avt_cp_avpnif_button_next;
      Button avtCpAvpnifButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAvpnifButtonNext == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding((LinearLayout) rootView, avtCpAvpnifIvActionClose, avtCpAvpnifEtPhoneNumber, avtCpAvpnifLineVerify, avtCpAvpnifButtonNext);
    }
    // Resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
