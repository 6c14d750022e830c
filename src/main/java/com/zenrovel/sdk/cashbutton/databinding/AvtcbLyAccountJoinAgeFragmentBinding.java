/*
 * Holds the views of the birth year sign-up layout. inflate inflates the layout without attaching
 * it, adds it to parent when asked, then hands the root to bind. bind looks up every required id
 * in field order and either builds the binding or throws. The bound root must be a LinearLayout.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_account_join_age_fragment for the sign-up's birth year step: year, its range, underline and next.
 */
public final class AvtcbLyAccountJoinAgeFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avtCpAjafIvActionBack;

  @NonNull
  public final EditText avtCpAjafEtAge;

  @NonNull
  public final View avtCpAjafLineVerify;

  @NonNull
  public final TextView avtCpAjafTvAgeRange;

  @NonNull
  public final Button avtCpAjafButtonNext;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private AvtcbLyAccountJoinAgeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avtCpAjafIvActionBack, @NonNull EditText avtCpAjafEtAge, @NonNull View avtCpAjafLineVerify, @NonNull TextView avtCpAjafTvAgeRange, @NonNull Button avtCpAjafButtonNext) {
    this.rootView = rootView;
    this.avtCpAjafIvActionBack = avtCpAjafIvActionBack;
    this.avtCpAjafEtAge = avtCpAjafEtAge;
    this.avtCpAjafLineVerify = avtCpAjafLineVerify;
    this.avtCpAjafTvAgeRange = avtCpAjafTvAgeRange;
    this.avtCpAjafButtonNext = avtCpAjafButtonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountJoinAgeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes of the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountJoinAgeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.avtcb_ly_account_join_age_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountJoinAgeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so a break leaves it naming the first missing view; e.g. if
    // the age field is absent, the exception names avt_cp_ajaf_et_age and the later ids are never
    // checked.
    missingId: {
      id = R.id.avt_cp_ajaf_iv_action_back;
      ImageView avtCpAjafIvActionBack = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjafIvActionBack == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajaf_et_age;
      EditText avtCpAjafEtAge = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjafEtAge == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajaf_line_verify;
      View avtCpAjafLineVerify = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjafLineVerify == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajaf_tv_age_range;
      TextView avtCpAjafTvAgeRange = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjafTvAgeRange == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajaf_button_next;
      Button avtCpAjafButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjafButtonNext == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new AvtcbLyAccountJoinAgeFragmentBinding((LinearLayout) rootView, avtCpAjafIvActionBack, avtCpAjafEtAge, avtCpAjafLineVerify, avtCpAjafTvAgeRange, avtCpAjafButtonNext);
    }
    // getResourceName gives the full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
