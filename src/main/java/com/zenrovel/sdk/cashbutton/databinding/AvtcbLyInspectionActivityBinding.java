/*
 * Wraps one inflated layout tree and exposes its four required child views as typed fields, so
 * each is looked up once by id rather than on every use. Both inflate methods build the tree and
 * pass it to bind, which is the only caller of the private constructor.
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

/**
 * Views of R.layout.avtcb_ly_inspection_activity for the maintenance notice: period, message, link and close.
 */
public final class AvtcbLyInspectionActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it receives to
   * LinearLayout, so a root of any other class throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avtCpIaTvPeriod;

  @NonNull
  public final TextView avtCpIaTvMessage;

  @NonNull
  public final Button avtCpIaButtonLink;

  @NonNull
  public final Button avtCpIaButtonClose;

  /**
   * Stores the views without checking them, relying on bind to have rejected every null lookup
   * first.
   */
  private AvtcbLyInspectionActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView avtCpIaTvPeriod, @NonNull TextView avtCpIaTvMessage, @NonNull Button avtCpIaButtonLink, @NonNull Button avtCpIaButtonClose) {
    this.rootView = rootView;
    this.avtCpIaTvPeriod = avtCpIaTvPeriod;
    this.avtCpIaTvMessage = avtCpIaTvMessage;
    this.avtCpIaButtonLink = avtCpIaButtonLink;
    this.avtCpIaButtonClose = avtCpIaButtonClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyInspectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyInspectionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent;
    // attaching happens below instead. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.avtcb_ly_inspection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyInspectionActivityBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so after a break it still holds the id that failed.
    // Lookups run period, message, link, close, and the first missing one is reported.
    int id;
    missingId: {
      id = R.id.avt_cp_ia_tv_period;
      TextView avtCpIaTvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIaTvPeriod == null) {
        break missingId;
      }

      id = R.id.avt_cp_ia_tv_message;
      TextView avtCpIaTvMessage = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIaTvMessage == null) {
        break missingId;
      }

      id = R.id.avt_cp_ia_button_link;
      Button avtCpIaButtonLink = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIaButtonLink == null) {
        break missingId;
      }

      id = R.id.avt_cp_ia_button_close;
      Button avtCpIaButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIaButtonClose == null) {
        break missingId;
      }

      return new AvtcbLyInspectionActivityBinding((LinearLayout) rootView, avtCpIaTvPeriod, avtCpIaTvMessage, avtCpIaButtonLink, avtCpIaButtonClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
