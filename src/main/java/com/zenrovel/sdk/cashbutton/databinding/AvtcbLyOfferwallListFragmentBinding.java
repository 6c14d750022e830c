/*
 * Wraps the offerwall list fragment layout, whose FrameLayout root holds a single ComplexListView.
 * inflate creates the tree and hands the root to bind, which finds the list or throws.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView;

/**
 * Views of R.layout.avtcb_ly_offerwall_list_fragment for one offerwall section's list.
 */
public final class AvtcbLyOfferwallListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComplexListView avtCpOlfWrapList;

  private AvtcbLyOfferwallListFragmentBinding(@NonNull FrameLayout rootView, @NonNull ComplexListView avtCpOlfWrapList) {
    this.rootView = rootView;
    this.avtCpOlfWrapList = avtCpOlfWrapList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyOfferwallListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyOfferwallListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root returned by the inflater is bound, not parent, so getRoot is this layout's
    // FrameLayout even when it was attached to a parent.
    View root = inflater.inflate(R.layout.avtcb_ly_offerwall_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyOfferwallListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, a failed lookup here is the only way the block is left by break,
      // so the exception can only name avt_cp_olf_wrap_list.
      id = R.id.avt_cp_olf_wrap_list;
      ComplexListView avtCpOlfWrapList = ViewBindings.findChildViewById(rootView, id);
      if (avtCpOlfWrapList == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after the lookup succeeds; a root of another type throws
      // ClassCastException rather than the missing-view NullPointerException.
      return new AvtcbLyOfferwallListFragmentBinding((FrameLayout) rootView, avtCpOlfWrapList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
