package com.fennera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.fennera.manager.LogPrint;
import com.fennera.manager.MediationManager;
import com.fennera.manager.SpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Takes the ad server's answer for an InterstitialDialog. The answer's client[0] may list ad
 * sources under "mediation" ({"name", "data"}); without that list its own "data" is the one source.
 * The sources are tried in order through a MediationManager, and No fill is reported when none
 * has an ad.
 */
class AdRequestCallback implements Callback, MediationManager.SourceLoader {

    final InterstitialDialog dialog;
    final boolean hcat;
    private JSONObject answer;

    AdRequestCallback(InterstitialDialog dialog, boolean hcat) {
        this.dialog = dialog;
        this.hcat = hcat;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogPrint.d("API_FENNERA_INTERSTITIAL ERROR", "error => " + e);
        post(null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            post(response.isSuccessful() && response.body() != null ? response.body().string() : null);
        } finally {
            response.close();
        }
    }

    private void post(final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onAnswer(body);
            }
        });
    }

    private void onAnswer(String body) {
        try {
            answer = new JSONObject(body);
            JSONArray sources = answer.getJSONArray("client").getJSONObject(0).optJSONArray("mediation");
            if (sources == null) {
                sources = new JSONArray().put(new JSONObject().put("name", "fennera"));
            }
            dialog.mediationManager = new MediationManager(sources, this);
            if (dialog.mediationManager.next()) {
                return;
            }
        } catch (Exception e) {
            LogPrint.d("API_FENNERA_INTERSTITIAL ERROR", "error => " + e);
        }

        if (dialog.adCallback != null && !dialog.finished) {
            dialog.setAdFinished(true);
            dialog.adCallback.onLoadedAdInfo(false, "No fill");
        }
    }

    /**
     * Web sources load their page now and report through the dialog; the answer's own ad is cached
     * for requestAd, which reports it or shows it.
     */
    @Override
    public boolean load(String name, String data) {
        if (name.equals("appbacon")) {
            dialog.baconUnitId = data;
            dialog.loadBaconAd();
            return true;
        }
        boolean web = name.equals("mbadapter") || name.equals("mbmixadapter");
        if (!web) {
            JSONArray ads = answer.optJSONArray("client").optJSONObject(0).optJSONArray("data");
            if (ads == null || ads.length() == 0) {
                return false;
            }
        }

        SpManager.setString(dialog.context, "Key.INTERSTITIAL_CACHE_DATA", answer.toString());
        SpManager.setLong(dialog.context, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());
        if (web) {
            dialog.loadWebViewPage(name, data);
        } else {
            dialog.requestAd(hcat);
        }
        return true;
    }
}
