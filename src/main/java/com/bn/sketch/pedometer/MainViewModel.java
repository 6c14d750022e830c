/*
 * Holds LiveData values with no logic of their own. They cover running totals, per-page totals
 * that MainPageFragment.updateToday fills, a unit string, leaderboard results, a monthly rank and
 * a main date-time. Each starts without a value, so observers see nothing until the first set, and
 * every field is public and settable by any holder.
 */
package com.bn.sketch.pedometer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

/**
 * Shared state for the activity and its fragments. Step, for example, holds
 * Longs.
 */
public class MainViewModel extends ViewModel {

    public MutableLiveData<Long> Step = new MutableLiveData<>();
    public MutableLiveData<Double> Distance = new MutableLiveData<>();
    public MutableLiveData<Double> Intensity = new MutableLiveData<>();
    public MutableLiveData<Long> Time = new MutableLiveData<>();

    public MutableLiveData<Long> PageStep = new MutableLiveData<>();
    public MutableLiveData<Double> PageDistance = new MutableLiveData<>();
    public MutableLiveData<Double> PageIntensity = new MutableLiveData<>();
    public MutableLiveData<Long> PageTime = new MutableLiveData<>();

    public MutableLiveData<String> Unit = new MutableLiveData<>();
    /**
     * Play Games leaderboard scores wrapped in AnnotatedData.
     */
    public MutableLiveData<AnnotatedData<LeaderboardScore>> BestRank = new MutableLiveData<>();
    public MutableLiveData<AnnotatedData<LeaderboardScore>> AverageRank = new MutableLiveData<>();
    public MutableLiveData<String> MonthlyRank = new MutableLiveData<>();

    public MutableLiveData<Long> MainDateTime = new MutableLiveData<>();
}
