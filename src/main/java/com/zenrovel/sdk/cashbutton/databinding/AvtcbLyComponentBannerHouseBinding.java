/*
 * Holds the house banner layout's single image as a final field on a FrameLayout root, looked up
 * once. Both inflate overloads end in bind, which throws if that image is absent.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_component_banner_house: the house banner image.
 */
public final class AvtcbLyComponentBannerHouseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avtCpCbhlHouseBanner;

  private AvtcbLyComponentBannerHouseBinding(@NonNull FrameLayout rootView, @NonNull ImageView avtCpCbhlHouseBanner) {
    this.rootView = rootView;
    this.avtCpCbhlHouseBanner = avtCpCbhlHouseBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentBannerHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the XML root's layout_ attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentBannerHouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done after inflation so root is this layout's top view; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_component_banner_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyComponentBannerHouseBinding bind(@NonNull View rootView) {
    // With one lookup, id is set only once, so the only possible failure message names
    // avt_cp_cbhl_house_banner.
    int id;
    missingId: {
      id = R.id.avt_cp_cbhl_house_banner;
      ImageView avtCpCbhlHouseBanner = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbhlHouseBanner == null) {
        break missingId;
      }

      // The root element must be a FrameLayout, or this cast throws ClassCastException.
      return new AvtcbLyComponentBannerHouseBinding((FrameLayout) rootView, avtCpCbhlHouseBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
