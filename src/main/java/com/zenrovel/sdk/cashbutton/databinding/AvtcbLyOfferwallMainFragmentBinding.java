/*
 * Binds the offerwall main fragment layout: a LinearLayout root with the header, a tab row, a
 * SwipeViewPager for the section pages, a bottom FrameLayout, a Button and an
 * AttendanceBoxButtonView. inflate builds the tree and passes its root to bind, and bind resolves
 * all six ids in a fixed order, failing on the first one that is absent. Every view is a final
 * public field, so a change to the layout's ids needs the matching field, constructor parameter
 * and lookup here.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.AttendanceBoxButtonView;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;
import com.zenrovel.sdk.cashbutton.core.widget.SwipeViewPager;

/**
 * Views of R.layout.avtcb_ly_offerwall_main_fragment for the offerwall tab: header, section tabs, the pages and the bottom buttons.
 */
public final class AvtcbLyOfferwallMainFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpOmfHeader;

  @NonNull
  public final LinearLayout avtCpOmfLyTab;

  @NonNull
  public final SwipeViewPager avtCpOmfVpContent;

  @NonNull
  public final FrameLayout avtCpOmfLyBottom;

  @NonNull
  public final Button avtCpOmfButtonOpenExternalOfferwall;

  @NonNull
  public final AttendanceBoxButtonView avtCpOmfBaseAttendanceBoxButton;

  private AvtcbLyOfferwallMainFragmentBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpOmfHeader, @NonNull LinearLayout avtCpOmfLyTab, @NonNull SwipeViewPager avtCpOmfVpContent, @NonNull FrameLayout avtCpOmfLyBottom, @NonNull Button avtCpOmfButtonOpenExternalOfferwall, @NonNull AttendanceBoxButtonView avtCpOmfBaseAttendanceBoxButton) {
    this.rootView = rootView;
    this.avtCpOmfHeader = avtCpOmfHeader;
    this.avtCpOmfLyTab = avtCpOmfLyTab;
    this.avtCpOmfVpContent = avtCpOmfVpContent;
    this.avtCpOmfLyBottom = avtCpOmfLyBottom;
    this.avtCpOmfButtonOpenExternalOfferwall = avtCpOmfButtonOpenExternalOfferwall;
    this.avtCpOmfBaseAttendanceBoxButton = avtCpOmfBaseAttendanceBoxButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyOfferwallMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the layout's root element have nothing to be resolved
    // against, and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyOfferwallMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_offerwall_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyOfferwallMainFragmentBinding bind(@NonNull View rootView) {
    // The lookups run in the order the fields are declared, and that order decides which id the
    // exception reports when several views are absent: with both the tab row and the attendance
    // button gone, only avt_cp_omf_ly_tab is named.
    int id;
    missingId: {
      id = R.id.avt_cp_omf_header;
      HeaderBaseView avtCpOmfHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpOmfHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_omf_ly_tab;
      LinearLayout avtCpOmfLyTab = ViewBindings.findChildViewById(rootView, id);
      if (avtCpOmfLyTab == null) {
        break missingId;
      }

      id = R.id.avt_cp_omf_vp_content;
      SwipeViewPager avtCpOmfVpContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpOmfVpContent == null) {
        break missingId;
      }

      id = R.id.avt_cp_omf_ly_bottom;
      FrameLayout avtCpOmfLyBottom = ViewBindings.findChildViewById(rootView, id);
      if (avtCpOmfLyBottom == null) {
        break missingId;
      }

      // Each lookup takes the declared local type as its return type, so an id that exists but
      // sits on a view of another class fails here with ClassCastException, not with the
      // missing-view error.
      id = R.id.avt_cp_omf_button_open_external_offerwall;
      Button avtCpOmfButtonOpenExternalOfferwall = ViewBindings.findChildViewById(rootView, id);
      if (avtCpOmfButtonOpenExternalOfferwall == null) {
        break missingId;
      }

      id = R.id.avt_cp_omf_base_attendance_box_button;
      AttendanceBoxButtonView avtCpOmfBaseAttendanceBoxButton = ViewBindings.findChildViewById(rootView, id);
      if (avtCpOmfBaseAttendanceBoxButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the LinearLayout cast assumes the bound tree
      // came from this layout.
      return new AvtcbLyOfferwallMainFragmentBinding((LinearLayout) rootView, avtCpOmfHeader, avtCpOmfLyTab, avtCpOmfVpContent, avtCpOmfLyBottom, avtCpOmfButtonOpenExternalOfferwall, avtCpOmfBaseAttendanceBoxButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
