/*
 * Binds the bottom sheet fragment layout, holding its banner ad view and the frame that hosts a
 * fragment. inflate inflates the layout and calls bind, which finds both children by id. bind
 * throws a NullPointerException naming the first child that is missing, and it casts the root to
 * ConstraintLayout for getRoot.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdView;

public final class BzFragmentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FeedBannerAdView feedBannerAdView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private BzFragmentBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull FeedBannerAdView feedBannerAdView, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.feedBannerAdView = feedBannerAdView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below when requested, and in
    // that case the parent must not be null.
    View root = inflater.inflate(R.layout.bz_fragment_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzFragmentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // feedBannerAdView is checked before fragmentContainer, so if both are missing, the error
    // names feedBannerAdView.
    missingId: {
      id = R.id.feedBannerAdView;
      FeedBannerAdView feedBannerAdView = rootView.findViewById(id);
      if (feedBannerAdView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new BzFragmentBottomSheetBinding((ConstraintLayout) rootView, feedBannerAdView,
          fragmentContainer);
    }
    // id still holds the failed lookup, so the message reports that view's resource name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
