/*
 * Holds typed references to the four views of a notice page, so an activity can fill in the title,
 * date and content text without repeated lookups. inflate builds the view tree from the layout and
 * passes its root to bind, and bind can also be called on an existing tree. bind checks the
 * header, title, date and content ids in that order and stops at the first one it cannot find.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_notice_view_activity for a notice: header, title, date and text.
 */
public final class AvtcbLyNoticeViewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpNvaHeader;

  @NonNull
  public final TextView avtCpNvaTvTitle;

  @NonNull
  public final TextView avtCpNvaTvDate;

  @NonNull
  public final TextView avtCpNvaTvContent;

  private AvtcbLyNoticeViewActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpNvaHeader, @NonNull TextView avtCpNvaTvTitle, @NonNull TextView avtCpNvaTvDate, @NonNull TextView avtCpNvaTvContent) {
    this.rootView = rootView;
    this.avtCpNvaHeader = avtCpNvaHeader;
    this.avtCpNvaTvTitle = avtCpNvaTvTitle;
    this.avtCpNvaTvDate = avtCpNvaTvDate;
    this.avtCpNvaTvContent = avtCpNvaTvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyNoticeViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyNoticeViewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater, so the root is added to parent
    // only after inflation; if attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.avtcb_ly_notice_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyNoticeViewActivityBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a break leaves the block it still
    // names the view that was not found.
    int id;
    missingId: {
      id = R.id.avt_cp_nva_header;
      HeaderBaseView avtCpNvaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpNvaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_nva_tv_title;
      TextView avtCpNvaTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpNvaTvTitle == null) {
        break missingId;
      }

      id = R.id.avt_cp_nva_tv_date;
      TextView avtCpNvaTvDate = ViewBindings.findChildViewById(rootView, id);
      if (avtCpNvaTvDate == null) {
        break missingId;
      }

      id = R.id.avt_cp_nva_tv_content;
      TextView avtCpNvaTvContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpNvaTvContent == null) {
        break missingId;
      }

      return new AvtcbLyNoticeViewActivityBinding((LinearLayout) rootView, avtCpNvaHeader, avtCpNvaTvTitle, avtCpNvaTvDate, avtCpNvaTvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
