/*
 * Wraps the feed filter layout, which is a single TextView root. bind rejects a null view and
 * casts the root, so any other view type throws ClassCastException.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

public final class BzViewFeedFilterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BzViewFeedFilterBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BzViewFeedFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewFeedFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the TextView itself, which bind requires.
    View root = inflater.inflate(R.layout.bz_view_feed_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewFeedFilterBinding bind(@NonNull View rootView) {
    // Without this check, the cast below would let a null root through and the binding would hold
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BzViewFeedFilterBinding((TextView) rootView);
  }
}
