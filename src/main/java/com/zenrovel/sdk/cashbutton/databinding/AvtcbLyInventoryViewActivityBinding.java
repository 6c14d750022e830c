/*
 * Collects six required views of one inflated layout tree into public final fields, resolved once
 * by bind in a fixed order. inflate creates the tree and always finishes in bind, so every
 * instance holds non-null views and a root that is a LinearLayout.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView;

/**
 * Views of R.layout.avtcb_ly_inventory_view_activity for a voucher of the inventory: its image, shop, name, expiry date and number.
 */
public final class AvtcbLyInventoryViewActivityBinding implements ViewBinding {
  /**
   * The very view passed to bind, cast to LinearLayout and not copied; getRoot hands it to the
   * caller to attach or display.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpIvaHeader;

  @NonNull
  public final ImageView avtCpIvaIvImage;

  @NonNull
  public final TextView avtCpIvaTvShop;

  @NonNull
  public final TextView avtCpIvaTvName;

  @NonNull
  public final TextView avtCpIvaTvExpireDatetime;

  @NonNull
  public final TextView avtCpIvaTvBarcode;

  /**
   * Argument order follows the lookup order in bind, from the header down to the barcode text.
   */
  private AvtcbLyInventoryViewActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpIvaHeader, @NonNull ImageView avtCpIvaIvImage, @NonNull TextView avtCpIvaTvShop, @NonNull TextView avtCpIvaTvName, @NonNull TextView avtCpIvaTvExpireDatetime, @NonNull TextView avtCpIvaTvBarcode) {
    this.rootView = rootView;
    this.avtCpIvaHeader = avtCpIvaHeader;
    this.avtCpIvaIvImage = avtCpIvaIvImage;
    this.avtCpIvaTvShop = avtCpIvaTvShop;
    this.avtCpIvaTvName = avtCpIvaTvName;
    this.avtCpIvaTvExpireDatetime = avtCpIvaTvExpireDatetime;
    this.avtCpIvaTvBarcode = avtCpIvaTvBarcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyInventoryViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyInventoryViewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root manually afterwards, so the method can return the root
    // in both cases. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.avtcb_ly_inventory_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyInventoryViewActivityBinding bind(@NonNull View rootView) {
    // The labeled block gives every failed lookup a single exit: a break skips the constructor and
    // falls to the lines after the block.
    int id;
    missingId: {
      id = R.id.avt_cp_iva_header;
      HeaderBaseView avtCpIvaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIvaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_iva_iv_image;
      ImageView avtCpIvaIvImage = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIvaIvImage == null) {
        break missingId;
      }

      id = R.id.avt_cp_iva_tv_shop;
      TextView avtCpIvaTvShop = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIvaTvShop == null) {
        break missingId;
      }

      id = R.id.avt_cp_iva_tv_name;
      TextView avtCpIvaTvName = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIvaTvName == null) {
        break missingId;
      }

      id = R.id.avt_cp_iva_tv_expire_datetime;
      TextView avtCpIvaTvExpireDatetime = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIvaTvExpireDatetime == null) {
        break missingId;
      }

      // Typed TextView here, while the inventory list row binds its barcode id to an ImageView.
      // Each layout must use the class its binding expects, or the assignment throws
      // ClassCastException.
      id = R.id.avt_cp_iva_tv_barcode;
      TextView avtCpIvaTvBarcode = ViewBindings.findChildViewById(rootView, id);
      if (avtCpIvaTvBarcode == null) {
        break missingId;
      }

      return new AvtcbLyInventoryViewActivityBinding((LinearLayout) rootView, avtCpIvaHeader, avtCpIvaIvImage, avtCpIvaTvShop, avtCpIvaTvName, avtCpIvaTvExpireDatetime, avtCpIvaTvBarcode);
    }
    // Runs only after a break. getResourceName gives the failed id's qualified name in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
