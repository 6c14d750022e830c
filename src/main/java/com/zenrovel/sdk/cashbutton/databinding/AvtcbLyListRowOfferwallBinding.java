/*
 * Gives typed access to the four child views of the offerwall row layout. A row is made by one of
 * the inflate overloads, which defer to bind, or by bind alone for a view inflated elsewhere. bind
 * looks the ids up in a fixed order and fails on the first one it cannot find. The root and the
 * views are fixed when the object is built.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_list_row_offerwall for an offerwall row: its icon, title, description and reward.
 */
public final class AvtcbLyListRowOfferwallBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the view it wraps to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avtCpLrolIvIcon;

  @NonNull
  public final TextView avtCpLrolTvTitle;

  @NonNull
  public final TextView avtCpLrolTvDescription;

  @NonNull
  public final TextView avtCpLrolTvReward;

  /**
   * Only bind calls this, after all four views were found.
   */
  private AvtcbLyListRowOfferwallBinding(@NonNull LinearLayout rootView, @NonNull ImageView avtCpLrolIvIcon, @NonNull TextView avtCpLrolTvTitle, @NonNull TextView avtCpLrolTvDescription, @NonNull TextView avtCpLrolTvReward) {
    this.rootView = rootView;
    this.avtCpLrolIvIcon = avtCpLrolIvIcon;
    this.avtCpLrolTvTitle = avtCpLrolTvTitle;
    this.avtCpLrolTvDescription = avtCpLrolTvDescription;
    this.avtCpLrolTvReward = avtCpLrolTvReward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyListRowOfferwallBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the row is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyListRowOfferwallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false gives the row layout params from the parent without adding it.
    // The addView below does the attaching instead, and throws NullPointerException if
    // attachToParent is true but the parent is null.
    View root = inflater.inflate(R.layout.avtcb_ly_list_row_offerwall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyListRowOfferwallBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; a break out of the labeled block leaves it at the missing
    // one. For example, icon and title found but description absent gives
    // R.id.avt_cp_lrol_tv_description in the message, and the reward id is never checked.
    int id;
    missingId: {
      id = R.id.avt_cp_lrol_iv_icon;
      ImageView avtCpLrolIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrolIvIcon == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrol_tv_title;
      TextView avtCpLrolTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrolTvTitle == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrol_tv_description;
      TextView avtCpLrolTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrolTvDescription == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrol_tv_reward;
      TextView avtCpLrolTvReward = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrolTvReward == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout.
      return new AvtcbLyListRowOfferwallBinding((LinearLayout) rootView, avtCpLrolIvIcon, avtCpLrolTvTitle, avtCpLrolTvDescription, avtCpLrolTvReward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
