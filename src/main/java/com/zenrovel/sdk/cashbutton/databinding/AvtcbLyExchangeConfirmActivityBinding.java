/*
 * Binds the exchange confirmation layout under a LinearLayout root: a header, the product icon,
 * two amount TextViews and the transfer Button. bind resolves the five ids in order and stops at
 * the first missing one, throwing with its name. Otherwise it returns an instance whose fields are
 * all non-null. inflate creates the tree and passes it to bind.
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
 * Views of R.layout.avtcb_ly_exchange_confirm_activity for the exchange confirmation: the product and the transfer button.
 */
public final class AvtcbLyExchangeConfirmActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The header id avt_cp_eca_header is also used by the exchange completion layout. Each bind
   * searches only the tree it is given, so the two do not interfere.
   */
  @NonNull
  public final HeaderBaseView avtCpEcaHeader;

  @NonNull
  public final ImageView avtCpEcaIvIcon;

  @NonNull
  public final TextView avtCpEcaTvWon;

  @NonNull
  public final TextView avtCpEcaTvCash;

  @NonNull
  public final Button avtCpEcaButtonTransfer;

  private AvtcbLyExchangeConfirmActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpEcaHeader, @NonNull ImageView avtCpEcaIvIcon, @NonNull TextView avtCpEcaTvWon, @NonNull TextView avtCpEcaTvCash, @NonNull Button avtCpEcaButtonTransfer) {
    this.rootView = rootView;
    this.avtCpEcaHeader = avtCpEcaHeader;
    this.avtCpEcaIvIcon = avtCpEcaIvIcon;
    this.avtCpEcaTvWon = avtCpEcaTvWon;
    this.avtCpEcaTvCash = avtCpEcaTvCash;
    this.avtCpEcaButtonTransfer = avtCpEcaButtonTransfer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyExchangeConfirmActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so that the tree passed to bind starts at this layout's root.
   * Attaching is done with addView and needs a non-null parent.
   */
  @NonNull
  public static AvtcbLyExchangeConfirmActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_exchange_confirm_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyExchangeConfirmActivityBinding bind(@NonNull View rootView) {
    // Every failed check breaks to the code after the block, with id still set to the view being
    // looked up.
    int id;
    missingId: {
      id = R.id.avt_cp_eca_header;
      HeaderBaseView avtCpEcaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpEcaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_eca_iv_icon;
      ImageView avtCpEcaIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpEcaIvIcon == null) {
        break missingId;
      }

      // The won and cash TextViews are checked in this order, so if both are missing only the won
      // id is reported.
      id = R.id.avt_cp_eca_tv_won;
      TextView avtCpEcaTvWon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpEcaTvWon == null) {
        break missingId;
      }

      id = R.id.avt_cp_eca_tv_cash;
      TextView avtCpEcaTvCash = ViewBindings.findChildViewById(rootView, id);
      if (avtCpEcaTvCash == null) {
        break missingId;
      }

      id = R.id.avt_cp_eca_button_transfer;
      Button avtCpEcaButtonTransfer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpEcaButtonTransfer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new AvtcbLyExchangeConfirmActivityBinding((LinearLayout) rootView, avtCpEcaHeader, avtCpEcaIvIcon, avtCpEcaTvWon, avtCpEcaTvCash, avtCpEcaButtonTransfer);
    }
    // A missing cash TextView gives "Missing required view with ID:
    // <package>:id/avt_cp_eca_tv_cash".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
