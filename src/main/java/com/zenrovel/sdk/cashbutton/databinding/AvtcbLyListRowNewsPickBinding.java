/*
 * Inflates or wraps the news pick row layout and holds typed references to its five child views,
 * found once by id so callers need no findViewById. Both inflate overloads end in bind, which is
 * also the entry point for a view that was inflated elsewhere. bind checks each id in turn and
 * builds the object only when all five are present. The references are final and set only in the
 * private constructor, so a binding keeps pointing at the views of one row.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_list_row_news_pick for a news pick: thumbnail, title, source, date and the loading mark of the next page.
 */
public final class AvtcbLyListRowNewsPickBinding implements ViewBinding {
  /**
   * Root of the row; getRoot hands it back as a LinearLayout, so bind casts the view it is given
   * to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avtCpLrnplIvThumbnail;

  @NonNull
  public final TextView avtCpLrnplTvTitle;

  @NonNull
  public final TextView avtCpLrnplTvGroup;

  @NonNull
  public final TextView avtCpLrnplTvDate;

  @NonNull
  public final ProgressBar avtCpLrnplLyLoading;

  /**
   * Private: instances come only from bind, after every view has been found, which is what lets
   * each field stay non-null.
   */
  private AvtcbLyListRowNewsPickBinding(@NonNull LinearLayout rootView, @NonNull ImageView avtCpLrnplIvThumbnail, @NonNull TextView avtCpLrnplTvTitle, @NonNull TextView avtCpLrnplTvGroup, @NonNull TextView avtCpLrnplTvDate, @NonNull ProgressBar avtCpLrnplLyLoading) {
    this.rootView = rootView;
    this.avtCpLrnplIvThumbnail = avtCpLrnplIvThumbnail;
    this.avtCpLrnplTvTitle = avtCpLrnplTvTitle;
    this.avtCpLrnplTvGroup = avtCpLrnplTvGroup;
    this.avtCpLrnplTvDate = avtCpLrnplTvDate;
    this.avtCpLrnplLyLoading = avtCpLrnplLyLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyListRowNewsPickBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is built detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyListRowNewsPickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so bind always receives the row's own root; a
    // given parent still shapes the row's layout params. Attaching is done by addView below, and
    // when attachToParent is true the parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.avtcb_ly_list_row_news_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyListRowNewsPickBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break it names the view that was not found. Example:
    // thumbnail found, title missing, so the break leaves id at R.id.avt_cp_lrnpl_tv_title and the
    // message names that resource.
    int id;
    missingId: {
      id = R.id.avt_cp_lrnpl_iv_thumbnail;
      ImageView avtCpLrnplIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrnplIvThumbnail == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrnpl_tv_title;
      TextView avtCpLrnplTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrnplTvTitle == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrnpl_tv_group;
      TextView avtCpLrnplTvGroup = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrnplTvGroup == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrnpl_tv_date;
      TextView avtCpLrnplTvDate = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrnplTvDate == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrnpl_ly_loading;
      ProgressBar avtCpLrnplLyLoading = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrnplLyLoading == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new AvtcbLyListRowNewsPickBinding((LinearLayout) rootView, avtCpLrnplIvThumbnail, avtCpLrnplTvTitle, avtCpLrnplTvGroup, avtCpLrnplTvDate, avtCpLrnplLyLoading);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
