/*
 * Inflates or wraps the news pick page layout and hands out typed references to its header and its
 * ScrollWebView. Callers either use inflate, which inflates the layout and passes the new root to
 * bind, or call bind directly on a view tree they already hold. bind looks up each required id in
 * turn and builds the binding only once every view is found. The fields are final, so a binding
 * stays tied to the tree it was built from.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;
import com.zenrovel.sdk.cashbutton.core.widget.ScrollWebView;

/**
 * Views of R.layout.avtcb_ly_news_pick_view_activity for a news pick's page.
 */
public final class AvtcbLyNewsPickViewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpNpvaHeader;

  @NonNull
  public final ScrollWebView avtCpNpvaWvNews;

  /**
   * Private, so every instance comes from bind, which has already checked that neither view is
   * null.
   */
  private AvtcbLyNewsPickViewActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpNpvaHeader, @NonNull ScrollWebView avtCpNpvaWvNews) {
    this.rootView = rootView;
    this.avtCpNpvaHeader = avtCpNpvaHeader;
    this.avtCpNpvaWvNews = avtCpNpvaWvNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyNewsPickViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyNewsPickViewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops the inflater from attaching the root; parent, when given, only supplies
    // layout params, and the attach is done by hand below.
    View root = inflater.inflate(R.layout.avtcb_ly_news_pick_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyNewsPickViewActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avt_cp_npva_header;
      HeaderBaseView avtCpNpvaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpNpvaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_npva_wv_news;
      ScrollWebView avtCpNpvaWvNews = ViewBindings.findChildViewById(rootView, id);
      if (avtCpNpvaWvNews == null) {
        break missingId;
      }

      return new AvtcbLyNewsPickViewActivityBinding((LinearLayout) rootView, avtCpNpvaHeader, avtCpNpvaWvNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
