/*
 * Holds typed references to the twelve views of the benefit_pop_pedometer_fragment layout, among
 * them the pedometer switch, the step count text and a RecyclerView for native ads. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each required view by id
 * in a fixed order and returns a binding only when every lookup succeeds, so each public field is
 * non-null; otherwise it throws a NullPointerException naming the first id not found.
 */
package com.zenvitec.buzzad.benefit.pop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zenvitec.buzzad.benefit.pop.R;

/**
 * View binding for benefit_pop_pedometer_fragment.
 */
public final class BenefitPopPedometerFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the FrameLayout the root was cast to in
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView tutorialButton;

  @NonNull
  public final TextView title;

  /**
   * A SwitchCompat, so the layout must declare that class under switchPedometer; a view of another
   * class under this id makes the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchPedometer;

  @NonNull
  public final ImageView imagePedometerIntro;

  @NonNull
  public final TextView textPedometerIntroTitle;

  @NonNull
  public final TextView textPedometerIntroDescription;

  @NonNull
  public final LinearLayout layoutPedometerDescription;

  @NonNull
  public final LinearLayout layoutPedometerDashboard;

  @NonNull
  public final TextView textStepCount;

  @NonNull
  public final LinearLayout layoutPedometerProgress;

  @NonNull
  public final RecyclerView nativeAdContainer;

  private BenefitPopPedometerFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView backButton, @NonNull TextView tutorialButton, @NonNull TextView title, @NonNull SwitchCompat switchPedometer, @NonNull ImageView imagePedometerIntro, @NonNull TextView textPedometerIntroTitle, @NonNull TextView textPedometerIntroDescription, @NonNull LinearLayout layoutPedometerDescription, @NonNull LinearLayout layoutPedometerDashboard, @NonNull TextView textStepCount, @NonNull LinearLayout layoutPedometerProgress, @NonNull RecyclerView nativeAdContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.tutorialButton = tutorialButton;
    this.title = title;
    this.switchPedometer = switchPedometer;
    this.imagePedometerIntro = imagePedometerIntro;
    this.textPedometerIntroTitle = textPedometerIntroTitle;
    this.textPedometerIntroDescription = textPedometerIntroDescription;
    this.layoutPedometerDescription = layoutPedometerDescription;
    this.layoutPedometerDashboard = layoutPedometerDashboard;
    this.textStepCount = textStepCount;
    this.layoutPedometerProgress = layoutPedometerProgress;
    this.nativeAdContainer = nativeAdContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitPopPedometerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so its layout_
    // attributes are dropped; pass a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BenefitPopPedometerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards only when asked; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.benefit_pop_pedometer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitPopPedometerFragmentBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup, so after a break it is the one reported.
    int id;
    // The labeled block stops at the first missing view. If both switchPedometer and textStepCount
    // are absent, the lookups end at switchPedometer and the error names that one alone.
    missingId: {
      id = R.id.backButton;
      // findViewById searches rootView and its descendants and returns the first match, so an id
      // used twice in the layout binds to whichever comes first.
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tutorialButton;
      TextView tutorialButton = rootView.findViewById(id);
      if (tutorialButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.switchPedometer;
      SwitchCompat switchPedometer = rootView.findViewById(id);
      if (switchPedometer == null) {
        break missingId;
      }

      id = R.id.imagePedometerIntro;
      ImageView imagePedometerIntro = rootView.findViewById(id);
      if (imagePedometerIntro == null) {
        break missingId;
      }

      id = R.id.textPedometerIntroTitle;
      TextView textPedometerIntroTitle = rootView.findViewById(id);
      if (textPedometerIntroTitle == null) {
        break missingId;
      }

      id = R.id.textPedometerIntroDescription;
      TextView textPedometerIntroDescription = rootView.findViewById(id);
      if (textPedometerIntroDescription == null) {
        break missingId;
      }

      id = R.id.layoutPedometerDescription;
      LinearLayout layoutPedometerDescription = rootView.findViewById(id);
      if (layoutPedometerDescription == null) {
        break missingId;
      }

      id = R.id.layoutPedometerDashboard;
      LinearLayout layoutPedometerDashboard = rootView.findViewById(id);
      if (layoutPedometerDashboard == null) {
        break missingId;
      }

      id = R.id.textStepCount;
      TextView textStepCount = rootView.findViewById(id);
      if (textStepCount == null) {
        break missingId;
      }

      id = R.id.layoutPedometerProgress;
      LinearLayout layoutPedometerProgress = rootView.findViewById(id);
      if (layoutPedometerProgress == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      RecyclerView nativeAdContainer = rootView.findViewById(id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; another root class makes this cast throw
      // ClassCastException.
      return new BenefitPopPedometerFragmentBinding((FrameLayout) rootView, backButton, tutorialButton, title, switchPedometer, imagePedometerIntro, textPedometerIntroTitle, textPedometerIntroDescription, layoutPedometerDescription, layoutPedometerDashboard, textStepCount, layoutPedometerProgress, nativeAdContainer);
    }
    // getResourceName gives the full package:type/entry name of the id, so for example a missing
    // step count view yields a name ending in id/textStepCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
