/*
 * Holds the banking product row's views as typed fields over one inflated tree: a nested content
 * container, an icon and two text views. inflate builds the tree, and bind checks that each
 * required view is there before storing it.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_list_row_banking_product for a transfer product: its icon, amount in won and price in cash.
 */
public final class AvtcbLyListRowBankingProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Separate from rootView even though both are LinearLayouts; bind finds it by its own id.
   */
  @NonNull
  public final LinearLayout avtCpLrbplWrapContent;

  @NonNull
  public final ImageView avtCpLrbplIvIcon;

  @NonNull
  public final TextView avtCpLrbplTvWon;

  @NonNull
  public final TextView avtCpLrbplTvCash;

  private AvtcbLyListRowBankingProductBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout avtCpLrbplWrapContent, @NonNull ImageView avtCpLrbplIvIcon, @NonNull TextView avtCpLrbplTvWon, @NonNull TextView avtCpLrbplTvCash) {
    this.rootView = rootView;
    this.avtCpLrbplWrapContent = avtCpLrbplWrapContent;
    this.avtCpLrbplIvIcon = avtCpLrbplIvIcon;
    this.avtCpLrbplTvWon = avtCpLrbplTvWon;
    this.avtCpLrbplTvCash = avtCpLrbplTvCash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyListRowBankingProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a free-standing row with no parent, so its root layout attributes are not applied as
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyListRowBankingProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing a container as parent with attachToParent false builds layout params for that
    // container without adding the row. This is the form to use when something else adds the row
    // later.
    View root = inflater.inflate(R.layout.avtcb_ly_list_row_banking_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyListRowBankingProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run container, icon, won, cash. The first null stops the search, and its id is the
      // one reported.
      id = R.id.avt_cp_lrbpl_wrap_content;
      LinearLayout avtCpLrbplWrapContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrbplWrapContent == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrbpl_iv_icon;
      ImageView avtCpLrbplIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrbplIvIcon == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrbpl_tv_won;
      TextView avtCpLrbplTvWon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrbplTvWon == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrbpl_tv_cash;
      TextView avtCpLrbplTvCash = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrbplTvCash == null) {
        break missingId;
      }

      // Every lookup passed, but rootView is cast only now, so a non-LinearLayout root still
      // throws ClassCastException even with all children present.
      return new AvtcbLyListRowBankingProductBinding((LinearLayout) rootView, avtCpLrbplWrapContent, avtCpLrbplIvIcon, avtCpLrbplTvWon, avtCpLrbplTvCash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
