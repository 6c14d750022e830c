/*
 * Binds the pop-pop box layout, whose RelativeLayout root holds fourteen required views: a close
 * Button, a page-close image, the popup-ads close and close-position images, the box image and its
 * message text, a banner, the popup ad container and content frames, a tips row, a progress bar
 * and three tips text views. inflate creates the tree and passes its root to bind. bind resolves
 * the ids in field declaration order and throws on the first one absent. Each view is a public
 * final field, set once in the private constructor.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView;

/**
 * Views of R.layout.avtcb_ly_poppop_box_acquire_activity for the pop-pop box: close, the tips, the box with its welcome message, the popup ad over the box and the banner.
 */
public final class AvtcbLyPoppopBoxAcquireActivityBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, so bind only accepts a tree whose root is a RelativeLayout, and getRoot
   * returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button avtCpPbaaBtClose;

  @NonNull
  public final ImageView avtCpPbaaIvPageClose;

  @NonNull
  public final ImageView avtCpPbaaIvPopupAdsClose;

  @NonNull
  public final ImageView avtCpPbaaIvPopupAdsClosePosition;

  @NonNull
  public final ImageView avtCpPbaaIvPoppopBox;

  /**
   * Typed as TextView; the lookup for avt_cp_pbaa_iv_welecom_message fails with ClassCastException
   * if the layout declares a view of a non-TextView class for that id.
   */
  @NonNull
  public final TextView avtCpPbaaIvWelecomMessage;

  /**
   * LinearBannerView comes from the adboard widget package; the binding only stores it and does
   * not set it up.
   */
  @NonNull
  public final LinearBannerView avtCpPbaaLinearBannerView;

  @NonNull
  public final RelativeLayout avtCpPbaaLyPopupAdsContainer;

  @NonNull
  public final FrameLayout avtCpPbaaLyPopupAdsContent;

  /**
   * Two fields share the Descript2 suffix: this LinearLayout under ly_poppop_box_tips_descript2
   * and the TextView under tv_poppop_box_tips_descript2 are distinct ids, resolved and checked
   * separately.
   */
  @NonNull
  public final LinearLayout avtCpPbaaLyPoppopBoxTipsDescript2;

  @NonNull
  public final ProgressBar avtCpPbaaProgressPoppopBoxReady;

  @NonNull
  public final TextView avtCpPbaaTvPoppopBoxTipsDescript;

  @NonNull
  public final TextView avtCpPbaaTvPoppopBoxTipsDescript2;

  @NonNull
  public final TextView avtCpPbaaTvPoppopBoxTipsTitle;

  /**
   * The fourteen view parameters follow the root in the same order as the lookups in bind; several
   * share a type, so swapping two arguments of the same type would compile and bind the wrong
   * views.
   */
  private AvtcbLyPoppopBoxAcquireActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button avtCpPbaaBtClose, @NonNull ImageView avtCpPbaaIvPageClose, @NonNull ImageView avtCpPbaaIvPopupAdsClose, @NonNull ImageView avtCpPbaaIvPopupAdsClosePosition, @NonNull ImageView avtCpPbaaIvPoppopBox, @NonNull TextView avtCpPbaaIvWelecomMessage, @NonNull LinearBannerView avtCpPbaaLinearBannerView, @NonNull RelativeLayout avtCpPbaaLyPopupAdsContainer, @NonNull FrameLayout avtCpPbaaLyPopupAdsContent, @NonNull LinearLayout avtCpPbaaLyPoppopBoxTipsDescript2, @NonNull ProgressBar avtCpPbaaProgressPoppopBoxReady, @NonNull TextView avtCpPbaaTvPoppopBoxTipsDescript, @NonNull TextView avtCpPbaaTvPoppopBoxTipsDescript2, @NonNull TextView avtCpPbaaTvPoppopBoxTipsTitle) {
    this.rootView = rootView;
    this.avtCpPbaaBtClose = avtCpPbaaBtClose;
    this.avtCpPbaaIvPageClose = avtCpPbaaIvPageClose;
    this.avtCpPbaaIvPopupAdsClose = avtCpPbaaIvPopupAdsClose;
    this.avtCpPbaaIvPopupAdsClosePosition = avtCpPbaaIvPopupAdsClosePosition;
    this.avtCpPbaaIvPoppopBox = avtCpPbaaIvPoppopBox;
    this.avtCpPbaaIvWelecomMessage = avtCpPbaaIvWelecomMessage;
    this.avtCpPbaaLinearBannerView = avtCpPbaaLinearBannerView;
    this.avtCpPbaaLyPopupAdsContainer = avtCpPbaaLyPopupAdsContainer;
    this.avtCpPbaaLyPopupAdsContent = avtCpPbaaLyPopupAdsContent;
    this.avtCpPbaaLyPoppopBoxTipsDescript2 = avtCpPbaaLyPoppopBoxTipsDescript2;
    this.avtCpPbaaProgressPoppopBoxReady = avtCpPbaaProgressPoppopBoxReady;
    this.avtCpPbaaTvPoppopBoxTipsDescript = avtCpPbaaTvPoppopBoxTipsDescript;
    this.avtCpPbaaTvPoppopBoxTipsDescript2 = avtCpPbaaTvPoppopBoxTipsDescript2;
    this.avtCpPbaaTvPoppopBoxTipsTitle = avtCpPbaaTvPoppopBoxTipsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyPoppopBoxAcquireActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyPoppopBoxAcquireActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent only to build the root's layout params and never attaches it;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.avtcb_ly_poppop_box_acquire_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyPoppopBoxAcquireActivityBinding bind(@NonNull View rootView) {
    // With fourteen checks, the id left in this variable pins down the failure: if every view down
    // to the banner is present but avt_cp_pbaa_ly_popup_ads_container is not, the break happens at
    // the eighth check and the exception names that container, even if later views are missing
    // too.
    int id;
    missingId: {
      id = R.id.avt_cp_pbaa_bt_close;
      Button avtCpPbaaBtClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaBtClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_iv_page_close;
      ImageView avtCpPbaaIvPageClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaIvPageClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_iv_popup_ads_close;
      ImageView avtCpPbaaIvPopupAdsClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaIvPopupAdsClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_iv_popup_ads_close_position;
      ImageView avtCpPbaaIvPopupAdsClosePosition = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaIvPopupAdsClosePosition == null) {
        break missingId;
      }

      // An id found on a view of a different class than the declared local type fails at the
      // assignment with ClassCastException, not through the missing-view path.
      id = R.id.avt_cp_pbaa_iv_poppop_box;
      ImageView avtCpPbaaIvPoppopBox = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaIvPoppopBox == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_iv_welecom_message;
      TextView avtCpPbaaIvWelecomMessage = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaIvWelecomMessage == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_linear_banner_view;
      LinearBannerView avtCpPbaaLinearBannerView = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaLinearBannerView == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_ly_popup_ads_container;
      RelativeLayout avtCpPbaaLyPopupAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaLyPopupAdsContainer == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_ly_popup_ads_content;
      FrameLayout avtCpPbaaLyPopupAdsContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaLyPopupAdsContent == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_ly_poppop_box_tips_descript2;
      LinearLayout avtCpPbaaLyPoppopBoxTipsDescript2 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaLyPoppopBoxTipsDescript2 == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_progress_poppop_box_ready;
      ProgressBar avtCpPbaaProgressPoppopBoxReady = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaProgressPoppopBoxReady == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_tv_poppop_box_tips_descript;
      TextView avtCpPbaaTvPoppopBoxTipsDescript = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaTvPoppopBoxTipsDescript == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_tv_poppop_box_tips_descript2;
      TextView avtCpPbaaTvPoppopBoxTipsDescript2 = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaTvPoppopBoxTipsDescript2 == null) {
        break missingId;
      }

      id = R.id.avt_cp_pbaa_tv_poppop_box_tips_title;
      TextView avtCpPbaaTvPoppopBoxTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPbaaTvPoppopBoxTipsTitle == null) {
        break missingId;
      }

      // Reached only after all fourteen checks pass; the RelativeLayout cast is the last check and
      // fails with ClassCastException for a root of another type.
      return new AvtcbLyPoppopBoxAcquireActivityBinding((RelativeLayout) rootView, avtCpPbaaBtClose, avtCpPbaaIvPageClose, avtCpPbaaIvPopupAdsClose, avtCpPbaaIvPopupAdsClosePosition, avtCpPbaaIvPoppopBox, avtCpPbaaIvWelecomMessage, avtCpPbaaLinearBannerView, avtCpPbaaLyPopupAdsContainer, avtCpPbaaLyPopupAdsContent, avtCpPbaaLyPoppopBoxTipsDescript2, avtCpPbaaProgressPoppopBoxReady, avtCpPbaaTvPoppopBoxTipsDescript, avtCpPbaaTvPoppopBoxTipsDescript2, avtCpPbaaTvPoppopBoxTipsTitle);
    }
    // getResourceName turns the numeric id into package:type/entry text, so the message names the
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
