/*
 * Holds typed references to the twelve views of benefit_pop_pedometer_history_fragment. These are
 * the header buttons and title, the step count, a step-history layout, a title, a steps text and a
 * PedometerBarChartView for each of the last 7 and 30 days, and a RecyclerView for native ads.
 * bind looks the views up by id in declaration order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first id not found. Both inflate
 * overloads end in bind.
 */
package com.zenvitec.buzzad.benefit.pop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerBarChartView;

/**
 * View binding for benefit_pop_pedometer_history_fragment.
 */
public final class BenefitPopPedometerHistoryFragmentBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which returns it as the FrameLayout that bind cast it
   * to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView tutorialButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView textStepCount;

  @NonNull
  public final LinearLayout layoutStepHistory;

  @NonNull
  public final TextView textRecent7DaysTitle;

  @NonNull
  public final TextView textRecent7DaysSteps;

  /**
   * A custom view class: the layout's barChartWeek view must be a PedometerBarChartView, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final PedometerBarChartView barChartWeek;

  @NonNull
  public final TextView textRecent30DaysTitle;

  @NonNull
  public final TextView textRecent30DaysSteps;

  @NonNull
  public final PedometerBarChartView barChartMonth;

  @NonNull
  public final RecyclerView nativeAdContainer;

  private BenefitPopPedometerHistoryFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView backButton, @NonNull TextView tutorialButton, @NonNull TextView title, @NonNull TextView textStepCount, @NonNull LinearLayout layoutStepHistory, @NonNull TextView textRecent7DaysTitle, @NonNull TextView textRecent7DaysSteps, @NonNull PedometerBarChartView barChartWeek, @NonNull TextView textRecent30DaysTitle, @NonNull TextView textRecent30DaysSteps, @NonNull PedometerBarChartView barChartMonth, @NonNull RecyclerView nativeAdContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.tutorialButton = tutorialButton;
    this.title = title;
    this.textStepCount = textStepCount;
    this.layoutStepHistory = layoutStepHistory;
    this.textRecent7DaysTitle = textRecent7DaysTitle;
    this.textRecent7DaysSteps = textRecent7DaysSteps;
    this.barChartWeek = barChartWeek;
    this.textRecent30DaysTitle = textRecent30DaysTitle;
    this.textRecent30DaysSteps = textRecent30DaysSteps;
    this.barChartMonth = barChartMonth;
    this.nativeAdContainer = nativeAdContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitPopPedometerHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unapplied, since there is no
    // parent to make layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BenefitPopPedometerHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater apply the parent's layout params without
    // attaching. Attaching happens next, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.benefit_pop_pedometer_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitPopPedometerHistoryFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup fails it still holds that view's id
    // for the message.
    int id;
    missingId: {
      id = R.id.backButton;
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

      id = R.id.textStepCount;
      TextView textStepCount = rootView.findViewById(id);
      if (textStepCount == null) {
        break missingId;
      }

      id = R.id.layoutStepHistory;
      LinearLayout layoutStepHistory = rootView.findViewById(id);
      if (layoutStepHistory == null) {
        break missingId;
      }

      id = R.id.textRecent7DaysTitle;
      TextView textRecent7DaysTitle = rootView.findViewById(id);
      if (textRecent7DaysTitle == null) {
        break missingId;
      }

      id = R.id.textRecent7DaysSteps;
      TextView textRecent7DaysSteps = rootView.findViewById(id);
      if (textRecent7DaysSteps == null) {
        break missingId;
      }

      id = R.id.barChartWeek;
      // Both charts share one class, so type checks cannot tell them apart; bind matches each
      // chart only by its id.
      PedometerBarChartView barChartWeek = rootView.findViewById(id);
      if (barChartWeek == null) {
        break missingId;
      }

      id = R.id.textRecent30DaysTitle;
      TextView textRecent30DaysTitle = rootView.findViewById(id);
      if (textRecent30DaysTitle == null) {
        break missingId;
      }

      id = R.id.textRecent30DaysSteps;
      TextView textRecent30DaysSteps = rootView.findViewById(id);
      if (textRecent30DaysSteps == null) {
        break missingId;
      }

      id = R.id.barChartMonth;
      PedometerBarChartView barChartMonth = rootView.findViewById(id);
      if (barChartMonth == null) {
        break missingId;
      }

      // The ad RecyclerView is looked up last, so a missing nativeAdContainer is reported only
      // when all eleven earlier views were found.
      id = R.id.nativeAdContainer;
      RecyclerView nativeAdContainer = rootView.findViewById(id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root class throws ClassCastException here.
      return new BenefitPopPedometerHistoryFragmentBinding((FrameLayout) rootView, backButton, tutorialButton, title, textStepCount, layoutStepHistory, textRecent7DaysTitle, textRecent7DaysSteps, barChartWeek, textRecent30DaysTitle, textRecent30DaysSteps, barChartMonth, nativeAdContainer);
    }
    // The message comes from getResourceName; for example, a missing barChartMonth yields a
    // package-qualified name ending in id/barChartMonth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
