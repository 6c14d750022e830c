/*
 * Binds the cash button root layout to typed fields. One of the two inflate methods builds the
 * view tree from the layout resource, and bind then looks up each required descendant by its
 * resource id and casts it to its declared widget type. The results go into the final fields
 * through the private constructor. The first id that can't be found stops the lookup and throws,
 * so a binding object only ever exists with every field filled in.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.AttendanceBoxButtonView;
import com.zenrovel.sdk.cashbutton.core.widget.CashBoxButtonView;
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonInspectionView;
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonView;
import com.zenrovel.sdk.cashbutton.core.widget.OverlayCashButtonLayout;
import com.zenrovel.sdk.cashbutton.core.widget.PopPopBoxButtonView;
import com.zenrovel.sdk.cashbutton.core.widget.TicketButtonView;
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView;
import com.zenrovel.sdk.cashbutton.core.widget.adboard.MediationBannerView;
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.BottomTabMenuView;
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.DashboardView;
import com.zenrovel.sdk.cashbutton.core.widget.popup.BottomSheetPopupView;
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView;
import com.zenrovel.sdk.cashbutton.core.widget.ticker.TickerView;
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.DashBoardBottomBubbleTips;
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.DashBoardBubbleTips;

/**
 * Every field is final and assigned once in the constructor, and bind calls that constructor only
 * after every lookup has returned a view, so no field of an instance built by bind is null.
 */
public final class AvtcbLyCashbuttonRootBinding implements ViewBinding {

  /**
   * The view handed to bind, cast to FrameLayout; getRoot returns it and callers add it to their
   * hierarchy.
   */
  private final FrameLayout rootView;

  public final ImageView avtCpBaseAcsIvDockDownArrow;

  public final AttendanceBoxButtonView avtCpBaseAttendanceBoxButton;

  public final BottomSheetPopupView avtCpBaseBottomSheetPopup;

  public final BottomTabMenuView avtCpBaseBottomTabMenuView;

  public final ImageView avtCpBaseButtonPositionDummy;

  public final CashBoxButtonView avtCpBaseCashBoxButton;

  /**
   * Holds the same object as rootView, because bind assigns it from the cast root instead of
   * searching the tree for it.
   */
  public final FrameLayout avtCpBaseCashButtonFrameContainer;

  public final CashButtonView avtCpBaseCashButtonView;

  public final DashBoardBottomBubbleTips avtCpBaseDashboardBottomBubbletips;

  public final DashBoardBubbleTips avtCpBaseDashboardBubbletips;

  public final CashButtonInspectionView avtCpBaseInspectionView;

  public final ImageView avtCpBaseIvFlyCoin;

  public final LinearBannerView avtCpBaseLinearBanner;

  public final LinearLayout avtCpBaseLyBalance;

  public final RelativeLayout avtCpBaseLyBaseContainer;

  public final DashboardView avtCpBaseLyDashboardContainer;

  public final MediationBannerView avtCpBaseMediationBanner;

  public final OverlayCashButtonLayout avtCpBaseOverlayButton;

  public final PopPopBoxButtonView avtCpBasePoppopBoxButton;

  public final PopupADView avtCpBasePopupAdsView;

  public final TicketButtonView avtCpBaseTicketButton;

  public final TickerView avtCpBaseTvBalance;

  public final TextView avtCpBaseTvFlyCoin;

  public final TextView avtCpBaseTvNickname;

  /**
   * Declared as plain View, so the layout may use any view class for this id and bind needs no
   * cast for it.
   */
  public final View avtCpBaseViewBackgroundActionLayer;

  public final View avtCpBaseViewBackgroundLayer;

