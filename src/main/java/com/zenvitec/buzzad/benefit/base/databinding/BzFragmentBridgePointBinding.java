/*
 * Holds typed references to the views of the bz_fragment_bridge_point layout. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up five required views by id
 * and builds the binding only when all are found; otherwise it throws a NullPointerException
 * naming the first missing id. getRoot returns the FrameLayout that was bound.
 */
package com.zenvitec.buzzad.benefit.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointLayout;

/**
 * View binding for bz_fragment_bridge_point.
 */
public final class BzFragmentBridgePointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bridgePointCloseButton;

  @NonNull
  public final TextView bridgePointTitle;

  @NonNull
  public final TextView bridgePointDescription;

  @NonNull
  public final BridgePointLayout bridgePointLayout;

  @NonNull
  public final ProgressBar progressBar;

  private BzFragmentBridgePointBinding(@NonNull FrameLayout rootView, @NonNull TextView bridgePointCloseButton, @NonNull TextView bridgePointTitle, @NonNull TextView bridgePointDescription, @NonNull BridgePointLayout bridgePointLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bridgePointCloseButton = bridgePointCloseButton;
    this.bridgePointTitle = bridgePointTitle;
    this.bridgePointDescription = bridgePointDescription;
    this.bridgePointLayout = bridgePointLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzFragmentBridgePointBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzFragmentBridgePointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand; when attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.bz_fragment_bridge_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzFragmentBridgePointBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the missing view. For example, if the
    // title is missing, the lookups stop there and the error reports bridgePointTitle, even if
    // later views are missing too.
    int id;
    missingId: {
      id = R.id.bridgePointCloseButton;
      TextView bridgePointCloseButton = rootView.findViewById(id);
      if (bridgePointCloseButton == null) {
        break missingId;
      }

      id = R.id.bridgePointTitle;
      TextView bridgePointTitle = rootView.findViewById(id);
      if (bridgePointTitle == null) {
        break missingId;
      }

      id = R.id.bridgePointDescription;
      TextView bridgePointDescription = rootView.findViewById(id);
      if (bridgePointDescription == null) {
        break missingId;
      }

      id = R.id.bridgePointLayout;
      BridgePointLayout bridgePointLayout = rootView.findViewById(id);
      if (bridgePointLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new BzFragmentBridgePointBinding((FrameLayout) rootView, bridgePointCloseButton, bridgePointTitle, bridgePointDescription, bridgePointLayout, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
