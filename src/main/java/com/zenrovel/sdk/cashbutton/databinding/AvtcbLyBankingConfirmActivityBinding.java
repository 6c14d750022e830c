/*
 * Finds the confirmation layout's header, icon, two text views and transfer button once and holds
 * them in final fields. Both inflate overloads end in bind, which checks the five ids in a fixed
 * order. bind is the only caller of the private constructor, so every field of a returned binding
 * holds a found view.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_banking_confirm_activity for the transfer confirmation: the product and the transfer button.
 */
public final class AvtcbLyBankingConfirmActivityBinding implements ViewBinding {
  /**
   * Reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpBcaHeader;

  @NonNull
  public final ImageView avtCpBcaIvIcon;

  @NonNull
  public final TextView avtCpBcaTvWon;

  @NonNull
  public final TextView avtCpBcaTvCash;

  @NonNull
  public final Button avtCpBcaButtonTransfer;

  private AvtcbLyBankingConfirmActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpBcaHeader, @NonNull ImageView avtCpBcaIvIcon, @NonNull TextView avtCpBcaTvWon, @NonNull TextView avtCpBcaTvCash, @NonNull Button avtCpBcaButtonTransfer) {
    this.rootView = rootView;
    this.avtCpBcaHeader = avtCpBcaHeader;
    this.avtCpBcaIvIcon = avtCpBcaIvIcon;
    this.avtCpBcaTvWon = avtCpBcaTvWon;
    this.avtCpBcaTvCash = avtCpBcaTvCash;
    this.avtCpBcaButtonTransfer = avtCpBcaButtonTransfer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyBankingConfirmActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyBankingConfirmActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given so the inflater builds matching layout parameters. Attaching is done
    // separately, so root is always this layout's top view, never the parent. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.avtcb_ly_banking_confirm_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyBankingConfirmActivityBinding bind(@NonNull View rootView) {
    // Lookups run header, icon, the two text views, then the button. If several are missing, only
    // the first in that order is reported, since each break leaves id at the id just tried.
    int id;
    missingId: {
      id = R.id.avt_cp_bca_header;
      HeaderBaseView avtCpBcaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBcaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_bca_iv_icon;
      ImageView avtCpBcaIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBcaIvIcon == null) {
        break missingId;
      }

      id = R.id.avt_cp_bca_tv_won;
      TextView avtCpBcaTvWon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBcaTvWon == null) {
        break missingId;
      }

      id = R.id.avt_cp_bca_tv_cash;
      TextView avtCpBcaTvCash = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBcaTvCash == null) {
        break missingId;
      }

      id = R.id.avt_cp_bca_button_transfer;
      Button avtCpBcaButtonTransfer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBcaButtonTransfer == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; otherwise it throws
      // ClassCastException after all five lookups pass.
      return new AvtcbLyBankingConfirmActivityBinding((LinearLayout) rootView, avtCpBcaHeader, avtCpBcaIvIcon, avtCpBcaTvWon, avtCpBcaTvCash, avtCpBcaButtonTransfer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
