/*
 * Binds the views of the exit interstitial bottom sheet layout to typed fields. inflate creates
 * the layout and hands its root to bind. bind looks up each child by id in a fixed order and
 * builds the binding only when the lookups pass. If a required view is absent, bind stops at the
 * first missing id and throws a NullPointerException naming that resource. The root is cast to
 * ConstraintLayout and returned by getRoot. The fields are final, so a binding keeps referring to
 * the views found when it was made.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView;
import com.zenvitec.buzzad.benefit.presentation.media.TickerView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;

public final class BzFeedExitInterstitialBottomsheetBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adProfileView;

  @NonNull
  public final DefaultCtaView ctaView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final CardView mediaViewCardView;

  @NonNull
  public final FrameLayout mediaViewContainer;

  @NonNull
  public final FrameLayout mediaViewContainerHolder;

  @NonNull
  public final LinearLayout mediaViewContainerWrapper;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final LinearLayout sponsoredLayout;

  @NonNull
  public final TickerView tickerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so a binding can only come from bind, which performs the view lookups before calling
   * this.
   */
  private BzFeedExitInterstitialBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adProfileView, @NonNull DefaultCtaView ctaView,
      @NonNull TextView descriptionTextView, @NonNull ImageView iconView,
      @NonNull CardView mediaViewCardView, @NonNull FrameLayout mediaViewContainer,
      @NonNull FrameLayout mediaViewContainerHolder,
      @NonNull LinearLayout mediaViewContainerWrapper, @NonNull NativeAdView nativeAdView,
      @NonNull LinearLayout sponsoredLayout, @NonNull TickerView tickerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.adProfileView = adProfileView;
    this.ctaView = ctaView;
    this.descriptionTextView = descriptionTextView;
    this.iconView = iconView;
    this.mediaViewCardView = mediaViewCardView;
    this.mediaViewContainer = mediaViewContainer;
    this.mediaViewContainerHolder = mediaViewContainerHolder;
    this.mediaViewContainerWrapper = mediaViewContainerWrapper;
    this.nativeAdView = nativeAdView;
    this.sponsoredLayout = sponsoredLayout;
    this.tickerView = tickerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzFeedExitInterstitialBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzFeedExitInterstitialBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so LayoutInflater can create layout params
    // suited to the parent but leaves attaching to the next step. Passing true here would attach
    // the view and return the parent instead of the inflated root, which bind could not use.
    View root = inflater.inflate(R.layout.bz_feed_exit_interstitial_bottomsheet, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzFeedExitInterstitialBottomsheetBinding bind(@NonNull View rootView) {
    // Always holds the last id tried, so after a break it identifies the view that was not found.
    int id;
    // The labelled block gives every failed lookup one shared exit: break skips the return and
    // falls through to the error code after the block. For example, if iconView is absent, the
    // four earlier lookups succeed, id is R.id.iconView, and the exception message ends with that
    // view's resource name.
    missingId: {
      id = R.id.adProfileView;
      LinearLayout adProfileView = rootView.findViewById(id);
      if (adProfileView == null) {
        break missingId;
      }

      id = R.id.ctaView;
      DefaultCtaView ctaView = rootView.findViewById(id);
      if (ctaView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.mediaViewCardView;
      CardView mediaViewCardView = rootView.findViewById(id);
      if (mediaViewCardView == null) {
        break missingId;
      }

      id = R.id.mediaViewContainer;
      FrameLayout mediaViewContainer = rootView.findViewById(id);
      if (mediaViewContainer == null) {
        break missingId;
      }

      id = R.id.mediaViewContainerHolder;
      FrameLayout mediaViewContainerHolder = rootView.findViewById(id);
      if (mediaViewContainerHolder == null) {
        break missingId;
      }

      LinearLayout mediaViewContainerWrapper = rootView.findViewById(R.id.mediaViewContainerWrapper);

      id = R.id.nativeAdView;
      NativeAdView nativeAdView = rootView.findViewById(id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.sponsoredLayout;
      LinearLayout sponsoredLayout = rootView.findViewById(id);
      if (sponsoredLayout == null) {
        break missingId;
      }

      id = R.id.tickerView;
      TickerView tickerView = rootView.findViewById(id);
      if (tickerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new BzFeedExitInterstitialBottomsheetBinding((ConstraintLayout) rootView, adProfileView,
          ctaView, descriptionTextView, iconView, mediaViewCardView, mediaViewContainer,
          mediaViewContainerHolder, mediaViewContainerWrapper, nativeAdView, sponsoredLayout,
          tickerView, titleTextView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
