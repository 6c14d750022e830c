/*
 * Binds the feed tab layout under a LinearLayout root, nine views in all. They are the page
 * header, the feed header container, the total reward and inquiry TextViews, the tip bubble with
 * its close icon, the feed and news Buttons, and a SwipeViewPager for the pages. bind looks each
 * id up in the order of the fields and returns an instance only when every one is found. The first
 * missing id produces a NullPointerException naming it. The inflate methods inflate the layout and
 * then call bind.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;
import com.zenrovel.sdk.cashbutton.core.widget.SwipeViewPager;

/**
 * Views of R.layout.avtcb_ly_feed_main_fragment for the feed tab: header, the feed's header with its reward, tips and inquiry, the feed and news buttons, and the pages.
 */
public final class AvtcbLyFeedMainFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpFmfHeader;

  @NonNull
  public final LinearLayout avtCpCfhlFeedHeader;

  @NonNull
  public final TextView avtCpCfhlTvTotalReward;

  @NonNull
  public final TextView avtCpCfhlFeedInquiry;

  /**
   * The tip container and its close icon are separate fields, so each can be reached on its own.
   */
  @NonNull
  public final LinearLayout avtCpCfhlLyBubbleTips;

  @NonNull
  public final ImageView avtCpCfhlIvBubbleNotifyClose;

  @NonNull
  public final Button avtCpCfhlButtonFeed;

  @NonNull
  public final Button avtCpCfhlButtonNews;

  /**
   * SwipeViewPager comes from the SDK's core.widget package; a view of another class under this id
   * makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SwipeViewPager avtCpCfhlVpContent;

  /**
   * Private; bind passes the nine checked views in field order.
   */
  private AvtcbLyFeedMainFragmentBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpFmfHeader, @NonNull LinearLayout avtCpCfhlFeedHeader, @NonNull TextView avtCpCfhlTvTotalReward, @NonNull TextView avtCpCfhlFeedInquiry, @NonNull LinearLayout avtCpCfhlLyBubbleTips, @NonNull ImageView avtCpCfhlIvBubbleNotifyClose, @NonNull Button avtCpCfhlButtonFeed, @NonNull Button avtCpCfhlButtonNews, @NonNull SwipeViewPager avtCpCfhlVpContent) {
    this.rootView = rootView;
    this.avtCpFmfHeader = avtCpFmfHeader;
    this.avtCpCfhlFeedHeader = avtCpCfhlFeedHeader;
    this.avtCpCfhlTvTotalReward = avtCpCfhlTvTotalReward;
    this.avtCpCfhlFeedInquiry = avtCpCfhlFeedInquiry;
    this.avtCpCfhlLyBubbleTips = avtCpCfhlLyBubbleTips;
    this.avtCpCfhlIvBubbleNotifyClose = avtCpCfhlIvBubbleNotifyClose;
    this.avtCpCfhlButtonFeed = avtCpCfhlButtonFeed;
    this.avtCpCfhlButtonNews = avtCpCfhlButtonNews;
    this.avtCpCfhlVpContent = avtCpCfhlVpContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach; the returned root stands alone until the caller adds it.
   */
  @NonNull
  public static AvtcbLyFeedMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so bind gets the layout's own root. The
   * root is added afterwards only when attachToParent is true, and a null parent then throws
   * NullPointerException.
   */
  @NonNull
  public static AvtcbLyFeedMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_feed_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyFeedMainFragmentBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the first failed check leaves it naming the missing
    // view.
    int id;
    missingId: {
      id = R.id.avt_cp_fmf_header;
      HeaderBaseView avtCpFmfHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpFmfHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_cfhl_feed_header;
      LinearLayout avtCpCfhlFeedHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCfhlFeedHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_cfhl_tv_total_reward;
      TextView avtCpCfhlTvTotalReward = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCfhlTvTotalReward == null) {
        break missingId;
      }

      id = R.id.avt_cp_cfhl_feed_inquiry;
      TextView avtCpCfhlFeedInquiry = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCfhlFeedInquiry == null) {
        break missingId;
      }

      id = R.id.avt_cp_cfhl_ly_bubble_tips;
      LinearLayout avtCpCfhlLyBubbleTips = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCfhlLyBubbleTips == null) {
        break missingId;
      }

      id = R.id.avt_cp_cfhl_iv_bubble_notify_close;
      ImageView avtCpCfhlIvBubbleNotifyClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCfhlIvBubbleNotifyClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_cfhl_button_feed;
      Button avtCpCfhlButtonFeed = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCfhlButtonFeed == null) {
        break missingId;
      }

      id = R.id.avt_cp_cfhl_button_news;
      Button avtCpCfhlButtonNews = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCfhlButtonNews == null) {
        break missingId;
      }

      // Checked last, so it is named only when the eight views before it were all found.
      id = R.id.avt_cp_cfhl_vp_content;
      SwipeViewPager avtCpCfhlVpContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCfhlVpContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new AvtcbLyFeedMainFragmentBinding((LinearLayout) rootView, avtCpFmfHeader, avtCpCfhlFeedHeader, avtCpCfhlTvTotalReward, avtCpCfhlFeedInquiry, avtCpCfhlLyBubbleTips, avtCpCfhlIvBubbleNotifyClose, avtCpCfhlButtonFeed, avtCpCfhlButtonNews, avtCpCfhlVpContent);
    }
    // For example, a missing news Button gives "Missing required view with ID:
    // <package>:id/avt_cp_cfhl_button_news".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
