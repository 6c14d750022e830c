/*
 * Holds the views of the phone number sign-up layout. inflate inflates the layout detached, adds
 * it to parent when asked, and hands the root to bind. bind finds the back arrow, number field,
 * underline and next button in that order, throwing for the first one absent. The bound root must
 * be a LinearLayout.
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
 * Views of R.layout.avtcb_ly_account_join_phone_verify_fragment for the sign-up's phone number step: number, its underline and next.
 */
public final class AvtcbLyAccountJoinPhoneVerifyFragmentBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout, and given back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avtCpAjpvfIvActionBack;

  @NonNull
  public final EditText avtCpAjpvfEtPhoneNumber;

  @NonNull
  public final View avtCpAjpvfLineVerify;

  @NonNull
  public final Button avtCpAjpvfButtonNext;

  /**
   * Private, so only bind creates instances, after all four views are found.
   */
  private AvtcbLyAccountJoinPhoneVerifyFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avtCpAjpvfIvActionBack, @NonNull EditText avtCpAjpvfEtPhoneNumber, @NonNull View avtCpAjpvfLineVerify, @NonNull Button avtCpAjpvfButtonNext) {
    this.rootView = rootView;
    this.avtCpAjpvfIvActionBack = avtCpAjpvfIvActionBack;
    this.avtCpAjpvfEtPhoneNumber = avtCpAjpvfEtPhoneNumber;
    this.avtCpAjpvfLineVerify = avtCpAjpvfLineVerify;
    this.avtCpAjpvfButtonNext = avtCpAjpvfButtonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountJoinPhoneVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountJoinPhoneVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root, not parent; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_account_join_phone_verify_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountJoinPhoneVerifyFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the id being looked up, so a break leaves it naming the first missing view; e.g.
    // with no underline the exception names avt_cp_ajpvf_line_verify and the next button is not
    // checked.
    missingId: {
      id = R.id.avt_cp_ajpvf_iv_action_back;
      ImageView avtCpAjpvfIvActionBack = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvfIvActionBack == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvf_et_phone_number;
      EditText avtCpAjpvfEtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvfEtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvf_line_verify;
      View avtCpAjpvfLineVerify = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvfLineVerify == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajpvf_button_next;
      Button avtCpAjpvfButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjpvfButtonNext == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new AvtcbLyAccountJoinPhoneVerifyFragmentBinding((LinearLayout) rootView, avtCpAjpvfIvActionBack, avtCpAjpvfEtPhoneNumber, avtCpAjpvfLineVerify, avtCpAjpvfButtonNext);
    }
    // Turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
