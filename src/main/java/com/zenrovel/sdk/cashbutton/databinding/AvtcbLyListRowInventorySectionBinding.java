/*
 * Wraps an inventory section row: one inflated tree whose divider and name text are found by id
 * and stored as typed fields. inflate leads to bind, and bind leads to the private constructor.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_list_row_inventory_section for an inventory section's name over its divider.
 */
public final class AvtcbLyListRowInventorySectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under this id is accepted; only its absence makes bind
   * fail.
   */
  @NonNull
  public final View avtCpLrislViewLine;

  @NonNull
  public final TextView avtCpLrislTvName;

  private AvtcbLyListRowInventorySectionBinding(@NonNull LinearLayout rootView, @NonNull View avtCpLrislViewLine, @NonNull TextView avtCpLrislTvName) {
    this.rootView = rootView;
    this.avtCpLrislViewLine = avtCpLrislViewLine;
    this.avtCpLrislTvName = avtCpLrislTvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyListRowInventorySectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a row that has no parent and is not attached, so its root layout attributes are not
    // applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyListRowInventorySectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached during inflation so the root, not parent, reaches bind. attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.avtcb_ly_list_row_inventory_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyListRowInventorySectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is checked first, so when both views are missing the message names the divider
      // id.
      id = R.id.avt_cp_lrisl_view_line;
      View avtCpLrislViewLine = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrislViewLine == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrisl_tv_name;
      TextView avtCpLrislTvName = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrislTvName == null) {
        break missingId;
      }

      return new AvtcbLyListRowInventorySectionBinding((LinearLayout) rootView, avtCpLrislViewLine, avtCpLrislTvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
