/*
 * Binds the main presenter layout to four FrameLayouts: the page container, the banner ad layer,
 * the popup ad layer and the state container. inflate reads R.layout.ph_main_presenter and passes
 * its root to bind. bind looks up the four views in order and builds the binding only when all of
 * them exist and the root is a FrameLayout.
 */
package com.zenrovel.pointhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.pointhome.R;

/**
 * Holds the views of R.layout.ph_main_presenter: the page's container, and over it the banner and
 * popup ad layers and the state overlay.
 */
public final class PhMainPresenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerAdLayout;

  @NonNull
  public final FrameLayout pointHomeMainViewContainer;

  @NonNull
  public final FrameLayout popupAdLayout;

  @NonNull
  public final FrameLayout stateContainer;

  private PhMainPresenterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerAdLayout, @NonNull FrameLayout pointHomeMainViewContainer,
      @NonNull FrameLayout popupAdLayout, @NonNull FrameLayout stateContainer) {
    this.rootView = rootView;
    this.bannerAdLayout = bannerAdLayout;
    this.pointHomeMainViewContainer = pointHomeMainViewContainer;
    this.popupAdLayout = popupAdLayout;
    this.stateContainer = stateContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhMainPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind gets the layout root. It is added to parent only
    // for attachToParent true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.ph_main_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing view throws NullPointerException with its resource name.
   */
  @NonNull
  public static PhMainPresenterBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so a break leaves it at the first view that was not found.
    int id;
    missingId: {
      // The lookup order is banner, container, popup, state, and it decides which id is reported.
      // For example, with both the container and the state layer missing, the message names
      // point_home_main_view_container.
      id = R.id.banner_ad_layout;
      FrameLayout bannerAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdLayout == null) {
        break missingId;
      }
      id = R.id.point_home_main_view_container;
      FrameLayout pointHomeMainViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (pointHomeMainViewContainer == null) {
        break missingId;
      }
      id = R.id.popup_ad_layout;
      FrameLayout popupAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupAdLayout == null) {
        break missingId;
      }
      id = R.id.state_container;
      FrameLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }
      // The constructor runs only after all four lookups succeed. The cast fails unless the root
      // is a FrameLayout.
      return new PhMainPresenterBinding((FrameLayout) rootView, bannerAdLayout,
          pointHomeMainViewContainer, popupAdLayout, stateContainer);
    }
    // The message carries the full resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
