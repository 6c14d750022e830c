/*
 * Binds the pick screen layout, giving its header and ComplexListView item list as typed fields
 * under a LinearLayout root. inflate creates the views and passes the new root to bind; bind finds
 * the header first and the list second, and builds the binding only when both exist.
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
 * Views of R.layout.avtcb_ly_pick_main_activity for the pick screen: header and the item list.
 */
public final class AvtcbLyPickMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpPkmaHeader;

  /**
   * Looked up second, so this id appears in the exception only when the header was found.
   */
  @NonNull
  public final ComplexListView avtCpPkmaPickItemList;

  private AvtcbLyPickMainActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpPkmaHeader, @NonNull ComplexListView avtCpPkmaPickItemList) {
    this.rootView = rootView;
    this.avtCpPkmaHeader = avtCpPkmaHeader;
    this.avtCpPkmaPickItemList = avtCpPkmaPickItemList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyPickMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyPickMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps one path: bind always receives the
    // layout's own root, whichever way it is attached.
    View root = inflater.inflate(R.layout.avtcb_ly_pick_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyPickMainActivityBinding bind(@NonNull View rootView) {
    // Example: if rootView holds the header but no avt_cp_pkma_pick_item_list, the second check
    // breaks out with id set to that list id, and the message reads "Missing required view with
    // ID: " followed by its resource name in package:id/entry form.
    int id;
    missingId: {
      id = R.id.avt_cp_pkma_header;
      HeaderBaseView avtCpPkmaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPkmaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_pkma_pick_item_list;
      ComplexListView avtCpPkmaPickItemList = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPkmaPickItemList == null) {
        break missingId;
      }

      return new AvtcbLyPickMainActivityBinding((LinearLayout) rootView, avtCpPkmaHeader, avtCpPkmaPickItemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
