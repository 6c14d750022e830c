/*
 * Wraps the roulette row layout and exposes its two TextViews so callers can fill them without
 * searching the tree. inflate creates the layout and passes it to bind, and bind finds both ids
 * before building the object, throwing otherwise.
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
 * Views of R.layout.avtcb_ly_list_row_roulette for a roulette: its title and what it gives.
 */
public final class AvtcbLyListRowRouletteBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avtCpLrrTvTitle;

  @NonNull
  public final TextView avtCpLrrTvDescription;

  private AvtcbLyListRowRouletteBinding(@NonNull LinearLayout rootView, @NonNull TextView avtCpLrrTvTitle, @NonNull TextView avtCpLrrTvDescription) {
    this.rootView = rootView;
    this.avtCpLrrTvTitle = avtCpLrrTvTitle;
    this.avtCpLrrTvDescription = avtCpLrrTvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyListRowRouletteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyListRowRouletteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView below; the parent must be non-null when attachToParent is true,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.avtcb_ly_list_row_roulette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyListRowRouletteBinding bind(@NonNull View rootView) {
    // Set before each lookup so a break leaves the missing id here: if the title is found and
    // R.id.avt_cp_lrr_tv_description is not, that id goes into the message.
    int id;
    missingId: {
      id = R.id.avt_cp_lrr_tv_title;
      TextView avtCpLrrTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrrTvTitle == null) {
        break missingId;
      }

      id = R.id.avt_cp_lrr_tv_description;
      TextView avtCpLrrTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (avtCpLrrTvDescription == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new AvtcbLyListRowRouletteBinding((LinearLayout) rootView, avtCpLrrTvTitle, avtCpLrrTvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
