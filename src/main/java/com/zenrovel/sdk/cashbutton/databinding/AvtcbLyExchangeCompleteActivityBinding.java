/*
 * Binds the exchange completion layout: a LinearLayout root, its header and the move Button. bind
 * checks the header first and the button second, and returns an instance only when both are
 * present. The inflate methods create the tree and then call bind.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_exchange_complete_activity for the exchange's completion: header and the move button.
 */
public final class AvtcbLyExchangeCompleteActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpEcaHeader;

  @NonNull
  public final Button avtCpEcaButtonMove;

  /**
   * Called only from bind, with both views already checked.
   */
  private AvtcbLyExchangeCompleteActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpEcaHeader, @NonNull Button avtCpEcaButtonMove) {
    this.rootView = rootView;
    this.avtCpEcaHeader = avtCpEcaHeader;
    this.avtCpEcaButtonMove = avtCpEcaButtonMove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyExchangeCompleteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is never attached during inflation. addView attaches it afterwards when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static AvtcbLyExchangeCompleteActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_exchange_complete_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyExchangeCompleteActivityBinding bind(@NonNull View rootView) {
    // With only two lookups, the error names the header if it is missing, and names the button
    // only when the header was found.
    int id;
    missingId: {
      id = R.id.avt_cp_eca_header;
      HeaderBaseView avtCpEcaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpEcaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_eca_button_move;
      Button avtCpEcaButtonMove = ViewBindings.findChildViewById(rootView, id);
      if (avtCpEcaButtonMove == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new AvtcbLyExchangeCompleteActivityBinding((LinearLayout) rootView, avtCpEcaHeader, avtCpEcaButtonMove);
    }
    // A missing button gives "Missing required view with ID: <package>:id/avt_cp_eca_button_move".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
