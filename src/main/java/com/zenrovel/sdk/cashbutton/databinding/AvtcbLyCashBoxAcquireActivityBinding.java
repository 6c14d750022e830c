/*
 * Collects the cash box screen's header, box image, tips title and description, ready progress bar
 * and the popup ad's container, content frame and close image into eight final fields. Both
 * inflate overloads end in bind, the only caller of the private constructor. bind checks the ids
 * in a fixed order and throws on the first one absent, so a returned binding never holds a null
 * view.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_cash_box_acquire_activity for the cash box: header with close, the tips, the box and the popup ad under it.
 */
public final class AvtcbLyCashBoxAcquireActivityBinding implements ViewBinding {
  /**
   * Top view of the layout, which bind casts to LinearLayout; reachable from outside only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpCbaaHeader;

  @NonNull
  public final ImageView avtCpCbaaIvCashBox;

  @NonNull
  public final ImageView avtCpCbaaIvPopupAdsClose;

  @NonNull
  public final LinearLayout avtCpCbaaLyPopupAdsContainer;

  @NonNull
  public final FrameLayout avtCpCbaaLyPopupAdsContent;

  @NonNull
  public final ProgressBar avtCpCbaaProgressReady;

  @NonNull
  public final TextView avtCpCbaaTvTipsDescript;

  @NonNull
  public final TextView avtCpCbaaTvTipsTitle;

  /**
   * Private so that instances come only from bind, after every lookup below has succeeded.
   */
  private AvtcbLyCashBoxAcquireActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpCbaaHeader, @NonNull ImageView avtCpCbaaIvCashBox, @NonNull ImageView avtCpCbaaIvPopupAdsClose, @NonNull LinearLayout avtCpCbaaLyPopupAdsContainer, @NonNull FrameLayout avtCpCbaaLyPopupAdsContent, @NonNull ProgressBar avtCpCbaaProgressReady, @NonNull TextView avtCpCbaaTvTipsDescript, @NonNull TextView avtCpCbaaTvTipsTitle) {
    this.rootView = rootView;
    this.avtCpCbaaHeader = avtCpCbaaHeader;
    this.avtCpCbaaIvCashBox = avtCpCbaaIvCashBox;
    this.avtCpCbaaIvPopupAdsClose = avtCpCbaaIvPopupAdsClose;
    this.avtCpCbaaLyPopupAdsContainer = avtCpCbaaLyPopupAdsContainer;
    this.avtCpCbaaLyPopupAdsContent = avtCpCbaaLyPopupAdsContent;
    this.avtCpCbaaProgressReady = avtCpCbaaProgressReady;
    this.avtCpCbaaTvTipsDescript = avtCpCbaaTvTipsDescript;
    this.avtCpCbaaTvTipsTitle = avtCpCbaaTvTipsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyCashBoxAcquireActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent, so layout_ attributes on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyCashBoxAcquireActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only informs layout parameters; attaching happens next so root stays this
    // layout's top view for bind. Setting attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.avtcb_ly_cash_box_acquire_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyCashBoxAcquireActivityBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so the code after the block can name the
    // failure. With the first three views found and the popup container missing, the message names
    // avt_cp_cbaa_ly_popup_ads_container.
    int id;
    missingId: {
      id = R.id.avt_cp_cbaa_header;
      HeaderBaseView avtCpCbaaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbaaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_cbaa_iv_cash_box;
      ImageView avtCpCbaaIvCashBox = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbaaIvCashBox == null) {
        break missingId;
      }

      id = R.id.avt_cp_cbaa_iv_popup_ads_close;
      ImageView avtCpCbaaIvPopupAdsClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbaaIvPopupAdsClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_cbaa_ly_popup_ads_container;
      LinearLayout avtCpCbaaLyPopupAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbaaLyPopupAdsContainer == null) {
        break missingId;
      }

      id = R.id.avt_cp_cbaa_ly_popup_ads_content;
      FrameLayout avtCpCbaaLyPopupAdsContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbaaLyPopupAdsContent == null) {
        break missingId;
      }

      // The order of checks matters for the message. If the progress bar and both tips views are
      // missing, only the progress bar's id is reported.
      id = R.id.avt_cp_cbaa_progress_ready;
      ProgressBar avtCpCbaaProgressReady = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbaaProgressReady == null) {
        break missingId;
      }

      id = R.id.avt_cp_cbaa_tv_tips_descript;
      TextView avtCpCbaaTvTipsDescript = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbaaTvTipsDescript == null) {
        break missingId;
      }

      id = R.id.avt_cp_cbaa_tv_tips_title;
      TextView avtCpCbaaTvTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCbaaTvTipsTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the cast then requires the root
      // element to be a LinearLayout.
      return new AvtcbLyCashBoxAcquireActivityBinding((LinearLayout) rootView, avtCpCbaaHeader, avtCpCbaaIvCashBox, avtCpCbaaIvPopupAdsClose, avtCpCbaaLyPopupAdsContainer, avtCpCbaaLyPopupAdsContent, avtCpCbaaProgressReady, avtCpCbaaTvTipsDescript, avtCpCbaaTvTipsTitle);
    }
    // getResourceName gives the package-qualified form package:type/entry, which the message
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
