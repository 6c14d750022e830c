/*
 * Holds typed references to the views of the terms step, which sit under a LinearLayout root. A
 * caller gets an instance in one of two ways. It can call inflate, which builds the layout and
 * passes its root to bind, or it can call bind directly on a view tree it already has. bind looks
 * up the six ids in a fixed order and calls the private constructor only after all of them are
 * found, so no public field is ever null. The references are final, and the binding itself neither
 * reads nor changes any view state.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_account_join_terms_fragment for the sign-up's terms step: agree to all, to the service and privacy terms, and next.
 */
public final class AvtcbLyAccountJoinTermsFragmentBinding implements ViewBinding {
  /**
   * Outermost view, returned by getRoot. bind casts the passed root to LinearLayout, so a layout
   * whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox avtCpAjtfCbTermsCheckAll;

  @NonNull
  public final CheckBox avtCpAjtfCbTermsAgreeService;

  @NonNull
  public final TextView avtCpAjtfTvTermAgreeService;

  @NonNull
  public final CheckBox avtCpAjtfCbTermsAgreePrivacy;

  @NonNull
  public final TextView avtCpAjtfTvTermAgreePrivacy;

  @NonNull
  public final Button avtCpAjtfButtonNext;

  /**
   * Reached only from bind, once every lookup has succeeded.
   */
  private AvtcbLyAccountJoinTermsFragmentBinding(@NonNull LinearLayout rootView, @NonNull CheckBox avtCpAjtfCbTermsCheckAll, @NonNull CheckBox avtCpAjtfCbTermsAgreeService, @NonNull TextView avtCpAjtfTvTermAgreeService, @NonNull CheckBox avtCpAjtfCbTermsAgreePrivacy, @NonNull TextView avtCpAjtfTvTermAgreePrivacy, @NonNull Button avtCpAjtfButtonNext) {
    this.rootView = rootView;
    this.avtCpAjtfCbTermsCheckAll = avtCpAjtfCbTermsCheckAll;
    this.avtCpAjtfCbTermsAgreeService = avtCpAjtfCbTermsAgreeService;
    this.avtCpAjtfTvTermAgreeService = avtCpAjtfTvTermAgreeService;
    this.avtCpAjtfCbTermsAgreePrivacy = avtCpAjtfCbTermsAgreePrivacy;
    this.avtCpAjtfTvTermAgreePrivacy = avtCpAjtfTvTermAgreePrivacy;
    this.avtCpAjtfButtonNext = avtCpAjtfButtonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountJoinTermsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root's layout parameters are not matched to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountJoinTermsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters that suit it, but attaching
    // is left to the addView below. When attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.avtcb_ly_account_join_terms_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a layout with a missing id throws while its root may
    // already sit inside parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountJoinTermsFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Each failed lookup breaks to the throw after this block, and the return inside is reached
    // only when all six views exist. Because the checks run in field order, only the first missing
    // id is reported when several are missing; for example, with both privacy views absent, the
    // message names the privacy check box.
    missingId: {
      id = R.id.avt_cp_ajtf_cb_terms_check_all;
      CheckBox avtCpAjtfCbTermsCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjtfCbTermsCheckAll == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajtf_cb_terms_agree_service;
      CheckBox avtCpAjtfCbTermsAgreeService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjtfCbTermsAgreeService == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajtf_tv_term_agree_service;
      TextView avtCpAjtfTvTermAgreeService = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjtfTvTermAgreeService == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajtf_cb_terms_agree_privacy;
      CheckBox avtCpAjtfCbTermsAgreePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjtfCbTermsAgreePrivacy == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajtf_tv_term_agree_privacy;
      TextView avtCpAjtfTvTermAgreePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjtfTvTermAgreePrivacy == null) {
        break missingId;
      }

      id = R.id.avt_cp_ajtf_button_next;
      Button avtCpAjtfButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAjtfButtonNext == null) {
        break missingId;
      }

      return new AvtcbLyAccountJoinTermsFragmentBinding((LinearLayout) rootView, avtCpAjtfCbTermsCheckAll, avtCpAjtfCbTermsAgreeService, avtCpAjtfTvTermAgreeService, avtCpAjtfCbTermsAgreePrivacy, avtCpAjtfTvTermAgreePrivacy, avtCpAjtfButtonNext);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
