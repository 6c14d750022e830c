/*
 * Wraps the inflated bubble tip layout in one object holding its FrameLayout root and typed
 * references to the two arrows, the close icon and the message text. Both inflate methods end in
 * bind, and bind can also be called on a tree the caller has already inflated. bind checks each id
 * in a fixed order and builds the object only when all four views are found. As a result, no
 * public field is null on an instance, and each is final and set once in the private constructor.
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
 * Views of R.layout.avtcb_ly_component_dash_board_bubble_tool_tips: the tip message with its arrows and close button.
 */
public final class AvtcbLyComponentDashBoardBubbleToolTipsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout, which narrows the View type that ViewBinding declares.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avtCpBaseIvBubbleTipsLeftArrow;

  @NonNull
  public final ImageView avtCpBaseIvBubbleTipsRightArrow;

  @NonNull
  public final ImageView avtCpBaseIvBubbleTipsClose;

  @NonNull
  public final TextView avtCpBaseIvBubbleTipsMessage;

  /**
   * Private so that bind is the only way in; every argument has already passed its null check
   * there.
   */
  private AvtcbLyComponentDashBoardBubbleToolTipsBinding(@NonNull FrameLayout rootView, @NonNull ImageView avtCpBaseIvBubbleTipsLeftArrow, @NonNull ImageView avtCpBaseIvBubbleTipsRightArrow, @NonNull ImageView avtCpBaseIvBubbleTipsClose, @NonNull TextView avtCpBaseIvBubbleTipsMessage) {
    this.rootView = rootView;
    this.avtCpBaseIvBubbleTipsLeftArrow = avtCpBaseIvBubbleTipsLeftArrow;
    this.avtCpBaseIvBubbleTipsRightArrow = avtCpBaseIvBubbleTipsRightArrow;
    this.avtCpBaseIvBubbleTipsClose = avtCpBaseIvBubbleTipsClose;
    this.avtCpBaseIvBubbleTipsMessage = avtCpBaseIvBubbleTipsMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach, so the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static AvtcbLyComponentDashBoardBubbleToolTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root by hand only when attachToParent is true. A
   * null parent is allowed only with attachToParent false, because parent.addView would otherwise
   * throw NullPointerException.
   */
  @NonNull
  public static AvtcbLyComponentDashBoardBubbleToolTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avtcb_ly_component_dash_board_bubble_tool_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing.
   */
  @NonNull
  public static AvtcbLyComponentDashBoardBubbleToolTipsBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so a break out of the labeled block leaves id naming
    // the view that was missing.
    int id;
    missingId: {
      id = R.id.avt_cp_base_iv_bubble_tips_left_arrow;
      ImageView avtCpBaseIvBubbleTipsLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseIvBubbleTipsLeftArrow == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_iv_bubble_tips_right_arrow;
      ImageView avtCpBaseIvBubbleTipsRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseIvBubbleTipsRightArrow == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_iv_bubble_tips_close;
      ImageView avtCpBaseIvBubbleTipsClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseIvBubbleTipsClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_base_iv_bubble_tips_message;
      TextView avtCpBaseIvBubbleTipsMessage = ViewBindings.findChildViewById(rootView, id);
      if (avtCpBaseIvBubbleTipsMessage == null) {
        break missingId;
      }

      return new AvtcbLyComponentDashBoardBubbleToolTipsBinding((FrameLayout) rootView, avtCpBaseIvBubbleTipsLeftArrow, avtCpBaseIvBubbleTipsRightArrow, avtCpBaseIvBubbleTipsClose, avtCpBaseIvBubbleTipsMessage);
    }
    // Turns the int id into its resource name; a missing close icon gives "Missing required view
    // with ID: <package>:id/avt_cp_base_iv_bubble_tips_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
