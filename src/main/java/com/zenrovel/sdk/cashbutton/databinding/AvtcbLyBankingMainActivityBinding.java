/*
 * Binds the transfer screen's header, product list and the maintenance popup's container, text and
 * close view to final fields on a FrameLayout root. Both inflate overloads end in bind, which
 * looks up the five ids in turn. Because bind alone calls the private constructor, it either
 * returns a binding with all five found or throws.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_banking_main_activity for the transfer screen: header, the products and the maintenance popup.
 */
public final class AvtcbLyBankingMainActivityBinding implements ViewBinding {
  /**
   * Typed as FrameLayout to match the cast in bind; callers get it from getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpBmaHeader;

  @NonNull
  public final ComplexListView avtCpBmaBankingItemList;

  @NonNull
  public final LinearLayout avtCpBmaLyInspectPopupContainer;

  @NonNull
  public final TextView avtCpBmaIvInspectText;

  @NonNull
  public final TextView avtCpBmaTvInspectClose;

  private AvtcbLyBankingMainActivityBinding(@NonNull FrameLayout rootView, @NonNull HeaderBaseView avtCpBmaHeader, @NonNull ComplexListView avtCpBmaBankingItemList, @NonNull LinearLayout avtCpBmaLyInspectPopupContainer, @NonNull TextView avtCpBmaIvInspectText, @NonNull TextView avtCpBmaTvInspectClose) {
    this.rootView = rootView;
    this.avtCpBmaHeader = avtCpBmaHeader;
    this.avtCpBmaBankingItemList = avtCpBmaBankingItemList;
    this.avtCpBmaLyInspectPopupContainer = avtCpBmaLyInspectPopupContainer;
    this.avtCpBmaIvInspectText = avtCpBmaIvInspectText;
    this.avtCpBmaTvInspectClose = avtCpBmaTvInspectClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyBankingMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes are not applied
    // as layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyBankingMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets the inflater derive layout parameters, while attachment is done
    // below so root remains this layout's own top view. attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.avtcb_ly_banking_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyBankingMainActivityBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so a break leaves the missing id in place. With header
    // and list found but the popup container absent, the message names
    // avt_cp_bma_ly_inspect_popup_container.
    int id;
    missingId: {
      id = R.id.avt_cp_bma_header;
      HeaderBaseView avtCpBmaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBmaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_bma_banking_item_list;
      ComplexListView avtCpBmaBankingItemList = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBmaBankingItemList == null) {
        break missingId;
      }

      id = R.id.avt_cp_bma_ly_inspect_popup_container;
      LinearLayout avtCpBmaLyInspectPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBmaLyInspectPopupContainer == null) {
        break missingId;
      }

      id = R.id.avt_cp_bma_iv_inspect_text;
      TextView avtCpBmaIvInspectText = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBmaIvInspectText == null) {
        break missingId;
      }

      id = R.id.avt_cp_bma_tv_inspect_close;
      TextView avtCpBmaTvInspectClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBmaTvInspectClose == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; the popup views were found
      // beneath it.
      return new AvtcbLyBankingMainActivityBinding((FrameLayout) rootView, avtCpBmaHeader, avtCpBmaBankingItemList, avtCpBmaLyInspectPopupContainer, avtCpBmaIvInspectText, avtCpBmaTvInspectClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
