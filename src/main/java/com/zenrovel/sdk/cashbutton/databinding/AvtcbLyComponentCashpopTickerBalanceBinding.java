/*
 * Resolves the balance component's wrapper, icon, ticker text and dot view once and exposes them
 * as final fields on a FrameLayout root. Both inflate overloads end in bind, which checks the four
 * ids in order. bind alone calls the private constructor, so any returned binding holds all four.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.ticker.TickerView;

/**
 * Views of R.layout.avtcb_ly_component_cashpop_ticker_balance: the toolbar balance with its icon and "new" dot.
 */
public final class AvtcbLyComponentCashpopTickerBalanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The wrapper is found beneath the root, a separate view from the FrameLayout that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout avtCpCctblCashpopLyToolbarBalance;

  @NonNull
  public final ImageView avtCpCctblCashpopIvToolbarBalanceIcon;

  /**
   * Typed TickerView, so the view with this id must be that class or a subclass, or bind's
   * assignment throws ClassCastException.
   */
  @NonNull
  public final TickerView avtCpCctblCashpopTvToolbarBalance;

  /**
   * Declared as plain View, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View avtCpCctblCashpopVwBalanceDot;

  private AvtcbLyComponentCashpopTickerBalanceBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout avtCpCctblCashpopLyToolbarBalance, @NonNull ImageView avtCpCctblCashpopIvToolbarBalanceIcon, @NonNull TickerView avtCpCctblCashpopTvToolbarBalance, @NonNull View avtCpCctblCashpopVwBalanceDot) {
    this.rootView = rootView;
    this.avtCpCctblCashpopLyToolbarBalance = avtCpCctblCashpopLyToolbarBalance;
    this.avtCpCctblCashpopIvToolbarBalanceIcon = avtCpCctblCashpopIvToolbarBalanceIcon;
    this.avtCpCctblCashpopTvToolbarBalance = avtCpCctblCashpopTvToolbarBalance;
    this.avtCpCctblCashpopVwBalanceDot = avtCpCctblCashpopVwBalanceDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentCashpopTickerBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the XML root's layout_ attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentCashpopTickerBalanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only; attachment follows so root stays this layout's
    // top view. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.avtcb_ly_component_cashpop_ticker_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyComponentCashpopTickerBalanceBinding bind(@NonNull View rootView) {
    // Each step sets id first, so a break leaves the failing id behind. With the wrapper and icon
    // found but the ticker missing, the message names avt_cp_cctbl_cashpop_tv_toolbar_balance.
    int id;
    missingId: {
      id = R.id.avt_cp_cctbl_cashpop_ly_toolbar_balance;
      LinearLayout avtCpCctblCashpopLyToolbarBalance = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCctblCashpopLyToolbarBalance == null) {
        break missingId;
      }

      id = R.id.avt_cp_cctbl_cashpop_iv_toolbar_balance_icon;
      ImageView avtCpCctblCashpopIvToolbarBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCctblCashpopIvToolbarBalanceIcon == null) {
        break missingId;
      }

      id = R.id.avt_cp_cctbl_cashpop_tv_toolbar_balance;
      TickerView avtCpCctblCashpopTvToolbarBalance = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCctblCashpopTvToolbarBalance == null) {
        break missingId;
      }

      id = R.id.avt_cp_cctbl_cashpop_vw_balance_dot;
      View avtCpCctblCashpopVwBalanceDot = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCctblCashpopVwBalanceDot == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a FrameLayout for the cast.
      return new AvtcbLyComponentCashpopTickerBalanceBinding((FrameLayout) rootView, avtCpCctblCashpopLyToolbarBalance, avtCpCctblCashpopIvToolbarBalanceIcon, avtCpCctblCashpopTvToolbarBalance, avtCpCctblCashpopVwBalanceDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
