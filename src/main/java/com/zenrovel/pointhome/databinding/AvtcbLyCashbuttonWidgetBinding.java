/*
 * Binds the coin button's layout to typed fields. inflate reads R.layout.ph_ly_cashbutton_widget
 * and hands its root to bind, which looks up seven child views by id and builds the binding only
 * when it finds each of them. The fields are final and set once in the private constructor, so a
 * built binding holds every view. The root must be a FrameLayout, because bind casts it.
 */
package com.zenrovel.pointhome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.pointhome.R;

/**
 * Holds the views of the coin button, R.layout.ph_ly_cashbutton_widget (the CashButton SDK's own
 * avtcb_ly_cashbutton_widget is another layout).
 */
public final class AvtcbLyCashbuttonWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View phFbBgCoverFrame;

  @NonNull
  public final View phFbBgCoverHole;

  @NonNull
  public final ImageView phFbIvCenterIcon;

  @NonNull
  public final ImageView phFbIvFrame;

  @NonNull
  public final ImageView phFbIvStateholder;

  @NonNull
  public final TextView phFbTvCoin;

  @NonNull
  public final ProgressBar progressBar;

  private AvtcbLyCashbuttonWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull View phFbBgCoverFrame, @NonNull View phFbBgCoverHole,
      @NonNull ImageView phFbIvCenterIcon, @NonNull ImageView phFbIvFrame,
      @NonNull ImageView phFbIvStateholder, @NonNull TextView phFbTvCoin,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.phFbBgCoverFrame = phFbBgCoverFrame;
    this.phFbBgCoverHole = phFbBgCoverHole;
    this.phFbIvCenterIcon = phFbIvCenterIcon;
    this.phFbIvFrame = phFbIvFrame;
    this.phFbIvStateholder = phFbIvStateholder;
    this.phFbTvCoin = phFbTvCoin;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyCashbuttonWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind gets the layout's own root and not the parent. It
    // is added to parent only when attachToParent is true, and in that case parent must not be
    // null.
    View root = inflater.inflate(R.layout.ph_ly_cashbutton_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing view throws NullPointerException with its resource name.
   */
  @NonNull
  public static AvtcbLyCashbuttonWidgetBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block, so after a break it still holds the id of the
    // view that was not found, for the error message.
    int id;
    // Any lookup that returns null breaks out of this block and skips the constructor. The lookups
    // run in order, so the first missing view is the one reported. For example, if both
    // ph_fb_iv_frame and progress_bar are absent, id stays R.id.ph_fb_iv_frame.
    missingId: {
      id = R.id.ph_fb_bg_cover_frame;
      View phFbBgCoverFrame = ViewBindings.findChildViewById(rootView, id);
      if (phFbBgCoverFrame == null) {
        break missingId;
      }
      id = R.id.ph_fb_bg_cover_hole;
      View phFbBgCoverHole = ViewBindings.findChildViewById(rootView, id);
      if (phFbBgCoverHole == null) {
        break missingId;
      }
      id = R.id.ph_fb_iv_center_icon;
      ImageView phFbIvCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (phFbIvCenterIcon == null) {
        break missingId;
      }
      id = R.id.ph_fb_iv_frame;
      ImageView phFbIvFrame = ViewBindings.findChildViewById(rootView, id);
      if (phFbIvFrame == null) {
        break missingId;
      }
      id = R.id.ph_fb_iv_stateholder;
      ImageView phFbIvStateholder = ViewBindings.findChildViewById(rootView, id);
      if (phFbIvStateholder == null) {
        break missingId;
      }
      id = R.id.ph_fb_tv_coin;
      TextView phFbTvCoin = ViewBindings.findChildViewById(rootView, id);
      if (phFbTvCoin == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // This is reached only when all seven lookups succeeded. The cast throws ClassCastException
      // when the root is not a FrameLayout.
      return new AvtcbLyCashbuttonWidgetBinding((FrameLayout) rootView, phFbBgCoverFrame,
          phFbBgCoverHole, phFbIvCenterIcon, phFbIvFrame, phFbIvStateholder, phFbTvCoin,
          progressBar);
    }
    // getResourceName gives the full "package:id/entry" form, so the message names the exact view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
