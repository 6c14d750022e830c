/*
 * Gives the native ad layout's NativeAdView container as a final field on a FrameLayout root,
 * found once. Both inflate overloads end in bind, which throws if the container is missing.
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
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;

/**
 * Views of R.layout.avtcb_ly_component_banner_native_ad: the native ad container, whose avt_cp_cbnl_* children ZenviTecBenefitHelper.viewBind fills.
 */
public final class AvtcbLyComponentBannerNativeAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the container is bound here; the views inside it are not fields of this binding.
   */
  @NonNull
  public final NativeAdView avtCpCbnaLyNative;

  private AvtcbLyComponentBannerNativeAdBinding(@NonNull FrameLayout rootView, @NonNull NativeAdView avtCpCbnaLyNative) {
    this.rootView = rootView;
    this.avtCpCbnaLyNative = avtCpCbnaLyNative;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentBannerNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with a null parent leaves the XML root's layout_ attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentBannerNativeAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only informs layout parameters. Attachment follows, so root is this layout's top
    // view, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_component_banner_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyComponentBannerNativeAdBinding bind(@NonNull View rootView) {
    // There is a single lookup, so the message can only name avt_cp_cbna_ly_native. A view of
    // another class under that id fails the assignment with ClassCastException.
    int id;
    missingId: {
      id = R.id.avt_cp_cbna_ly_native;
      NativeAdView avtCpCbnaLyNative = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbnaLyNative == null) {
        break missingId;
      }

      return new AvtcbLyComponentBannerNativeAdBinding((FrameLayout) rootView, avtCpCbnaLyNative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
