/*
 * Wraps the shared list layout's header and list in final fields, resolved once. Both inflate
 * overloads feed bind, the only caller of the private constructor, so a binding exists only when
 * both views are found under a LinearLayout root.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_common_list_activity for a list screen: header and the list.
 */
public final class AvtcbLyCommonListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpClaHeader;

  @NonNull
  public final ComplexListView avtCpClaList;

  private AvtcbLyCommonListActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpClaHeader, @NonNull ComplexListView avtCpClaList) {
    this.rootView = rootView;
    this.avtCpClaHeader = avtCpClaHeader;
    this.avtCpClaList = avtCpClaList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyCommonListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyCommonListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done by hand after inflation so root is the layout's own top view; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_common_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyCommonListActivityBinding bind(@NonNull View rootView) {
    // The header is checked before the list, so if both are absent the message names
    // avt_cp_cla_header, the id left in id at the break.
    int id;
    missingId: {
      id = R.id.avt_cp_cla_header;
      HeaderBaseView avtCpClaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpClaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_cla_list;
      ComplexListView avtCpClaList = ViewBindings.findChildViewById(rootView, id);
      if (avtCpClaList == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root element is not a LinearLayout.
      return new AvtcbLyCommonListActivityBinding((LinearLayout) rootView, avtCpClaHeader, avtCpClaList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
