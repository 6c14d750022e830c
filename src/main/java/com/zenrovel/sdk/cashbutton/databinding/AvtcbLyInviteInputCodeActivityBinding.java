/*
 * Maps the invite-code entry layout to a holder of three typed views, found by id under one
 * inflated root. inflate and bind both return a binding only when every required view exists.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_invite_input_code_activity for the friend's invite code, entered after sign-up.
 */
public final class AvtcbLyInviteInputCodeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpIicaHeader;

  /**
   * Declared EditText, so the view under this id must be an EditText or a subclass. Any other
   * class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final EditText avtCpIicaEtInviteCode;

  @NonNull
  public final Button avtCpIicaButtonConfirm;

  /**
   * Keeps the references exactly as bind found them; nothing here checks or changes the views.
   */
  private AvtcbLyInviteInputCodeActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpIicaHeader, @NonNull EditText avtCpIicaEtInviteCode, @NonNull Button avtCpIicaButtonConfirm) {
    this.rootView = rootView;
    this.avtCpIicaHeader = avtCpIicaHeader;
    this.avtCpIicaEtInviteCode = avtCpIicaEtInviteCode;
    this.avtCpIicaButtonConfirm = avtCpIicaButtonConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyInviteInputCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyInviteInputCodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching and then calling addView lets the method return the layout root
    // whether or not it was attached. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.avtcb_ly_invite_input_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyInviteInputCodeActivityBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups run in header, input, confirm order. A null at any step breaks straight out,
    // so the later views are not searched.
    missingId: {
      id = R.id.avt_cp_iica_header;
      HeaderBaseView avtCpIicaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIicaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_iica_et_invite_code;
      EditText avtCpIicaEtInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIicaEtInviteCode == null) {
        break missingId;
      }

      id = R.id.avt_cp_iica_button_confirm;
      Button avtCpIicaButtonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIicaButtonConfirm == null) {
        break missingId;
      }

      // Reached with all three views non-null. The root cast is the last check and fails if the
      // root is not a LinearLayout.
      return new AvtcbLyInviteInputCodeActivityBinding((LinearLayout) rootView, avtCpIicaHeader, avtCpIicaEtInviteCode, avtCpIicaButtonConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
