/*
 * Binds the small cash button widget layout, a FrameLayout root holding coin and hole images, a
 * login check image and two coin text views. Either inflate method builds the tree, and bind
 * checks the five child ids one by one, throwing on the first that is missing; otherwise it builds
 * an instance whose fields are all set.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.sdk.cashbutton.R;

public final class AvtcbLyCashbuttonWidgetBinding implements ViewBinding {

  private final FrameLayout rootView;

  public final ImageView avtCpCwlCashbuttonCoin;

  /**
   * The same object as rootView; bind takes it from the cast root and does not search the tree for
   * it.
   */
  public final FrameLayout avtCpCwlCashbuttonFrame;

  public final ImageView avtCpCwlCashbuttonHole;

  public final ImageView avtCpCwlCashbuttonVerifyLogin;

  public final TextView avtCpCwlTvCoin;

  public final TextView avtCpCwlTvCoinInspection;

  private AvtcbLyCashbuttonWidgetBinding(FrameLayout rootView, ImageView avtCpCwlCashbuttonCoin,
      FrameLayout avtCpCwlCashbuttonFrame, ImageView avtCpCwlCashbuttonHole,
      ImageView avtCpCwlCashbuttonVerifyLogin, TextView avtCpCwlTvCoin,
      TextView avtCpCwlTvCoinInspection) {
    this.rootView = rootView;
    this.avtCpCwlCashbuttonCoin = avtCpCwlCashbuttonCoin;
    this.avtCpCwlCashbuttonFrame = avtCpCwlCashbuttonFrame;
    this.avtCpCwlCashbuttonHole = avtCpCwlCashbuttonHole;
    this.avtCpCwlCashbuttonVerifyLogin = avtCpCwlCashbuttonVerifyLogin;
    this.avtCpCwlTvCoin = avtCpCwlTvCoin;
    this.avtCpCwlTvCoinInspection = avtCpCwlTvCoinInspection;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static AvtcbLyCashbuttonWidgetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AvtcbLyCashbuttonWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and then added to the parent when asked, so bind always gets
    // the layout's own root; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.avtcb_ly_cashbutton_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AvtcbLyCashbuttonWidgetBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avt_cp_cwl_cashbutton_coin;
      ImageView avtCpCwlCashbuttonCoin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpCwlCashbuttonCoin == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, or ClassCastException is thrown
      // after the coin lookup has already succeeded.
      FrameLayout avtCpCwlCashbuttonFrame = (FrameLayout) rootView;

      id = R.id.avt_cp_cwl_cashbutton_hole;
      ImageView avtCpCwlCashbuttonHole = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpCwlCashbuttonHole == null) {
        break missingId;
      }

      id = R.id.avt_cp_cwl_cashbutton_verify_login;
      ImageView avtCpCwlCashbuttonVerifyLogin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpCwlCashbuttonVerifyLogin == null) {
        break missingId;
      }

      id = R.id.avt_cp_cwl_tv_coin;
      TextView avtCpCwlTvCoin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpCwlTvCoin == null) {
        break missingId;
      }

      id = R.id.avt_cp_cwl_tv_coin_inspection;
      TextView avtCpCwlTvCoinInspection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpCwlTvCoinInspection == null) {
        break missingId;
      }

      return new AvtcbLyCashbuttonWidgetBinding((FrameLayout) rootView, avtCpCwlCashbuttonCoin,
          avtCpCwlCashbuttonFrame, avtCpCwlCashbuttonHole, avtCpCwlCashbuttonVerifyLogin,
          avtCpCwlTvCoin, avtCpCwlTvCoinInspection);
    }
    // The id variable still holds the id whose lookup returned null, so the message names the
    // first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
