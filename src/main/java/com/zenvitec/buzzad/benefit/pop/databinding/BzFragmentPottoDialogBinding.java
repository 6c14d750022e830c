/*
 * Holds typed references to the two views of bz_fragment_potto_dialog, a lotteryNumber TextView
 * and an okButton Button, under a LinearLayout root. The inflate overloads inflate the layout and
 * pass the root to bind. bind returns a binding only when both ids are found, and otherwise throws
 * a NullPointerException naming the missing id.
 */
package com.zenvitec.buzzad.benefit.pop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenvitec.buzzad.benefit.pop.R;

/**
 * View binding for bz_fragment_potto_dialog.
 */
public final class BzFragmentPottoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lotteryNumber;

  @NonNull
  public final Button okButton;

  private BzFragmentPottoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView lotteryNumber, @NonNull Button okButton) {
    this.rootView = rootView;
    this.lotteryNumber = lotteryNumber;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzFragmentPottoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzFragmentPottoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added only when attachToParent is true, which in that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.bz_fragment_potto_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzFragmentPottoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // lotteryNumber is checked first, so if both views are missing the error names
      // lotteryNumber.
      id = R.id.lotteryNumber;
      TextView lotteryNumber = rootView.findViewById(id);
      if (lotteryNumber == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new BzFragmentPottoDialogBinding((LinearLayout) rootView, lotteryNumber, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
