/*
 * Binds the terms list screen's layout to typed fields for its header and for the LinearLayout
 * that holds the list rows. Both inflate overloads inflate the layout and pass the result to bind.
 * bind looks the two children up by id in a fixed order, header first, and throws on the first one
 * that is missing. The root is kept private and returned by getRoot.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_terms_list_activity for the terms list: header and one row per terms page.
 */
public final class AvtcbLyTermsListActivityBinding implements ViewBinding {
  /**
   * The inflated root; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpTlaHeader;

  /**
   * A plain LinearLayout, so list rows are added to it as child views rather than through an
   * adapter.
   */
  @NonNull
  public final LinearLayout avtCpTlaLyList;

  private AvtcbLyTermsListActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpTlaHeader, @NonNull LinearLayout avtCpTlaLyList) {
    this.rootView = rootView;
    this.avtCpTlaHeader = avtCpTlaHeader;
    this.avtCpTlaLyList = avtCpTlaLyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyTermsListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyTermsListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_terms_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyTermsListActivityBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so that the failure message below names it.
    int id;
    missingId: {
      id = R.id.avt_cp_tla_header;
      HeaderBaseView avtCpTlaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpTlaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_tla_ly_list;
      LinearLayout avtCpTlaLyList = ViewBindings.findChildViewById(rootView, id);
      if (avtCpTlaLyList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new AvtcbLyTermsListActivityBinding((LinearLayout) rootView, avtCpTlaHeader, avtCpTlaLyList);
    }
    // Reached only by a break, with id set to the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
