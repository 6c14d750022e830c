/*
 * Binds the main container layout to its three children: a FrameLayout content area, a
 * LinearBannerView and a BottomTabMenuView. The two custom views are looked up and typed like the
 * platform ones, so bind fails the same way if either is absent. inflate leaves attaching to
 * addView and hands the root to bind, which builds the object only after all three lookups
 * succeed.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView;
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.BottomTabMenuView;

/**
 * Views of R.layout.avtcb_ly_main_container_activity for the SDK home: the tab's content, a banner and the bottom tab menu.
 */
public final class AvtcbLyMainContainerActivityBinding implements ViewBinding {
  /**
   * LinearLayout root; getRoot returns this exact type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain FrameLayout slot inside the root, typed so callers can use it as a container directly.
   */
  @NonNull
  public final FrameLayout avtCpMcaLyContentView;

  @NonNull
  public final LinearBannerView avtCpMcaLinearBanner;

  @NonNull
  public final BottomTabMenuView avtCpMcaBottomTabMenuView;

  /**
   * Called only from bind, with views that were all found.
   */
  private AvtcbLyMainContainerActivityBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout avtCpMcaLyContentView, @NonNull LinearBannerView avtCpMcaLinearBanner, @NonNull BottomTabMenuView avtCpMcaBottomTabMenuView) {
    this.rootView = rootView;
    this.avtCpMcaLyContentView = avtCpMcaLyContentView;
    this.avtCpMcaLinearBanner = avtCpMcaLinearBanner;
    this.avtCpMcaBottomTabMenuView = avtCpMcaBottomTabMenuView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyMainContainerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the layout is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyMainContainerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives layout params only; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.avtcb_ly_main_container_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyMainContainerActivityBinding bind(@NonNull View rootView) {
    // Holds the last id tried; for example, with the content view and banner found but no
    // R.id.avt_cp_mca_bottom_tab_menu_view, the message names that id.
    int id;
    missingId: {
      id = R.id.avt_cp_mca_ly_content_view;
      FrameLayout avtCpMcaLyContentView = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMcaLyContentView == null) {
        break missingId;
      }

      id = R.id.avt_cp_mca_linear_banner;
      LinearBannerView avtCpMcaLinearBanner = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMcaLinearBanner == null) {
        break missingId;
      }

      id = R.id.avt_cp_mca_bottom_tab_menu_view;
      BottomTabMenuView avtCpMcaBottomTabMenuView = ViewBindings.findChildViewById(rootView, id);
      if (avtCpMcaBottomTabMenuView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new AvtcbLyMainContainerActivityBinding((LinearLayout) rootView, avtCpMcaLyContentView, avtCpMcaLinearBanner, avtCpMcaBottomTabMenuView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
