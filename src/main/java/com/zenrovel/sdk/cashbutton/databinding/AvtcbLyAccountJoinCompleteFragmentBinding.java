/*
 * Holds the views of the sign-up completion layout. inflate inflates the layout detached,
 * optionally adds it to parent, and passes the root to bind. bind finds the code text and the
 * three buttons in that order; it returns a binding only when all four exist, and otherwise throws
 * for the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_account_join_complete_fragment for the sign-up's end: the member code, copy, email and done.
 */
public final class AvtcbLyAccountJoinCompleteFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this; bind casts the given view to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avtCpAjcfTvRecoveryCode;

  @NonNull
  public final Button avtCpAjcfButtonClipboard;

  @NonNull
  public final Button avtCpAjcfButtonEmail;

  @NonNull
  public final Button avtCpAjcfButtonComplete;

  /**
   * Private: bind is the only way to get an instance, and it calls this only with every view
   * found.
   */
  private AvtcbLyAccountJoinCompleteFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView avtCpAjcfTvRecoveryCode, @NonNull Button avtCpAjcfButtonClipboard, @NonNull Button avtCpAjcfButtonEmail, @NonNull Button avtCpAjcfButtonComplete) {
    this.rootView = rootView;
    this.avtCpAjcfTvRecoveryCode = avtCpAjcfTvRecoveryCode;
    this.avtCpAjcfButtonClipboard = avtCpAjcfButtonClipboard;
    this.avtCpAjcfButtonEmail = avtCpAjcfButtonEmail;
    this.avtCpAjcfButtonComplete = avtCpAjcfButtonComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountJoinCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the layout_ attributes of the root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountJoinCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.avtcb_ly_account_join_complete_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountJoinCompleteFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being checked, so after a break it names the missing view; e.g. with
    // both the email and complete buttons absent, the message names avt_cp_ajcf_button_email.
    missingId: {
      id = R.id.avt_cp_ajcf_tv_recovery_code;
      TextView avtCpAjcfTvRecoveryCode = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjcfTvRecoveryCode == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajcf_button_clipboard;
      Button avtCpAjcfButtonClipboard = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjcfButtonClipboard == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajcf_button_email;
      Button avtCpAjcfButtonEmail = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjcfButtonEmail == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajcf_button_complete;
      Button avtCpAjcfButtonComplete = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjcfButtonComplete == null) {
        break missingId;
      }

      // ClassCastException here if the bound root is not a LinearLayout.
      return new AvtcbLyAccountJoinCompleteFragmentBinding((LinearLayout) rootView, avtCpAjcfTvRecoveryCode, avtCpAjcfButtonClipboard, avtCpAjcfButtonEmail, avtCpAjcfButtonComplete);
    }
    // Resolves the missing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
