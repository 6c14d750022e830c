/*
 * Binds the ticket button layout's inner frame, icon and count text to final fields on a
 * FrameLayout root, each looked up once. Both inflate overloads end in bind, which checks frame,
 * icon and count in that order. bind alone calls the private constructor, so a returned binding
 * holds all three.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_component_cashpop_ticket_button: the cash pop ticket icon in its frame and the count.
 */
public final class AvtcbLyComponentCashpopTicketButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A second FrameLayout, found beneath the root; it is a different view from the one getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout avtCpCctblCashpopTicketButtonFrame;

  @NonNull
  public final ImageView avtCpCctblCashpopTicketButtonIcon;

  /**
   * Typed TextView, so the view under this id must be a TextView or a subclass.
   */
  @NonNull
  public final TextView avtCpCctblCashpopTicketButtonAmount;

  private AvtcbLyComponentCashpopTicketButtonBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout avtCpCctblCashpopTicketButtonFrame, @NonNull ImageView avtCpCctblCashpopTicketButtonIcon, @NonNull TextView avtCpCctblCashpopTicketButtonAmount) {
    this.rootView = rootView;
    this.avtCpCctblCashpopTicketButtonFrame = avtCpCctblCashpopTicketButtonFrame;
    this.avtCpCctblCashpopTicketButtonIcon = avtCpCctblCashpopTicketButtonIcon;
    this.avtCpCctblCashpopTicketButtonAmount = avtCpCctblCashpopTicketButtonAmount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentCashpopTicketButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the XML root's layout_ attributes unapplied as layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentCashpopTicketButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only informs layout parameters; attachment follows so root stays this layout's
    // top view. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.avtcb_ly_component_cashpop_ticket_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyComponentCashpopTicketButtonBinding bind(@NonNull View rootView) {
    // A break leaves id at the failing lookup. With frame and icon present but the count text
    // missing, the message names avt_cp_cctbl_cashpop_ticket_button_amount.
    int id;
    missingId: {
      id = R.id.avt_cp_cctbl_cashpop_ticket_button_frame;
      FrameLayout avtCpCctblCashpopTicketButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCctblCashpopTicketButtonFrame == null) {
        break missingId;
      }

      id = R.id.avt_cp_cctbl_cashpop_ticket_button_icon;
      ImageView avtCpCctblCashpopTicketButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCctblCashpopTicketButtonIcon == null) {
        break missingId;
      }

      id = R.id.avt_cp_cctbl_cashpop_ticket_button_amount;
      TextView avtCpCctblCashpopTicketButtonAmount = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCctblCashpopTicketButtonAmount == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's top element is
      // another class.
      return new AvtcbLyComponentCashpopTicketButtonBinding((FrameLayout) rootView, avtCpCctblCashpopTicketButtonFrame, avtCpCctblCashpopTicketButtonIcon, avtCpCctblCashpopTicketButtonAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
