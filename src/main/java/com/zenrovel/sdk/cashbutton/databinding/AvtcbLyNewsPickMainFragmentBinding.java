/*
 * Binds the news pick screen layout, whose FrameLayout root holds one ComplexListView. inflate
 * builds the layout and passes it to bind; bind finds the list by id and either returns the
 * binding or throws naming the missing id.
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
 * Views of R.layout.avtcb_ly_news_pick_main_fragment for the news picks: their list.
 */
public final class AvtcbLyNewsPickMainFragmentBinding implements ViewBinding {
  /**
   * Unlike the row bindings, this root is a FrameLayout, and getRoot returns that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComplexListView avtCpNpmfWrapList;

  private AvtcbLyNewsPickMainFragmentBinding(@NonNull FrameLayout rootView, @NonNull ComplexListView avtCpNpmfWrapList) {
    this.rootView = rootView;
    this.avtCpNpmfWrapList = avtCpNpmfWrapList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyNewsPickMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyNewsPickMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // addView below does any attaching; a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.avtcb_ly_news_pick_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyNewsPickMainFragmentBinding bind(@NonNull View rootView) {
    // With a single lookup, a break can only leave id at R.id.avt_cp_npmf_wrap_list.
    int id;
    missingId: {
      id = R.id.avt_cp_npmf_wrap_list;
      ComplexListView avtCpNpmfWrapList = ViewBindings.findChildViewById(rootView, id);
      if (avtCpNpmfWrapList == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a FrameLayout.
      return new AvtcbLyNewsPickMainFragmentBinding((FrameLayout) rootView, avtCpNpmfWrapList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
