/*
 * Binds the two required children of the roulette list screen's layout to typed fields. Both
 * inflate overloads end in bind, which looks up the header and then the list by id under the given
 * root and builds the binding only when both are found. The root view itself is kept apart and
 * handed out by getRoot.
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
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_roulette_list_activity for the roulette screen: header and the roulette list.
 */
public final class AvtcbLyRouletteListActivityBinding implements ViewBinding {
  /**
   * The inflated root, which bind casts to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpRlaHeader;

  @NonNull
  public final ComplexListView avtCpRlaRouletteList;

  /**
   * Private, so instances come only from bind, after both children were found.
   */
  private AvtcbLyRouletteListActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpRlaHeader, @NonNull ComplexListView avtCpRlaRouletteList) {
    this.rootView = rootView;
    this.avtCpRlaHeader = avtCpRlaHeader;
    this.avtCpRlaRouletteList = avtCpRlaRouletteList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyRouletteListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyRouletteListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so parent still supplies
    // layout parameters; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_roulette_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookup runs whether the view came from inflate or from a layout the caller already
    // has.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyRouletteListActivityBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break it names the child that was not found.
    int id;
    // Each failed lookup breaks out of this block to the error path below.
    missingId: {
      id = R.id.avt_cp_rla_header;
      HeaderBaseView avtCpRlaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpRlaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_rla_roulette_list;
      ComplexListView avtCpRlaRouletteList = ViewBindings.findChildViewById(rootView, id);
      if (avtCpRlaRouletteList == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root throws ClassCastException here.
      return new AvtcbLyRouletteListActivityBinding((LinearLayout) rootView, avtCpRlaHeader, avtCpRlaRouletteList);
    }
    // getResourceName gives the "package:id/name" form, for example the list's name when the
    // header was found and the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
