/*
 * Holds typed references to a FrameLayout root and thirteen views below it. These are a content
 * container and three LinearLayout groups with their controls: a lobby with a close icon and two
 * buttons, an input group with a title, an edit field and two buttons, and a gender group with two
 * buttons. inflate builds the layout and passes the root to bind, or bind is applied to an
 * existing tree. bind checks all thirteen ids in field order and constructs the binding only when
 * every one is found. The binding changes no visibility, so the groups stay as the layout defines
 * them until a caller changes them.
 */
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;

/**
 * Views of R.layout.avtcb_ly_account_register_activity for sign-up and recovery: the current step, or the lobby, an input step or the gender step.
 */
public final class AvtcbLyAccountRegisterActivityBinding implements ViewBinding {
  /**
   * Unlike the step layouts, this root is a FrameLayout. bind's cast to FrameLayout throws
   * ClassCastException for any other root type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Container found by id inside the root. The binding holds no reference to views placed into it
   * later.
   */
  @NonNull
  public final FrameLayout avtCpAraLyContentView;

  /**
   * Lobby group. Its close icon and two buttons are also held directly below, so callers can reach
   * them without searching the group.
   */
  @NonNull
  public final LinearLayout avtCpAraLyLobby;

  @NonNull
  public final ImageView avtCpAraIvClose;

  @NonNull
  public final Button avtCpAraButtonJoin;

  @NonNull
  public final Button avtCpAraButtonRecovery;

  /**
   * Input group. It holds a single title, edit field and pair of buttons, so any use of this group
   * shares those same four views.
   */
  @NonNull
  public final LinearLayout avtCpAraLyInput;

  @NonNull
  public final TextView avtCpAraTvInputTitle;

  @NonNull
  public final EditText avtCpAraEtInput;

  @NonNull
  public final Button avtCpAraButtonInputNext;

  @NonNull
  public final Button avtCpAraButtonInputOther;

  /**
   * Gender group, holding the two buttons that follow.
   */
  @NonNull
  public final LinearLayout avtCpAraLyGender;

  @NonNull
  public final Button avtCpAraButtonMale;

  @NonNull
  public final Button avtCpAraButtonFemale;

  /**
   * Called only from bind, after all thirteen children are found.
   */
  private AvtcbLyAccountRegisterActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout avtCpAraLyContentView, @NonNull LinearLayout avtCpAraLyLobby, @NonNull ImageView avtCpAraIvClose, @NonNull Button avtCpAraButtonJoin, @NonNull Button avtCpAraButtonRecovery, @NonNull LinearLayout avtCpAraLyInput, @NonNull TextView avtCpAraTvInputTitle, @NonNull EditText avtCpAraEtInput, @NonNull Button avtCpAraButtonInputNext, @NonNull Button avtCpAraButtonInputOther, @NonNull LinearLayout avtCpAraLyGender, @NonNull Button avtCpAraButtonMale, @NonNull Button avtCpAraButtonFemale) {
    this.rootView = rootView;
    this.avtCpAraLyContentView = avtCpAraLyContentView;
    this.avtCpAraLyLobby = avtCpAraLyLobby;
    this.avtCpAraIvClose = avtCpAraIvClose;
    this.avtCpAraButtonJoin = avtCpAraButtonJoin;
    this.avtCpAraButtonRecovery = avtCpAraButtonRecovery;
    this.avtCpAraLyInput = avtCpAraLyInput;
    this.avtCpAraTvInputTitle = avtCpAraTvInputTitle;
    this.avtCpAraEtInput = avtCpAraEtInput;
    this.avtCpAraButtonInputNext = avtCpAraButtonInputNext;
    this.avtCpAraButtonInputOther = avtCpAraButtonInputOther;
    this.avtCpAraLyGender = avtCpAraLyGender;
    this.avtCpAraButtonMale = avtCpAraButtonMale;
    this.avtCpAraButtonFemale = avtCpAraButtonFemale;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyAccountRegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the FrameLayout root's layout parameters are not
    // matched to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyAccountRegisterActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so suitable layout parameters can be built, and attaching is done
    // separately below. A true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.avtcb_ly_account_register_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a layout missing an id throws with its root possibly
    // already added to parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyAccountRegisterActivityBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was not found.
    int id;
    // Every failed lookup breaks to the throw after this block. The checks run in field order,
    // from content view through the female button, so only the first missing id is reported; for
    // example, if both gender buttons are absent, the message names the male button.
    missingId: {
      id = R.id.avt_cp_ara_ly_content_view;
      FrameLayout avtCpAraLyContentView = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraLyContentView == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_ly_lobby;
      LinearLayout avtCpAraLyLobby = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraLyLobby == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_iv_close;
      ImageView avtCpAraIvClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraIvClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_button_join;
      Button avtCpAraButtonJoin = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraButtonJoin == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_button_recovery;
      Button avtCpAraButtonRecovery = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraButtonRecovery == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_ly_input;
      LinearLayout avtCpAraLyInput = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraLyInput == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_tv_input_title;
      TextView avtCpAraTvInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraTvInputTitle == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_et_input;
      EditText avtCpAraEtInput = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraEtInput == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_button_input_next;
      Button avtCpAraButtonInputNext = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraButtonInputNext == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_button_input_other;
      Button avtCpAraButtonInputOther = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraButtonInputOther == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_ly_gender;
      LinearLayout avtCpAraLyGender = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraLyGender == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_button_male;
      Button avtCpAraButtonMale = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraButtonMale == null) {
        break missingId;
      }

      id = R.id.avt_cp_ara_button_female;
      Button avtCpAraButtonFemale = ViewBindings.findChildViewById(rootView, id);
      if (avtCpAraButtonFemale == null) {
        break missingId;
      }

      // Reached only when all thirteen views exist.
      return new AvtcbLyAccountRegisterActivityBinding((FrameLayout) rootView, avtCpAraLyContentView, avtCpAraLyLobby, avtCpAraIvClose, avtCpAraButtonJoin, avtCpAraButtonRecovery, avtCpAraLyInput, avtCpAraTvInputTitle, avtCpAraEtInput, avtCpAraButtonInputNext, avtCpAraButtonInputOther, avtCpAraLyGender, avtCpAraButtonMale, avtCpAraButtonFemale);
    }
    // The numeric id becomes its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