  /**
   * Private so that instances come only through bind, which passes in views it has already
   * checked.
   */
  private AvtcbLyCashbuttonRootBinding(FrameLayout rootView, ImageView avtCpBaseAcsIvDockDownArrow,
      AttendanceBoxButtonView avtCpBaseAttendanceBoxButton,
      BottomSheetPopupView avtCpBaseBottomSheetPopup,
      BottomTabMenuView avtCpBaseBottomTabMenuView, ImageView avtCpBaseButtonPositionDummy,
      CashBoxButtonView avtCpBaseCashBoxButton, FrameLayout avtCpBaseCashButtonFrameContainer,
      CashButtonView avtCpBaseCashButtonView,
      DashBoardBottomBubbleTips avtCpBaseDashboardBottomBubbletips,
      DashBoardBubbleTips avtCpBaseDashboardBubbletips,
      CashButtonInspectionView avtCpBaseInspectionView, ImageView avtCpBaseIvFlyCoin,
      LinearBannerView avtCpBaseLinearBanner, LinearLayout avtCpBaseLyBalance,
      RelativeLayout avtCpBaseLyBaseContainer, DashboardView avtCpBaseLyDashboardContainer,
      MediationBannerView avtCpBaseMediationBanner,
      OverlayCashButtonLayout avtCpBaseOverlayButton,
      PopPopBoxButtonView avtCpBasePoppopBoxButton, PopupADView avtCpBasePopupAdsView,
      TicketButtonView avtCpBaseTicketButton, TickerView avtCpBaseTvBalance,
      TextView avtCpBaseTvFlyCoin, TextView avtCpBaseTvNickname,
      View avtCpBaseViewBackgroundActionLayer, View avtCpBaseViewBackgroundLayer) {
    this.rootView = rootView;
    this.avtCpBaseAcsIvDockDownArrow = avtCpBaseAcsIvDockDownArrow;
    this.avtCpBaseAttendanceBoxButton = avtCpBaseAttendanceBoxButton;
    this.avtCpBaseBottomSheetPopup = avtCpBaseBottomSheetPopup;
    this.avtCpBaseBottomTabMenuView = avtCpBaseBottomTabMenuView;
    this.avtCpBaseButtonPositionDummy = avtCpBaseButtonPositionDummy;
    this.avtCpBaseCashBoxButton = avtCpBaseCashBoxButton;
    this.avtCpBaseCashButtonFrameContainer = avtCpBaseCashButtonFrameContainer;
    this.avtCpBaseCashButtonView = avtCpBaseCashButtonView;
    this.avtCpBaseDashboardBottomBubbletips = avtCpBaseDashboardBottomBubbletips;
    this.avtCpBaseDashboardBubbletips = avtCpBaseDashboardBubbletips;
    this.avtCpBaseInspectionView = avtCpBaseInspectionView;
    this.avtCpBaseIvFlyCoin = avtCpBaseIvFlyCoin;
    this.avtCpBaseLinearBanner = avtCpBaseLinearBanner;
    this.avtCpBaseLyBalance = avtCpBaseLyBalance;
    this.avtCpBaseLyBaseContainer = avtCpBaseLyBaseContainer;
    this.avtCpBaseLyDashboardContainer = avtCpBaseLyDashboardContainer;
    this.avtCpBaseMediationBanner = avtCpBaseMediationBanner;
    this.avtCpBaseOverlayButton = avtCpBaseOverlayButton;
    this.avtCpBasePoppopBoxButton = avtCpBasePoppopBoxButton;
    this.avtCpBasePopupAdsView = avtCpBasePopupAdsView;
    this.avtCpBaseTicketButton = avtCpBaseTicketButton;
    this.avtCpBaseTvBalance = avtCpBaseTvBalance;
    this.avtCpBaseTvFlyCoin = avtCpBaseTvFlyCoin;
    this.avtCpBaseTvNickname = avtCpBaseTvNickname;
    this.avtCpBaseViewBackgroundActionLayer = avtCpBaseViewBackgroundActionLayer;
    this.avtCpBaseViewBackgroundLayer = avtCpBaseViewBackgroundLayer;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the root without casting.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no layout params from a
   * container; the caller must add getRoot() to a view group itself.
   */
  public static AvtcbLyCashbuttonRootBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AvtcbLyCashbuttonRootBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params for the root.
    // Attaching is done below with addView, so the inflated root, not the parent, is the view
    // given to bind.
    View root = inflater.inflate(R.layout.avtcb_ly_cashbutton_root, parent, false);
    // When attachToParent is true, parent must not be null, or addView fails before any binding is
    // made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order that mostly follows the field names, so when several ids are
   * missing only the first one in this order is reported. A view found under an id but of another
   * class fails its cast with a ClassCastException rather than the missing-view error.
   */
  public static AvtcbLyCashbuttonRootBinding bind(View rootView) {
    int id;
    // The labeled block acts as an early exit: any break leaves the block and falls through to the
    // error path after it, while full success returns from inside the block.
    missingId: {
      // Each id is stored in the shared variable before its lookup, so after a break it still
      // names the view that was not found and the error path can report it.
      id = R.id.avt_cp_base_acs_iv_dock_down_arrow;
      ImageView avtCpBaseAcsIvDockDownArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseAcsIvDockDownArrow == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_attendanceBoxButton;
      AttendanceBoxButtonView avtCpBaseAttendanceBoxButton = (AttendanceBoxButtonView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseAttendanceBoxButton == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_bottom_sheet_popup;
      BottomSheetPopupView avtCpBaseBottomSheetPopup = (BottomSheetPopupView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseBottomSheetPopup == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_bottomTabMenuView;
      BottomTabMenuView avtCpBaseBottomTabMenuView = (BottomTabMenuView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseBottomTabMenuView == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_button_position_dummy;
      ImageView avtCpBaseButtonPositionDummy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseButtonPositionDummy == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_cashBoxButton;
      CashBoxButtonView avtCpBaseCashBoxButton = (CashBoxButtonView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseCashBoxButton == null) {
        break missingId;
      }

      // This entry is not looked up, because it is the root itself. The cast requires rootView to
      // be a FrameLayout; any other root type throws ClassCastException here, after the six
      // earlier lookups have already succeeded.
      FrameLayout avtCpBaseCashButtonFrameContainer = (FrameLayout) rootView;

      id = R.id.avt_cp_base_cashButtonView;
      CashButtonView avtCpBaseCashButtonView = (CashButtonView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseCashButtonView == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_dashboard_bottom_bubbletips;
      DashBoardBottomBubbleTips avtCpBaseDashboardBottomBubbletips = (DashBoardBottomBubbleTips) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseDashboardBottomBubbletips == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_dashboard_bubbletips;
      DashBoardBubbleTips avtCpBaseDashboardBubbletips = (DashBoardBubbleTips) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseDashboardBubbletips == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_inspectionView;
      CashButtonInspectionView avtCpBaseInspectionView = (CashButtonInspectionView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseInspectionView == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_iv_fly_coin;
      ImageView avtCpBaseIvFlyCoin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseIvFlyCoin == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_linear_banner;
      LinearBannerView avtCpBaseLinearBanner = (LinearBannerView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseLinearBanner == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_ly_balance;
      LinearLayout avtCpBaseLyBalance = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseLyBalance == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_ly_base_container;
      RelativeLayout avtCpBaseLyBaseContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseLyBaseContainer == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_ly_dashboard_container;
      DashboardView avtCpBaseLyDashboardContainer = (DashboardView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseLyDashboardContainer == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_mediation_banner;
      MediationBannerView avtCpBaseMediationBanner = (MediationBannerView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseMediationBanner == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_overlay_button;
      OverlayCashButtonLayout avtCpBaseOverlayButton = (OverlayCashButtonLayout) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseOverlayButton == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_poppopBoxButton;
      PopPopBoxButtonView avtCpBasePoppopBoxButton = (PopPopBoxButtonView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBasePoppopBoxButton == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_popupAdsView;
      PopupADView avtCpBasePopupAdsView = (PopupADView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBasePopupAdsView == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_ticketButton;
      TicketButtonView avtCpBaseTicketButton = (TicketButtonView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseTicketButton == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_tv_balance;
      TickerView avtCpBaseTvBalance = (TickerView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseTvBalance == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_tv_fly_coin;
      TextView avtCpBaseTvFlyCoin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseTvFlyCoin == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_tv_nickname;
      TextView avtCpBaseTvNickname = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseTvNickname == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_view_background_action_layer;
      // Needs no cast because the field is typed View.
      View avtCpBaseViewBackgroundActionLayer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseViewBackgroundActionLayer == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_view_background_layer;
      View avtCpBaseViewBackgroundLayer = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseViewBackgroundLayer == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so the constructor receives a
      // complete set.
      return new AvtcbLyCashbuttonRootBinding((FrameLayout) rootView, avtCpBaseAcsIvDockDownArrow,
          avtCpBaseAttendanceBoxButton, avtCpBaseBottomSheetPopup, avtCpBaseBottomTabMenuView,
          avtCpBaseButtonPositionDummy, avtCpBaseCashBoxButton, avtCpBaseCashButtonFrameContainer,
          avtCpBaseCashButtonView, avtCpBaseDashboardBottomBubbletips, avtCpBaseDashboardBubbletips,
          avtCpBaseInspectionView, avtCpBaseIvFlyCoin, avtCpBaseLinearBanner, avtCpBaseLyBalance,
          avtCpBaseLyBaseContainer, avtCpBaseLyDashboardContainer, avtCpBaseMediationBanner,
          avtCpBaseOverlayButton, avtCpBasePoppopBoxButton, avtCpBasePopupAdsView,
          avtCpBaseTicketButton, avtCpBaseTvBalance, avtCpBaseTvFlyCoin, avtCpBaseTvNickname,
          avtCpBaseViewBackgroundActionLayer, avtCpBaseViewBackgroundLayer);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry; if, for
    // example, avt_cp_base_ly_balance were missing, the message would end with that entry name
    // after the package and id type.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends here with NullPointerException, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
