/*
 * Binds a layout with a WebView, a reward progress area and a close image, all under a FrameLayout
 * root. inflate builds the tree and hands its root to bind. bind resolves seven ids in declaration
 * order: the header, the WebView, the progress group, the RewardProgressView, the time text, the
 * bubble tips and the page-close image. It throws on the first one absent. The binding only stores
 * references and does none of the page loading or progress updates itself.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;
import com.zenrovel.sdk.cashbutton.core.widget.RewardProgressView;

/**
 * Views of R.layout.avtcb_ly_quantum_bit_view_activity for the reward page: header and page, the countdown with its progress, tips and close.
 */
public final class AvtcbLyQuantumBitViewActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpQbvHeader;

  /**
   * Typed as android.webkit.WebView, so only WebView's own methods are available through this
   * field without a cast.
   */
  @NonNull
  public final WebView avtCpQbvWvView;

  /**
   * The animation group frame and the RewardProgressView are separate required ids; the lookup
   * does not check that one sits inside the other.
   */
  @NonNull
  public final FrameLayout avtCpQbvLyRewardProgressAnimationGroup;

  @NonNull
  public final RewardProgressView avtCpQbvRewardProgress;

  @NonNull
  public final TextView avtCpQbvTvRewardTimeText;

  @NonNull
  public final LinearLayout avtCpQbvLyBubbleTips;

  @NonNull
  public final ImageView avtCpQbvIvPageClose;

  /**
   * Seven views follow the root in lookup order; the root and the animation group are both
   * FrameLayout, so their order in the signature must be kept or they would bind swapped.
   */
  private AvtcbLyQuantumBitViewActivityBinding(@NonNull FrameLayout rootView, @NonNull HeaderBaseView avtCpQbvHeader, @NonNull WebView avtCpQbvWvView, @NonNull FrameLayout avtCpQbvLyRewardProgressAnimationGroup, @NonNull RewardProgressView avtCpQbvRewardProgress, @NonNull TextView avtCpQbvTvRewardTimeText, @NonNull LinearLayout avtCpQbvLyBubbleTips, @NonNull ImageView avtCpQbvIvPageClose) {
    this.rootView = rootView;
    this.avtCpQbvHeader = avtCpQbvHeader;
    this.avtCpQbvWvView = avtCpQbvWvView;
    this.avtCpQbvLyRewardProgressAnimationGroup = avtCpQbvLyRewardProgressAnimationGroup;
    this.avtCpQbvRewardProgress = avtCpQbvRewardProgress;
    this.avtCpQbvTvRewardTimeText = avtCpQbvTvRewardTimeText;
    this.avtCpQbvLyBubbleTips = avtCpQbvLyBubbleTips;
    this.avtCpQbvIvPageClose = avtCpQbvIvPageClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyQuantumBitViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyQuantumBitViewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and calling addView afterwards means bind always receives this
    // layout's own FrameLayout root, whether or not it was attached.
    View root = inflater.inflate(R.layout.avtcb_ly_quantum_bit_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyQuantumBitViewActivityBinding bind(@NonNull View rootView) {
    // Example: if the header and WebView are found but
    // avt_cp_qbv_ly_reward_progress_animation_group is absent, the third check breaks out with id
    // set to that group's id, the later four lookups never run, and the exception names the group.
    int id;
    missingId: {
      id = R.id.avt_cp_qbv_header;
      HeaderBaseView avtCpQbvHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpQbvHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_qbv_wv_view;
      WebView avtCpQbvWvView = ViewBindings.findChildViewById(rootView, id);
      if (avtCpQbvWvView == null) {
        break missingId;
      }

      id = R.id.avt_cp_qbv_ly_reward_progress_animation_group;
      FrameLayout avtCpQbvLyRewardProgressAnimationGroup = ViewBindings.findChildViewById(rootView, id);
      if (avtCpQbvLyRewardProgressAnimationGroup == null) {
        break missingId;
      }

      id = R.id.avt_cp_qbv_reward_progress;
      RewardProgressView avtCpQbvRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (avtCpQbvRewardProgress == null) {
        break missingId;
      }

      id = R.id.avt_cp_qbv_tv_reward_time_text;
      TextView avtCpQbvTvRewardTimeText = ViewBindings.findChildViewById(rootView, id);
      if (avtCpQbvTvRewardTimeText == null) {
        break missingId;
      }

      id = R.id.avt_cp_qbv_ly_bubble_tips;
      LinearLayout avtCpQbvLyBubbleTips = ViewBindings.findChildViewById(rootView, id);
      if (avtCpQbvLyBubbleTips == null) {
        break missingId;
      }

      id = R.id.avt_cp_qbv_iv_page_close;
      ImageView avtCpQbvIvPageClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpQbvIvPageClose == null) {
        break missingId;
      }

      // Every argument here passed a null check; the FrameLayout cast of rootView is the one check
      // left and throws ClassCastException for any other root type.
      return new AvtcbLyQuantumBitViewActivityBinding((FrameLayout) rootView, avtCpQbvHeader, avtCpQbvWvView, avtCpQbvLyRewardProgressAnimationGroup, avtCpQbvRewardProgress, avtCpQbvTvRewardTimeText, avtCpQbvLyBubbleTips, avtCpQbvIvPageClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
