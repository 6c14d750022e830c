/*
 * Exposes the licence screen's header and text view as typed fields over one inflated tree, built
 * by inflate and checked by bind before the private constructor stores them.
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
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_license_activity for the licence notices: header and the text.
 */
public final class AvtcbLyLicenseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpLaHeader;

  /**
   * The layout's single text view; the binding only holds it and sets nothing on it.
   */
  @NonNull
  public final TextView avtCpLaTvContent;

  private AvtcbLyLicenseActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpLaHeader, @NonNull TextView avtCpLaTvContent) {
    this.rootView = rootView;
    this.avtCpLaHeader = avtCpLaHeader;
    this.avtCpLaTvContent = avtCpLaTvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyLicenseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyLicenseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the root, not parent, reaches bind. When parent is non-null, the
    // inflater still builds layout params for it.
    View root = inflater.inflate(R.layout.avtcb_ly_license_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyLicenseActivityBinding bind(@NonNull View rootView) {
    int id;
    // With only two lookups, the message can name only the header id or the content id, whichever
    // is missing first.
    missingId: {
      id = R.id.avt_cp_la_header;
      HeaderBaseView avtCpLaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_la_tv_content;
      TextView avtCpLaTvContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLaTvContent == null) {
        break missingId;
      }

      return new AvtcbLyLicenseActivityBinding((LinearLayout) rootView, avtCpLaHeader, avtCpLaTvContent);
    }
    // Resolves the failed id to its qualified resource name so the exception text is readable
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
