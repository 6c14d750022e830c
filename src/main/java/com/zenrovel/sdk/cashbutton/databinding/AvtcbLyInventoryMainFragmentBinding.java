/*
 * Gives typed access to the inventory tab's header and list widgets inside one inflated tree.
 * inflate creates the tree, bind resolves both views, and getRoot returns the top view to the
 * caller.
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
 * Views of R.layout.avtcb_ly_inventory_main_fragment for the inventory tab: header and the item list.
 */
public final class AvtcbLyInventoryMainFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpImfHeader;

  @NonNull
  public final ComplexListView avtCpImfWrapList;

  /**
   * Only bind calls this, after both lookups returned non-null views, so the public fields are
   * never null.
   */
  private AvtcbLyInventoryMainFragmentBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpImfHeader, @NonNull ComplexListView avtCpImfWrapList) {
    this.rootView = rootView;
    this.avtCpImfHeader = avtCpImfHeader;
    this.avtCpImfWrapList = avtCpImfWrapList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyInventoryMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyInventoryMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When a parent is given but not attached to, the inflater still builds the root's layout
    // params for that parent's type. With a null parent, the root's layout attributes get no
    // params.
    View root = inflater.inflate(R.layout.avtcb_ly_inventory_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyInventoryMainFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avt_cp_imf_header;
      // findChildViewById is generic, so its result is cast to HeaderBaseView on assignment. A
      // view with this id but another class throws ClassCastException instead of reaching the null
      // check.
      HeaderBaseView avtCpImfHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpImfHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_imf_wrap_list;
      ComplexListView avtCpImfWrapList = ViewBindings.findChildViewById(rootView, id);
      if (avtCpImfWrapList == null) {
        break missingId;
      }

      return new AvtcbLyInventoryMainFragmentBinding((LinearLayout) rootView, avtCpImfHeader, avtCpImfWrapList);
    }
    // Example: the header is found but the list lookup returns null, so break lands here with id
    // holding the list id, and that id's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
