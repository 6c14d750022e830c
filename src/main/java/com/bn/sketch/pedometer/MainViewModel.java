package com.bn.sketch.pedometer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared state for the activity and its fragments. Fields are raw-typed, so observers pick the
 * element type themselves; for example, Step is observed as Long.
 */
public class MainViewModel extends ViewModel {

    public MutableLiveData Step = new MutableLiveData();
    public MutableLiveData Distance = new MutableLiveData();
    public MutableLiveData Intensity = new MutableLiveData();
    public MutableLiveData Time = new MutableLiveData();

    /**
     * Values for the pager page being viewed, kept apart from today's live totals above.
     */
    public MutableLiveData PageStep = new MutableLiveData();
    public MutableLiveData PageDistance = new MutableLiveData();
    public MutableLiveData PageIntensity = new MutableLiveData();
    public MutableLiveData PageTime = new MutableLiveData();

    public MutableLiveData Unit = new MutableLiveData();
    public MutableLiveData BestRank = new MutableLiveData();
    public MutableLiveData AverageRank = new MutableLiveData();
    public MutableLiveData MonthlyRank = new MutableLiveData();

    public MutableLiveData MainDateTime = new MutableLiveData();
}
