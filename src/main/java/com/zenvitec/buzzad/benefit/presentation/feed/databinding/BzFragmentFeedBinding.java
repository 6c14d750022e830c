/*
 * Binds the main feed layout. It covers the header and overlay banner ad views, the app bar with
 * its two header rows, a notification area, the tab layout and view pager, an opt-in button view
 * and a padding view. inflate inflates the layout and delegates to bind, which resolves eleven
 * children by id in a fixed order and builds the binding only if all are found. The first missing
 * id stops the lookup and is reported by name in a NullPointerException. The root is cast to
 * ConstraintLayout and returned by getRoot.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdView;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButton;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class BzFragmentFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bannerLayoutOverlay;

  @NonNull
  public final FeedBannerAdView bannerViewHeader;

  @NonNull
  public final FeedBannerAdView bannerViewOverlay;

  @NonNull
  public final AppBarLayout feedAppBarLayout;

  @NonNull
  public final RelativeLayout feedFirstHeaderLayout;

  @NonNull
  public final FrameLayout feedNotificationLayout;

  @NonNull
  public final RelativeLayout feedSecondHeaderLayout;

  @NonNull
  public final TabLayout feedTabLayout;

  @NonNull
  public final FeedViewPager feedViewPager;

  @NonNull
  public final OptInAndShowPopButton optInAndShowPopButton;

  /**
   * Typed as plain View, so bind accepts any view class found under this id.
   */
  @NonNull
  public final View paddingView;

  private BzFragmentFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bannerLayoutOverlay, @NonNull FeedBannerAdView bannerViewHeader,
      @NonNull FeedBannerAdView bannerViewOverlay, @NonNull AppBarLayout feedAppBarLayout,
      @NonNull RelativeLayout feedFirstHeaderLayout,
      @NonNull FrameLayout feedNotificationLayout,
      @NonNull RelativeLayout feedSecondHeaderLayout, @NonNull TabLayout feedTabLayout,
      @NonNull FeedViewPager feedViewPager, @NonNull OptInAndShowPopButton optInAndShowPopButton,
      @NonNull View paddingView) {
    this.rootView = rootView;
    this.bannerLayoutOverlay = bannerLayoutOverlay;
    this.bannerViewHeader = bannerViewHeader;
    this.bannerViewOverlay = bannerViewOverlay;
    this.feedAppBarLayout = feedAppBarLayout;
    this.feedFirstHeaderLayout = feedFirstHeaderLayout;
    this.feedNotificationLayout = feedNotificationLayout;
    this.feedSecondHeaderLayout = feedSecondHeaderLayout;
    this.feedTabLayout = feedTabLayout;
    this.feedViewPager = feedViewPager;
    this.optInAndShowPopButton = optInAndShowPopButton;
    this.paddingView = paddingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzFragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzFragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. With attachToRoot false, the inflater
    // returns the layout root itself, which bind needs.
    View root = inflater.inflate(R.layout.bz_fragment_feed, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pass a parent
    // whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzFragmentFeedBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.bannerLayoutOverlay;
      CardView bannerLayoutOverlay = rootView.findViewById(id);
      if (bannerLayoutOverlay == null) {
        break missingId;
      }

      id = R.id.bannerViewHeader;
      FeedBannerAdView bannerViewHeader = rootView.findViewById(id);
      if (bannerViewHeader == null) {
        break missingId;
      }

      id = R.id.bannerViewOverlay;
      FeedBannerAdView bannerViewOverlay = rootView.findViewById(id);
      if (bannerViewOverlay == null) {
        break missingId;
      }

      id = R.id.feedAppBarLayout;
      AppBarLayout feedAppBarLayout = rootView.findViewById(id);
      if (feedAppBarLayout == null) {
        break missingId;
      }

      id = R.id.feedFirstHeaderLayout;
      RelativeLayout feedFirstHeaderLayout = rootView.findViewById(id);
      if (feedFirstHeaderLayout == null) {
        break missingId;
      }

      id = R.id.feedNotificationLayout;
      FrameLayout feedNotificationLayout = rootView.findViewById(id);
      if (feedNotificationLayout == null) {
        break missingId;
      }

      id = R.id.feedSecondHeaderLayout;
      RelativeLayout feedSecondHeaderLayout = rootView.findViewById(id);
      if (feedSecondHeaderLayout == null) {
        break missingId;
      }

      id = R.id.feedTabLayout;
      TabLayout feedTabLayout = rootView.findViewById(id);
      if (feedTabLayout == null) {
        break missingId;
      }

      id = R.id.feedViewPager;
      FeedViewPager feedViewPager = rootView.findViewById(id);
      if (feedViewPager == null) {
        break missingId;
      }

      id = R.id.optInAndShowPopButton;
      OptInAndShowPopButton optInAndShowPopButton = rootView.findViewById(id);
      if (optInAndShowPopButton == null) {
        break missingId;
      }

      id = R.id.paddingView;
      // This is the last check, so reaching the return below means all eleven lookups succeeded.
      View paddingView = rootView.findViewById(id);
      if (paddingView == null) {
        break missingId;
      }

      // Argument order matters beyond types. bannerViewHeader and bannerViewOverlay are both
      // FeedBannerAdView, and the two header layouts are both RelativeLayout, so swapping either
      // pair would compile but bind the wrong views.
      return new BzFragmentFeedBinding((ConstraintLayout) rootView, bannerLayoutOverlay,
          bannerViewHeader, bannerViewOverlay, feedAppBarLayout, feedFirstHeaderLayout,
          feedNotificationLayout, feedSecondHeaderLayout, feedTabLayout, feedViewPager,
          optInAndShowPopButton, paddingView);
    }
    // For example, if feedTabLayout is absent, the seven earlier lookups succeed, id is
    // R.id.feedTabLayout, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
