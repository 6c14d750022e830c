/*
 * Binds the cash use tab's layout to typed fields for its header and for a GridLayout of tiles.
 * Both inflate overloads inflate the layout and pass it to bind. bind finds the header and then
 * the grid by id, returns the binding when both exist and otherwise throws. getRoot returns the
 * LinearLayout root.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_use_cash_main_fragment for the use tab: header and one tile per way to use cash.
 */
public final class AvtcbLyUseCashMainFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpUcmfHeader;

  /**
   * A GridLayout, so tiles are placed in its rows and columns as direct children.
   */
  @NonNull
  public final GridLayout avtCpUcmfLyGrid;

  private AvtcbLyUseCashMainFragmentBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpUcmfHeader, @NonNull GridLayout avtCpUcmfLyGrid) {
    this.rootView = rootView;
    this.avtCpUcmfHeader = avtCpUcmfHeader;
    this.avtCpUcmfLyGrid = avtCpUcmfLyGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyUseCashMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds the root to its own hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyUseCashMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters here; it is added to only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_use_cash_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyUseCashMainFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets both lookups share one error path.
    missingId: {
      id = R.id.avt_cp_ucmf_header;
      HeaderBaseView avtCpUcmfHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpUcmfHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_ucmf_ly_grid;
      // Checked after the header, so with both children missing the message names the header.
      GridLayout avtCpUcmfLyGrid = ViewBindings.findChildViewById(rootView, id);
      if (avtCpUcmfLyGrid == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException at this cast.
      return new AvtcbLyUseCashMainFragmentBinding((LinearLayout) rootView, avtCpUcmfHeader, avtCpUcmfLyGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
