/*
 * Binds the rectangular banner ad layout, whose FrameLayout root is exposed both through getRoot
 * and through the containerView field. bind looks up the call-to-action view, the icon, the media
 * card, the description and title texts, and the title row, in that order. It throws a
 * NullPointerException naming the first missing id. inflate inflates the layout and hands its root
 * to bind.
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
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzresource.ZenvitecCtaView;

public final class BzViewFeedAdnBannerRectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final ZenvitecCtaView ctaView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final CardView mediaViewContainer;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * bind passes the same object as rootView and containerView, so both fields refer to one view.
   */
  private BzViewFeedAdnBannerRectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerView, @NonNull ZenvitecCtaView ctaView,
      @NonNull ImageView imageIcon, @NonNull CardView mediaViewContainer,
      @NonNull TextView textDescription, @NonNull TextView textTitle,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.ctaView = ctaView;
    this.imageIcon = imageIcon;
    this.mediaViewContainer = mediaViewContainer;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzViewFeedAdnBannerRectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewFeedAdnBannerRectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachment is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.bz_view_feed_adn_banner_rect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewFeedAdnBannerRectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the container view
      FrameLayout containerView = (FrameLayout) rootView;

      // The cast to FrameLayout runs before any lookup, so a root of another type throws
      // ClassCastException before any missing-view check.
      id = R.id.ctaView;
      ZenvitecCtaView ctaView = rootView.findViewById(id);
      if (ctaView == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = rootView.findViewById(id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.mediaViewContainer;
      CardView mediaViewContainer = rootView.findViewById(id);
      if (mediaViewContainer == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = rootView.findViewById(id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root is passed twice, as rootView and as
      // containerView.
      return new BzViewFeedAdnBannerRectBinding((FrameLayout) rootView, containerView, ctaView,
          imageIcon, mediaViewContainer, textDescription, textTitle, titleLayout);
    }
    // For example, if textTitle is missing, id is R.id.textTitle, and its resource name appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
