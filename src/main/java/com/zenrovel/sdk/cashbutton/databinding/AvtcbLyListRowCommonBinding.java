/*
 * Turns a generic list row layout into three typed text views plus its root. The same bind path
 * either returns a full binding or throws when a required id is absent.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_list_row_common for a list screen's row: title, value and description.
 */
public final class AvtcbLyListRowCommonBinding implements ViewBinding {
  /**
   * Returned by getRoot as the row's top view; set from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avtCpLrcTvTitle;

  @NonNull
  public final TextView avtCpLrcTvValue;

  @NonNull
  public final TextView avtCpLrcTvDescription;

  /**
   * No validation here; every argument comes from a lookup in bind that already passed its null
   * check.
   */
  private AvtcbLyListRowCommonBinding(@NonNull LinearLayout rootView, @NonNull TextView avtCpLrcTvTitle, @NonNull TextView avtCpLrcTvValue, @NonNull TextView avtCpLrcTvDescription) {
    this.rootView = rootView;
    this.avtCpLrcTvTitle = avtCpLrcTvTitle;
    this.avtCpLrcTvValue = avtCpLrcTvValue;
    this.avtCpLrcTvDescription = avtCpLrcTvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyListRowCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyListRowCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach so that it returns the row root, which bind needs.
    // Attachment, if asked for, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_list_row_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyListRowCommonBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.avt_cp_lrc_tv_title;
      TextView avtCpLrcTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrcTvTitle == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrc_tv_value;
      TextView avtCpLrcTvValue = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrcTvValue == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrc_tv_description;
      TextView avtCpLrcTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrcTvDescription == null) {
        break missingId;
      }

      return new AvtcbLyListRowCommonBinding((LinearLayout) rootView, avtCpLrcTvTitle, avtCpLrcTvValue, avtCpLrcTvDescription);
    }
    // Example: the title and value are found but the description lookup is null, so break jumps
    // here and the message ends with the description id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
