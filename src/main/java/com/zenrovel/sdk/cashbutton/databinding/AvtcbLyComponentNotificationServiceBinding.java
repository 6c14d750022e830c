/*
 * Binds the sixteen child views of the notification service layout, whose root is a LinearLayout,
 * to public final fields that callers read and update directly. Both inflate overloads inflate
 * that layout and pass its root to bind, and bind can also be called alone on a root inflated
 * elsewhere. bind looks each id up in a fixed order. It either returns a fully populated instance
 * or throws a NullPointerException naming the first absent id, so a caller never receives a
 * binding with a null field. Instances keep only the references found at bind time, and filling in
 * their content is left to the code holding the binding.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrovel.sdk.cashbutton.R;

public final class AvtcbLyComponentNotificationServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notifyCashBalance;

  @NonNull
  public final ImageView notifyCashBoxImage;

  @NonNull
  public final TextView notifyCashBoxQuantity;

  @NonNull
  public final TextView notifyCoinBalance;

  @NonNull
  public final ImageView notifyCoinImage;

  @NonNull
  public final ImageView notifyIcon;

  /**
   * Containers are bound the same way as leaf views, so each of the four FrameLayout ids must be
   * present in the layout or bind throws.
   */
  @NonNull
  public final FrameLayout notifyLyCashBoxContainer;

  @NonNull
  public final FrameLayout notifyLyCashButtonContainer;

  @NonNull
  public final FrameLayout notifyLyCashTicketContainer;

  @NonNull
  public final FrameLayout notifyLyPopPopBoxContainer;

  @NonNull
  public final TextView notifyName;

  @NonNull
  public final ImageView notifyPopPopBoxImage;

  @NonNull
  public final TextView notifyPopPopBoxQuantity;

  @NonNull
  public final ImageView notifyTicketImage;

  @NonNull
  public final TextView notifyTicketQuantity;

  @NonNull
  public final TextView notifyTvDescription;

  /**
   * Private so that only bind, after its null checks, can create an instance. The argument order
   * matches both the field order and the lookup order.
   */
  private AvtcbLyComponentNotificationServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notifyCashBalance, @NonNull ImageView notifyCashBoxImage,
      @NonNull TextView notifyCashBoxQuantity, @NonNull TextView notifyCoinBalance,
      @NonNull ImageView notifyCoinImage, @NonNull ImageView notifyIcon,
      @NonNull FrameLayout notifyLyCashBoxContainer,
      @NonNull FrameLayout notifyLyCashButtonContainer,
      @NonNull FrameLayout notifyLyCashTicketContainer,
      @NonNull FrameLayout notifyLyPopPopBoxContainer, @NonNull TextView notifyName,
      @NonNull ImageView notifyPopPopBoxImage, @NonNull TextView notifyPopPopBoxQuantity,
      @NonNull ImageView notifyTicketImage, @NonNull TextView notifyTicketQuantity,
      @NonNull TextView notifyTvDescription) {
    this.rootView = rootView;
    this.notifyCashBalance = notifyCashBalance;
    this.notifyCashBoxImage = notifyCashBoxImage;
    this.notifyCashBoxQuantity = notifyCashBoxQuantity;
    this.notifyCoinBalance = notifyCoinBalance;
    this.notifyCoinImage = notifyCoinImage;
    this.notifyIcon = notifyIcon;
    this.notifyLyCashBoxContainer = notifyLyCashBoxContainer;
    this.notifyLyCashButtonContainer = notifyLyCashButtonContainer;
    this.notifyLyCashTicketContainer = notifyLyCashTicketContainer;
    this.notifyLyPopPopBoxContainer = notifyLyPopPopBoxContainer;
    this.notifyName = notifyName;
    this.notifyPopPopBoxImage = notifyPopPopBoxImage;
    this.notifyPopPopBoxQuantity = notifyPopPopBoxQuantity;
    this.notifyTicketImage = notifyTicketImage;
    this.notifyTicketQuantity = notifyTicketQuantity;
    this.notifyTvDescription = notifyTvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, typed more narrowly than the View the ViewBinding interface
    // declares.
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentNotificationServiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent is given, so no container's layout params are
    // used and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentNotificationServiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflater returns the layout
    // root itself, which bind needs, instead of the parent. A given parent only lends its layout
    // params.
    View root = inflater.inflate(R.layout.avtcb_ly_component_notification_service, parent, false);
    // Attachment is done by hand here. With attachToParent true, a null parent makes addView throw
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvtcbLyComponentNotificationServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Sixteen lookups, each storing its id in id first so that a break leaves the failing id
    // behind. For example, if notify_icon were absent, the five earlier lookups succeed. id then
    // holds R.id.notify_icon when the block is left, and the exception message names that id.
    missingId: {
      id = R.id.notify_cash_balance;
      TextView notifyCashBalance = ViewBindings.findChildViewById(rootView, id);
      if (notifyCashBalance == null) {
        break missingId;
      }

      id = R.id.notify_cash_box_image;
      ImageView notifyCashBoxImage = ViewBindings.findChildViewById(rootView, id);
      if (notifyCashBoxImage == null) {
        break missingId;
      }

      id = R.id.notify_cash_box_quantity;
      TextView notifyCashBoxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (notifyCashBoxQuantity == null) {
        break missingId;
      }

      id = R.id.notify_coin_balance;
      TextView notifyCoinBalance = ViewBindings.findChildViewById(rootView, id);
      if (notifyCoinBalance == null) {
        break missingId;
      }

      id = R.id.notify_coin_image;
      ImageView notifyCoinImage = ViewBindings.findChildViewById(rootView, id);
      if (notifyCoinImage == null) {
        break missingId;
      }

      id = R.id.notify_icon;
      ImageView notifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (notifyIcon == null) {
        break missingId;
      }

      id = R.id.notify_ly_cash_box_container;
      FrameLayout notifyLyCashBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (notifyLyCashBoxContainer == null) {
        break missingId;
      }

      id = R.id.notify_ly_cash_button_container;
      FrameLayout notifyLyCashButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (notifyLyCashButtonContainer == null) {
        break missingId;
      }

      id = R.id.notify_ly_cash_ticket_container;
      FrameLayout notifyLyCashTicketContainer = ViewBindings.findChildViewById(rootView, id);
      if (notifyLyCashTicketContainer == null) {
        break missingId;
      }

      id = R.id.notify_ly_pop_pop_box_container;
      FrameLayout notifyLyPopPopBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (notifyLyPopPopBoxContainer == null) {
        break missingId;
      }

      id = R.id.notify_name;
      TextView notifyName = ViewBindings.findChildViewById(rootView, id);
      if (notifyName == null) {
        break missingId;
      }

      id = R.id.notify_pop_pop_box_image;
      ImageView notifyPopPopBoxImage = ViewBindings.findChildViewById(rootView, id);
      if (notifyPopPopBoxImage == null) {
        break missingId;
      }

      id = R.id.notify_pop_pop_box_quantity;
      TextView notifyPopPopBoxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (notifyPopPopBoxQuantity == null) {
        break missingId;
      }

      id = R.id.notify_ticket_image;
      ImageView notifyTicketImage = ViewBindings.findChildViewById(rootView, id);
      if (notifyTicketImage == null) {
        break missingId;
      }

      id = R.id.notify_ticket_quantity;
      TextView notifyTicketQuantity = ViewBindings.findChildViewById(rootView, id);
      if (notifyTicketQuantity == null) {
        break missingId;
      }

      id = R.id.notify_tv_description;
      TextView notifyTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (notifyTvDescription == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast assumes the root is a
      // LinearLayout.
      return new AvtcbLyComponentNotificationServiceBinding((LinearLayout) rootView,
          notifyCashBalance, notifyCashBoxImage, notifyCashBoxQuantity, notifyCoinBalance,
          notifyCoinImage, notifyIcon, notifyLyCashBoxContainer, notifyLyCashButtonContainer,
          notifyLyCashTicketContainer, notifyLyPopPopBoxContainer, notifyName, notifyPopPopBoxImage,
          notifyPopPopBoxQuantity, notifyTicketImage, notifyTicketQuantity, notifyTvDescription);
    }
    // Runs only after a break. It resolves the numeric id to its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
