/*
 * Binds the item page layout so code can show an item's image, shop, name and amount, and handle
 * the purchase button, through typed fields instead of findViewById. inflate builds the tree from
 * the layout and passes its root to bind, which checks the six ids from the header down to the
 * purchase button and builds the binding once all are present. A failed lookup ends bind with a
 * NullPointerException, so a half-filled binding is never returned.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Views of R.layout.avtcb_ly_pick_view_activity for an item: its image, shop, name and price, and the button that buys it.
 */
public final class AvtcbLyPickViewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBaseView avtCpPkvaHeader;

  @NonNull
  public final ImageView avtCpPkvaIvImage;

  @NonNull
  public final TextView avtCpPkvaTvShop;

  @NonNull
  public final TextView avtCpPkvaTvName;

  @NonNull
  public final TextView avtCpPkvaTvAmount;

  @NonNull
  public final Button avtCpPkvaButtonPurchase;

  /**
   * Takes every view already resolved; it does no lookups itself and stores the references as
   * given.
   */
  private AvtcbLyPickViewActivityBinding(@NonNull LinearLayout rootView, @NonNull HeaderBaseView avtCpPkvaHeader, @NonNull ImageView avtCpPkvaIvImage, @NonNull TextView avtCpPkvaTvShop, @NonNull TextView avtCpPkvaTvName, @NonNull TextView avtCpPkvaTvAmount, @NonNull Button avtCpPkvaButtonPurchase) {
    this.rootView = rootView;
    this.avtCpPkvaHeader = avtCpPkvaHeader;
    this.avtCpPkvaIvImage = avtCpPkvaIvImage;
    this.avtCpPkvaTvShop = avtCpPkvaTvShop;
    this.avtCpPkvaTvName = avtCpPkvaTvName;
    this.avtCpPkvaTvAmount = avtCpPkvaTvAmount;
    this.avtCpPkvaButtonPurchase = avtCpPkvaButtonPurchase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyPickViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so this overload never reaches the
    // parent.addView call below.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyPickViewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_pick_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyPickViewActivityBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives the break and can be
    // turned into a resource name after the block.
    int id;
    missingId: {
      id = R.id.avt_cp_pkva_header;
      HeaderBaseView avtCpPkvaHeader = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPkvaHeader == null) {
        break missingId;
      }

      id = R.id.avt_cp_pkva_iv_image;
      ImageView avtCpPkvaIvImage = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPkvaIvImage == null) {
        break missingId;
      }

      id = R.id.avt_cp_pkva_tv_shop;
      TextView avtCpPkvaTvShop = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPkvaTvShop == null) {
        break missingId;
      }

      id = R.id.avt_cp_pkva_tv_name;
      TextView avtCpPkvaTvName = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPkvaTvName == null) {
        break missingId;
      }

      // A view with this id anywhere below rootView satisfies the check; its position in the tree
      // is not verified.
      id = R.id.avt_cp_pkva_tv_amount;
      TextView avtCpPkvaTvAmount = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPkvaTvAmount == null) {
        break missingId;
      }

      id = R.id.avt_cp_pkva_button_purchase;
      Button avtCpPkvaButtonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (avtCpPkvaButtonPurchase == null) {
        break missingId;
      }

      // The constructor call is the only way out of the block that does not throw, so every
      // returned binding has all six views.
      return new AvtcbLyPickViewActivityBinding((LinearLayout) rootView, avtCpPkvaHeader, avtCpPkvaIvImage, avtCpPkvaTvShop, avtCpPkvaTvName, avtCpPkvaTvAmount, avtCpPkvaButtonPurchase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
