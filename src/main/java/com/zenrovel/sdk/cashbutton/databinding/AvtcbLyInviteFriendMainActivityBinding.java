/*
 * Binds the invite screen's header, code text and share button from one inflated tree into typed
 * fields, obtained through inflate or bind. No further lookup by id is needed once bind returns.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_invite_friend_main_activity for the member's invite code and the button that shares it.
 */
public final class AvtcbLyInviteFriendMainActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. It comes from the cast in bind, so it is always the view bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpIfmaHeader;

  @NonNull
  public final TextView avtCpIfmaTvInviteCode;

  @NonNull
  public final Button avtCpIfmaButtonShare;

  /**
   * Private, so bind is the single way to build an instance and its null checks cannot be
   * bypassed.
   */
  private AvtcbLyInviteFriendMainActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpIfmaHeader, @NonNull TextView avtCpIfmaTvInviteCode, @NonNull Button avtCpIfmaButtonShare) {
    this.rootView = rootView;
    this.avtCpIfmaHeader = avtCpIfmaHeader;
    this.avtCpIfmaTvInviteCode = avtCpIfmaTvInviteCode;
    this.avtCpIfmaButtonShare = avtCpIfmaButtonShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyInviteFriendMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root is returned free-standing, and the inflater builds no
    // layout params from its root layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyInviteFriendMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the root itself. With true it would
    // return parent, and bind would receive the parent as its root.
    View root = inflater.inflate(R.layout.avtcb_ly_invite_friend_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyInviteFriendMainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned before the lookup so that, if the header is missing, the message names the header
      // id.
      id = R.id.avt_cp_ifma_header;
      HeaderBaseView avtCpIfmaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIfmaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_ifma_tv_invite_code;
      TextView avtCpIfmaTvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIfmaTvInviteCode == null) {
        break missingId;
      }

      id = R.id.avt_cp_ifma_button_share;
      Button avtCpIfmaButtonShare = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIfmaButtonShare == null) {
        break missingId;
      }

      return new AvtcbLyInviteFriendMainActivityBinding((LinearLayout) rootView, avtCpIfmaHeader, avtCpIfmaTvInviteCode, avtCpIfmaButtonShare);
    }
    // Example: the header and code are found but the share button lookup is null, so id holds the
    // share button's id when this line turns it into a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
