/*
 * Binds the dashboard content layout. inflate reads R.layout.ph_dashboard_content_view and passes
 * its root to bind, which finds the background layer and the content container by id. A binding is
 * built only when both views exist and the root is a CoordinatorLayout.
 */
package com.zenrovel.pointhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.pointhome.R;

/**
 * Holds the views of R.layout.ph_dashboard_content_view: the dimming layer and the sheet that the
 * dashboard page goes into, under a CoordinatorLayout root.
 */
public final class PhDashboardContentViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View phBackgroundLayer;

  @NonNull
  public final RelativeLayout phContentContainer;

  private PhDashboardContentViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View phBackgroundLayer, @NonNull RelativeLayout phContentContainer) {
    this.rootView = rootView;
    this.phBackgroundLayer = phBackgroundLayer;
    this.phContentContainer = phContentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhDashboardContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind receives the layout root. It is attached only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ph_dashboard_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing view throws NullPointerException with its resource name.
   */
  @NonNull
  public static PhDashboardContentViewBinding bind(@NonNull View rootView) {
    // Nested checks take the place of a labelled block. id moves to the next view only after the
    // previous one is found, so when either lookup fails, id names the view that is missing.
    int id = R.id.ph_background_layer;
    View phBackgroundLayer = ViewBindings.findChildViewById(rootView, id);
    if (phBackgroundLayer != null) {
      id = R.id.ph_content_container;
      RelativeLayout phContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (phContentContainer != null) {
        return new PhDashboardContentViewBinding((CoordinatorLayout) rootView, phBackgroundLayer,
            phContentContainer);
      }
    }
    // Both failed lookups end here. For example, a missing ph_content_container produces a message
    // ending in "id/ph_content_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
