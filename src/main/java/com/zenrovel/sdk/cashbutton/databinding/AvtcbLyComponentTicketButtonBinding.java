/*
 * Binds the ticket button layout: a FrameLayout root holding an inner frame, an icon and an amount
 * TextView. bind finds the three views in turn and throws on the first one that is missing.
 * inflate reaches bind after inflating the layout. Once built, the object gives fixed, non-null
 * references for showing the count.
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
 * Views of R.layout.avtcb_ly_component_ticket_button: the ticket icon in its frame and the count.
 */
public final class AvtcbLyComponentTicketButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * An inner FrameLayout, separate from the root that getRoot returns.
   */
  @NonNull
  public final FrameLayout avtCpCtblTicketButtonFrame;

  @NonNull
  public final ImageView avtCpCtblTicketButtonIcon;

  @NonNull
  public final TextView avtCpCtblTicketButtonAmount;

  private AvtcbLyComponentTicketButtonBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout avtCpCtblTicketButtonFrame, @NonNull ImageView avtCpCtblTicketButtonIcon, @NonNull TextView avtCpCtblTicketButtonAmount) {
    this.rootView = rootView;
    this.avtCpCtblTicketButtonFrame = avtCpCtblTicketButtonFrame;
    this.avtCpCtblTicketButtonIcon = avtCpCtblTicketButtonIcon;
    this.avtCpCtblTicketButtonAmount = avtCpCtblTicketButtonAmount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent; the caller adds getRoot() where it belongs.
   */
  @NonNull
  public static AvtcbLyComponentTicketButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false here. Attaching happens through addView only when attachToParent
   * is true, and a null parent is then an error.
   */
  @NonNull
  public static AvtcbLyComponentTicketButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_component_ticket_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyComponentTicketButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when the frame is missing the error names it even if the icon and amount
      // are missing too.
      id = R.id.avt_cp_ctbl_ticket_button_frame;
      FrameLayout avtCpCtblTicketButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCtblTicketButtonFrame == null) {
        break missingId;
      }

      id = R.id.avt_cp_ctbl_ticket_button_icon;
      ImageView avtCpCtblTicketButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCtblTicketButtonIcon == null) {
        break missingId;
      }

      id = R.id.avt_cp_ctbl_ticket_button_amount;
      TextView avtCpCtblTicketButtonAmount = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCtblTicketButtonAmount == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or the cast throws ClassCastException.
      return new AvtcbLyComponentTicketButtonBinding((FrameLayout) rootView, avtCpCtblTicketButtonFrame, avtCpCtblTicketButtonIcon, avtCpCtblTicketButtonAmount);
    }
    // Example: a missing amount TextView gives "Missing required view with ID:
    // <package>:id/avt_cp_ctbl_ticket_button_amount".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
