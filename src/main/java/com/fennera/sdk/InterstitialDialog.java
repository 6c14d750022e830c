/*
 * Interstitial ad dialog that loads ad data, caches it in SpManager and shows it later in one of
 * several layouts. loadAd waits for a unit id, then requestAd either uses cached JSON (kept for 6
 * minutes) or asks CommonUtils.requestAdData for new data with an AdRequestCallback. show()
 * renders through a loaded adapter, through showAdData for cached JSON, or through the WebView
 * path (loadWebViewPage, WebViewSetupTask, showWebAd or showWebAdSplit) for web mediation
 * adapters. The bacon path (loadBaconAd, cacheBaconData) refreshes an hourly URL list and caches
 * one ad from it. The finished flag is shared with the helper classes and guards most failure
 * callbacks; setAdFinished(true) also closes the window.
 */
package com.fennera.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennera.db.BaconDB;
import com.fennera.manager.AdapterObject;
import com.fennera.manager.BlurTransformation;
import com.fennera.manager.LogPrint;
import com.fennera.manager.MediationManager;
import com.fennera.manager.FenneraHttpService;
import com.fennera.manager.SpManager;
import com.fennera.manager.Utils;
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialDialog extends Dialog implements
    View.OnClickListener{

    /**
     * Mediation adapter consulted by show() and isLoaded(). When it reports a loaded ad, show()
     * hands display to it instead of rendering cached JSON.
     */
    AdapterObject adapter;

    /**
     * Receives load, open, click and close events. Callers check it for null, so the dialog also
     * runs without a listener.
     */
    iFenneraInterstitialAdCallback adCallback = null;

    private RelativeLayout fullImageLayout;
    // 전면 layout(rectInterstitial layout)
    LinearLayout container;
    /**
     * Assigned in loadWebViewPage and set to null by dismiss(). WebViewSetupTask and the web show
     * paths treat null as a dismissed dialog.
     */
    WebView webView;
    MediationManager mediationManager; // 매체 제어
    /**
     * Read from SpManager in the constructors and replaced by setType. The layout methods call
     * equals on it, so it has to be non-null by the time they run.
     */
    String popupType = null;
    /**
     * Window height divided by width, computed in applyWindowLayout. For example, a 560 dp by 320
     * dp regular window gives 1.75.
     */
    private float sizeRatio; // 사이즈 비율

    // 전면 타입(풀, 레귤러) Default:Regular
    private boolean fullScreen;
    /**
     * When true, showAdData applies the regular window layout before showing. The flag is cleared
     * on every non-small showAdData pass that gets past the data checks.
     */
    private boolean layoutPending = false;
    /**
     * True while cacheBaconData is working and after it stores an ad. isLoaded() counts it as
     * loaded.
     */
    private boolean loading;
    /**
     * Counts delayed loadAd retries while unitId is empty. Each retry waits 300 ms times the new
     * count.
     */
    private final AtomicInteger loadRetryCount = new AtomicInteger(0);

    private String unitId = null;
    String baconUnitId = null;
    private int imageSizeLimit = -1;

    private boolean backCancel;
    private String fenneraInfo;
    final Context context;
    /**
     * Keeps the success callback onLoadedAdInfo(true) from firing twice for one load. loadAd
     * resets it.
     */
    boolean loadedNotified = false;
    /**
     * Changed only through setAdFinished, apart from the reset in loadWebViewPage. Once true, the
     * guarded failure paths here and in the helper classes stop reporting.
     */
    boolean finished = false;
    /**
     * Keeps the empty ad-domain cookie from being set again by later loadWebViewPage calls on this
     * dialog.
     */
    private boolean cookieSet = false;

    /**
     * Last web ad data that was loaded. For split data it holds only the part before the first
     * underscore.
     */
    String currentUrl = "";

    /**
     * Posts to the main looper because it is called from OkHttp callback threads. It clears
     * loading and reports No fill only while the load is still active.
     */
    private void postBaconNoFill() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adCallback != null && !finished) {
                    setAdFinished(true);
                    adCallback.onLoadedAdInfo(false, "No fill");
                }
            }
        });
    }

    /**
     * BACON MODULE
     * BACON_UNIT_ID 로 SPManager 에 저장해놓은 BACON Url List 의 다운로드 시간이 지나지 않으면 pass
     * 1시간이 지나면 url list 한번 더 다운받도록 함.
     */
    private boolean fetchBaconListIfStale() {
        // The list is reused while less than an hour (3,600,000 ms) has passed since it was saved.
        // For example, a list saved at time t is still used at t + 59 minutes, and true is
        // returned without a request.
        long lastDownload = SpManager.getLong(context, "Key.BACON_LIST_DOWNLOAD_SAVE_TIME");
        long expireTime = lastDownload + 3600000L;
        // Returning true lets cacheBaconData continue at once with the stored list.
        if (System.currentTimeMillis() <= expireTime) {return true;}

        // 만료시간이 지나면 List Urls download
        FenneraHttpService.get(context, Url.DOMAIN_PROTOCOL + "www.mediacategory.com/servlet/API/ver2.0/JSON/sNo/" + baconUnitId + "/BACON?type=availableUrlList", null)
            .enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => "+e.toString());
                postBaconNoFill();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    try {
                        LogPrint.d("call API_FENNERA_BACON_URL_LIST");
                        String responseStr = response.body().string();

                        // An empty body skips both saving and the reload, and the return below
                        // then ends the callback without a No fill report.
                        if (!TextUtils.isEmpty(responseStr)) {
                            SpManager.setString(context, "Key.BACON_URL_LIST_DATA", responseStr);
                            // The save time is stored before loadBaconAd is posted, so the rerun
                            // sees a fresh list and does not fetch again.
                            SpManager.setLong(context, "Key.BACON_LIST_DOWNLOAD_SAVE_TIME",
                                System.currentTimeMillis());
                            // HTTP 응답 Handler 는 Handler.post() 비동기 메서드 사용

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                loadBaconAd();
                            }
                            });
                        }
                        return;
                    } catch (Exception e) {
                        LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => "+e.toString());
                    }
                } else {LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => "+response.message()); response.close();}

                // Reached on a non-success response or a parse exception. Network failures in
                // onFailure report No fill the same way.
                postBaconNoFill();
            }
        });

        return false;
    }

    /**
     * Bacon load: it checks the bacon unit id and that a specific package is installed, makes sure
     * the URL list is fresh, then picks one ad with CommonUtils.loadBaconAdData. The ad is stored
     * as the interstitial cache with the current time, where show() and isLoaded() find it.
     */
    final void cacheBaconData(String hcat) {
        loading = true;
        // 로딩 중으로 설정
        if (TextUtils.isEmpty(baconUnitId)) {
            if (adCallback != null && !finished) {
                adCallback.onLoadedAdInfo(false, "Empty bacon UnitId");
                setAdFinished(true);
            }
            loading = false;
            return;
        }
        // Without this package installed, the bacon load ends as No fill.
        if (!Utils.isPackageInstalled("com.nhn.android.search", context)) {
            if (adCallback != null && !finished) {
                adCallback.onLoadedAdInfo(false, "No fill");
                setAdFinished(true);
            }
            loading = false;
            return;
        }

        // A false result means a refresh is in flight and will call back into this method.
        // Returning now keeps the old list from being used.
        if (!fetchBaconListIfStale()) return;

        String result = CommonUtils.loadBaconAdData(context);

        if (TextUtils.isEmpty(result)) {
            // NO FILL call
            if (adCallback != null && !finished) {
                adCallback.onLoadedAdInfo(false, "wrong bacon Unit or No fill");
                setAdFinished(true);
            }
            loading = false;
            return;
        }
        // The timestamp lets requestAd expire this entry after 6 minutes.
        SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", result);
        SpManager.setLong(context, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());
    }

    /**
     * Loads the adapter HTML from SciptSource.buildAdapterScript with a base URL on the ad domain,
     * so the page runs with that origin. Success is reported once, 500 ms later, and is skipped if
     * the dialog finished in the meantime.
     */
    final void showWebAd(String data) {
        // A null WebView means the dialog was dismissed. The next mediation source is tried first,
        // and the container is cleared and No fill reported only when no source takes over.
        if (webView == null) {
            if (mediationManager == null || !mediationManager.next()) {
                container.removeAllViews();
                if (adCallback != null && !finished) {
                    if (!finished) {
                        adCallback.onLoadedAdInfo(false, "No fill");
                    }
                    setAdFinished(true);
                }
            }
            return;
        }

        String htmlScript = SciptSource.buildAdapterScript(context, data, "320_480");
        currentUrl = data;

        if (webView != null) {
            webView.onResume();
            webView.loadDataWithBaseURL("https://mediacategory.com", htmlScript,
                "text/html; charset=utf-8", "UTF-8", null);
        }

        // loadedNotified is set when the callback is scheduled, so a second call within the 500 ms
        // delay schedules nothing.
        if (adCallback != null && !loadedNotified) {
            loadedNotified = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!finished) {
                        adCallback.onLoadedAdInfo(true, "");
                    }
                }
            }, 500);
        }
    }

    /**
     * Split variant for data made of underscore-separated parts. For example, "a_b" splits into
     * "a" and "b" and currentUrl becomes "a", while "ab" gives one part and goes to the next
     * mediation source or No fill. Unlike showWebAd, this method sends no success callback.
     */
    final void showWebAdSplit(String data) {
        if (webView == null) {
            if (mediationManager == null || !mediationManager.next()) {
                container.removeAllViews();
                if (adCallback != null && !finished) {
                    if (!finished) {
                        adCallback.onLoadedAdInfo(false, "No fill");
                    }
                    setAdFinished(true);
                }
            }
            return;
        }

        String[] array = data.split("_");
        if (array.length < 2) {
            if (mediationManager == null || !mediationManager.next()) {
                container.removeAllViews();
                if (adCallback != null && !finished) {
                    if (!finished) {
                        adCallback.onLoadedAdInfo(false, "No fill");
                    }
                    setAdFinished(true);
                }
            }
            return;
        }

        currentUrl = array[0];
        String htmlScript = SciptSource.buildMixAdapterScript(context, data, array);
        // Load exceptions are only printed here, and no failure callback follows.
        try {
            if (webView != null) {
                webView.onResume();
                webView.loadDataWithBaseURL("https://mediacategory.com", htmlScript,
                    "text/html; charset=utf-8", "UTF-8", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full mode uses a window 360 dp wide and the full screen height. SMALL uses 300 by 300 dp.
     * Any other type uses 320 dp wide and 80% of the screen height, raised to at least 560 dp. For
     * example, a 2000 px screen at density 3 gives 1600 px, below 560 dp = 1680 px, so the height
     * becomes 1680 px.
     */
    private void applyWindowLayout(boolean full) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

            if (full) {
                layoutParams.width = Utils.convertDpToPx(context, 360);
                layoutParams.height = dm.heightPixels;
            } else if (popupType.equals(Key.INTERSTITIAL_TYPE.SMALL.toString())) {
                layoutParams.width = Utils.convertDpToPx(context, 300);
                layoutParams.height = Utils.convertDpToPx(context, 300);
            } else {
                layoutParams.width = Utils.convertDpToPx(context, 320);
                layoutParams.height = (int) (dm.heightPixels * 0.8f);

                if (layoutParams.width < Utils.convertDpToPx(context, 320)) {
                    layoutParams.width = Utils.convertDpToPx(context, 320);
                }
                if (layoutParams.height < Utils.convertDpToPx(context, 560)) {
                    layoutParams.height = Utils.convertDpToPx(context, 560);
                }
            }

            sizeRatio = (float) layoutParams.height / layoutParams.width;

            float dimFloat = SpManager.getFloat(context);
            // A negative stored dim value falls back to 0.6.
            if (dimFloat < 0) { dimFloat = 0.6f; }

            layoutParams.dimAmount = dimFloat;
            // Full mode adds FLAG_FULLSCREEN, and the other modes add FLAG_DIM_BEHIND.
            getWindow().addFlags(full ?
                WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_DIM_BEHIND
            );
            getWindow().setAttributes(layoutParams);
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Passing true also calls close(), which dismisses only a showing dialog whose context is an
     * Activity that is not finishing. Passing false just re-arms the guards.
     */
    final void setAdFinished(boolean finished) {
        this.finished = finished;

        if (finished) {
            close();
        }
    }

    /**
     * Renders the SMALL type. It checks that the first client has ad data, shows the window and
     * reports onOpened, then adds a 300x250 RectBannerView bound to the whole JSON in a 10 ms
     * delayed post. Any exception ends the load as No fill.
     */
    private void showSmallAd(final JSONObject object) {
        try {
            JSONObject clientObject = object.getJSONArray("client").getJSONObject(0);
            JSONArray adArray = clientObject.getJSONArray("data");

            if (adArray.length() == 0) {
                if (adCallback != null && !finished) {
                    setAdFinished(true);
                    adCallback.onLoadedAdInfo(false, "No fill");
                }
                return;
            }

            // When the activity is not visible, this returns with no callback and the window stays
            // hidden.
            if (!CommonUtils.isActivityVisible(context)) return;

            super.show();

            if (adCallback != null) {
                adCallback.onOpened();
            }

            setContentView(R.layout.interstitial_fennera_small_layout);

            container = findViewById(R.id.container);
            RelativeLayout btnLayout = findViewById(R.id.btn_layout);

            if (btnLayout != null) {
                btnLayout.bringToFront();
                btnLayout.setOnClickListener(this);

                // For the FULL popup type, the close button is placed 14 dp from the top and right
                // edges. The same adjustment appears in showAdData and loadWebViewPage.
                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnLayout.getLayoutParams();
                    int marginTopLand = Utils.convertDpToPx(context, 14);
                    params.setMargins(0, marginTopLand, marginTopLand, 0);
                    btnLayout.setLayoutParams(params);
                }
            }

            final RectBannerView rectBannerView = new RectBannerView(context, "BANNER_300x250").setBannerUnitId(unitId);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.addView(rectBannerView);

                    rectBannerView.setMainLayout(object.toString());
                    rectBannerView.bindAdData(object.toString(), false);
                }
            }, 10);

        } catch (Exception e) {
            e.printStackTrace();
            if (adCallback != null && !finished) {
                setAdFinished(true);
                adCallback.onLoadedAdInfo(false, "No fill");
            }
        }
    }

    /**
     * Main renderer for cached JSON. Non-bacon JSON holds the ad as the first entry of
     * client[0].data, while bacon JSON is the ad itself. A layout is picked from pcode and the
     * image fields and filled, then the site frequency and impression are sent, the info mark is
     * wired and the click handler is set. Any exception in this flow ends the load as No fill.
     */
    final void showAdData(final JSONObject s, final boolean bacon) {
        try {
            LogPrint.d("Intersitial AdData : " + s.toString());
            String targ = "";
            JSONArray dataArray = null;
            // SMALL ads go to showSmallAd with the raw JSON and skip everything below.
            if (popupType.equals(Key.INTERSTITIAL_TYPE.SMALL.toString())) {
                showSmallAd(s);
                return;
            }

            // fenneraInfo, dataArray and targ are read only from non-bacon data. targ is passed on
            // to the impression call.
            if (!bacon) {
                JSONObject clientObject = s.getJSONArray("client").getJSONObject(0);
                fenneraInfo = clientObject.optString("fenneraInfo");
                dataArray = clientObject.getJSONArray("data");
                targ = clientObject.optString("target");
                if (dataArray.length() == 0) {
                    if (adCallback != null && !finished) {
                        setAdFinished(true);
                        adCallback.onLoadedAdInfo(false, "No fill");
                    }
                    return;
                }
            }

            if (layoutPending) {
                applyWindowLayout(false);
            }
            layoutPending = false;

            // Returns with no callback when the activity is not visible, so the ad is not shown.
            if (!CommonUtils.isActivityVisible(context)) {
                LogPrint.d("Intersitial isActivityVisible  false");
                return;
            }

            super.show();
            LogPrint.d("Intersitial updateUI !!!!!!");
            if (adCallback != null) {
                adCallback.onOpened();
            }

            // dataArray stays null for bacon data, and the ternary then takes s without touching
            // it.
            final JSONObject object = bacon ? s : dataArray.getJSONObject(0);
            String pcode = object.optString("pcode");
            // A per-ad "s" value replaces the dialog's unitId in the impression URL.
            String unitValue = TextUtils.isEmpty(object.optString("s")) ? unitId : object.optString("s");
            final String clink = object.optString("site_url");
            String userId = object.optString("user_id");
            final String slink = object.optString("drc_link", "");
            String purl = "";
            if (!bacon) {
                String drcUrl = "drcUrl";
                // Non-bacon ads click through drcUrl when it is non-empty and through purl
                // otherwise. Bacon ads use drc_link.
                purl = object.optString(TextUtils.isEmpty(object.optString(drcUrl)) ? "purl" : drcUrl);
            } else { purl = slink; }

            String url = purl;
            if (bacon) {
                // For bacon ads, an slink query parameter inside drc_link, when present, is
                // URL-decoded and becomes the click URL.
                String verify_url = Uri.parse(url).getQueryParameter("slink");
                if (!TextUtils.isEmpty(verify_url)) {
                    String decodeUrl = URLDecoder.decode(verify_url, "UTF-8");
                    url = decodeUrl;
                }
            }

            final String siteName = bacon ? URLDecoder.decode(object.optString("site_title"), "UTF-8") : object.optString("site_name");
            // The site code is the decoded site_code for bacon ads, and otherwise the sc query
            // parameter of the click URL.
            String siteCode = bacon ? URLDecoder.decode(object.optString("site_code"), "UTF-8") : CommonUtils.getParameter(url, "sc");

            String repCode = object.optString("advrtsReplcCode", "");
            String ctaText = object.optString("cta_text","");
            String increaseViewKey = object.optString("increaseViewKey");
            int[] layoutArray = new int[]{
                R.layout.fennera_interstitial_bg,
                R.layout.fennera_interstitial_bg2,
                R.layout.fennera_interstitial_bg3
            };

            int layoutBg = 0;
            // A random background is used only for non-bacon ads without pcode whose two full-size
            // image fields have their last dot before index 30; this includes empty fields, where
            // lastIndexOf returns -1. nextInt(2) + 1 yields 1 or 2, and every other case keeps
            // index 0.
            if (!bacon && TextUtils.isEmpty(pcode) && (object.optString("mimg_720_1230").lastIndexOf(".") < 30 && object.optString("mimg_800_1500").lastIndexOf(".") < 30)) {
                // 랜덤으로 배경 layout 선정
                layoutBg = new Random().nextInt(2) + 1;
            }

            setContentView(layoutArray[layoutBg]);

            fullImageLayout = findViewById(R.id.fullimg_layout);
            container = findViewById(R.id.t_layout);

            RelativeLayout btnLayout = findViewById(R.id.btn_layout);

            if (btnLayout != null) {
                btnLayout.setOnClickListener(this);
                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnLayout.getLayoutParams();
                    int marginTopLand = Utils.convertDpToPx(context, 14);
                    params.setMargins(0, marginTopLand, marginTopLand, 0);
                    btnLayout.setLayoutParams(params);
                }
            }

            // Without pcode, layoutBg 0 gives the image layout and 1 or 2 the logo layouts. With
            // pcode, the sr layout in the else branch is used.
            if (TextUtils.isEmpty(pcode)) {
                if (layoutBg == 0) {
                    findViewById(R.id.fennera_light).setVisibility(View.INVISIBLE);
                    // 모비언 일반형 레이아웃
                    View.inflate(context, R.layout.interstitial_fennera_ad_layout2, container);
                    ImageView mImageView1 = container.findViewById(R.id.blur_img);
                    final ImageView mImageView2 = container.findViewById(R.id.t_img);

                    TextView mTextView = container.findViewById(R.id.t_title);
                    LinearLayout descLayout = container.findViewById(R.id.desc_fennera_layout);
                    TextView descTextView = container.findViewById(R.id.t_desc);
                    if (fullImageLayout != null) {
                        fullImageLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    String nameValue = TextUtils.isEmpty(object.optString("pnm")) ? siteName : object.optString("pnm");
                    mTextView.setText(nameValue);

                    String contents = object.optString("desc");
                    if (TextUtils.isEmpty(contents)) {
                        contents = bacon ? URLDecoder.decode(object.optString("site_desc1")) : object.optString("site_desc1");
                    }
                    descTextView.setText(contents);

                    // Candidate images in priority order. Indices 0 and 1 are full-size images
                    // shown over fullImageLayout, and later ones go into the t_img and blur_img
                    // pair.
                    final String[] arrays = new String[]{
                        object.optString("mimg_720_1230"),
                        object.optString("mimg_800_1500"),
                        object.optString("mimg_640_350"),
                        object.optString("mimg_850_800"),
                        object.optString("mimg_250_250"),
                        object.optString("img")
                    };

                    int k = 0;
                    for (k = 0; k < arrays.length; k++) {
                        // The extension is the text after the last dot. An entry with no dot is
                        // compared whole, so empty entries fail the check and are skipped.
                        String extension = arrays[k].substring(arrays[k].lastIndexOf(".") + 1);
                        if (!extension.equals("jpg") && !extension.equals("png") && !extension.equals("gif")) { continue; }

                        // A full-size image replaces blur_img with a new ImageView that fills
                        // fullImageLayout, brings that layout and the close button to the front,
                        // and ends the loop.
                        if (k < 2) {
                            if (fullImageLayout != null) {
                                fullImageLayout.bringToFront();
                            }
                            if (btnLayout != null) {
                                btnLayout.bringToFront();
                            }
                            mImageView1 = new ImageView(context);
                            mImageView1.setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                            ));
                            fullImageLayout.addView(mImageView1);

                            final String fullImage = arrays[k];
                            LogPrint.d("!!!!!!!!!!!!!! fullImage : " + mImageView1.getWidth() + ":" + mImageView1.getHeight());

                            RequestBuilder<Drawable> builder = Glide.with(context)
                                .load(fullImage)
                                .fitCenter();

                            builder.dontAnimate()
                                .listener(new RequestListener() {
                                    public boolean handleImageReady(Drawable arg0, Object arg1, Target arg2, DataSource arg3, boolean arg4) {
                                        return false;
                                    }
                                    public boolean onLoadFailed(GlideException arg0, Object arg1, Target arg2, boolean arg3) {
                                        return false;
                                    }
                                    public boolean onResourceReady(Object model, Object arg1, Target arg2, DataSource arg3,
                                                                   boolean arg4) {
                                        return handleImageReady((Drawable)model, arg1, arg2, arg3, arg4);
                                    }
                            }).into(mImageView1);

                            // Bacon ads hide the window and load img into the same view with
                            // ImageLoadListener. Its palette check shows the window again only for
                            // an image that is not white.
                            if (bacon) {
                                super.hide();
                                RequestBuilder<Drawable> builder2 = Glide.with(context)
                                    .load(object.optString("img"))
                                    .fitCenter();

                                builder2.dontAnimate().listener(new ImageLoadListener(this, bacon, siteName, clink, mImageView1)).into(mImageView1);
                            }
                            break;
                        }

                        // Reaching index 2 makes the description block visible. Later indices
                        // leave it as it was inflated.
                        if (k == 2) {
                            descLayout.setVisibility(View.VISIBLE);
                        }
                        // If the inflated layout has no blur_img, the loop stops without loading
                        // any image.
                        if (mImageView1 == null) { break ;}

                        final String blurUrl = arrays[k];

                        RequestBuilder<Drawable> builder = Glide.with(context)
                            .load(arrays[k])
                            .fitCenter();

                        // The sharp image goes into t_img first. The blurred copy below loads into
                        // blur_img at half alpha.
                        builder.dontAnimate()
                                .into(mImageView2);

                        // Bacon ads stay hidden until the blur listener has checked the t_img
                        // image.
                        if (bacon) {
                            super.hide();
                        }

                        if (mImageView1 != null) {
                            mImageView1.setAlpha(0.5f);
                        }

                        final int index = k;
                        builder = Glide.with(context)
                            .load(arrays[k])
                            .transform(new BlurTransformation(context, 5))
                            .fitCenter();

                        builder.dontAnimate().listener(new RequestListener() {
                            public boolean handleImageReady(Drawable arg0, Object arg1, Target arg2, DataSource arg3, boolean arg4) {
                                try {
                                    // For bacon ads, a white t_img image ends the load as No
                                    // Image; otherwise the window is shown again when the activity
                                    // is visible.
                                    if (bacon) {
                                        // 흰색(0xFFFFFF) 이미지는 빈 이미지로 처리
                                        if (mImageView2.getDrawable() != null && CommonUtils.setPalette(((BitmapDrawable)mImageView2.getDrawable()).getBitmap()) == 0xFFFFFF) {
                                            if (adCallback != null && !finished) {
                                                setAdFinished(true);
                                                adCallback.onLoadedAdInfo(false, "No Image");
                                            }
                                            return  false;
                                        }

                                        if (!CommonUtils.isActivityVisible(context)) { return false;}
                                        InterstitialDialog.super.show();
                                    }
                                    // Once the blur is ready, t_img is reloaded center-cropped
                                    // from the same URL.
                                    RequestBuilder<Drawable> blurBuilder = Glide
                                        .with(context)
                                        .load(blurUrl)
                                        .fitCenter();
                                        blurBuilder.centerCrop()
                                                .dontAnimate()
                                                .into(mImageView2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (adCallback != null && !finished) {
                                        setAdFinished(true);
                                        adCallback.onLoadedAdInfo(false, "No Image");
                                    }
                                }
                                return false;
                            }

                            // If the blurred load fails, t_img is widened to MATCH_PARENT and gets
                            // the image center-cropped, so the area is still filled.
                            public boolean onLoadFailed(GlideException arg0, Object arg1, Target arg2, boolean arg3) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView2.getLayoutParams();
                                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                mImageView2.setLayoutParams(layoutParams);

                                RequestBuilder<Drawable> failMyBuilder = Glide
                                    .with(context)
                                    .load(arrays[index])
                                    .fitCenter();
                                    failMyBuilder.centerCrop()
                                                 .dontAnimate()
                                                 .into(mImageView2);
                                return false;
                            }

                            public boolean onResourceReady(Object model, Object arg1, Target arg2, DataSource arg3,
                                                           boolean arg4) {
                                return handleImageReady((Drawable)model, arg1, arg2, arg3, arg4);
                            }
                        }).into(mImageView1);

                        break;
                    }

                } else {
                    // layoutBg 1 pairs interstitial_fennera_ad_layout2 with interstitial_click_2.
                    // layoutBg 2 pairs layout3 with interstitial_click_3.
                    int layout = layoutBg == 1 ? R.layout.interstitial_fennera_ad_layout2 : R.layout.interstitial_fennera_ad_layout3;
                    View.inflate(context, layout, container);
                    ImageView mImageView1 = container.findViewById(R.id.logo1_img); // 메인 로고 이미지
                    ImageView mImageView2 = container.findViewById(R.id.logo2_img); // 스폰서 로고 이미지
                    ImageView mImageView3 = container.findViewById(R.id.t_img); // 사진 이미지
                    ImageView mImageView4 = container.findViewById(R.id.t_btn); // 설치버튼 이미지

                    TextView mTextView1 = container.findViewById(R.id.t_title);
                    TextView mTextView2 = container.findViewById(R.id.t_desc);

                    String imgLogo = object.optString("logo2");
                    String imgLogo2 = object.optString("schon_logo");
                    String[] arrays = new String[]{
                        object.optString("mimg_850_800"),
                        object.optString("mimg_250_250"),
                        object.optString("img")
                    };
                    // The first candidate whose extension contains jpg, png or gif goes to t_img.
                    // This branch matches with contains, while the layoutBg 0 branch requires an
                    // exact match.
                    for (int k=0; k<arrays.length; k++) {
                        String extension = arrays[k].substring(arrays[k].lastIndexOf(".") + 1);
                        if (extension.contains("jpg") || extension.contains("png") || extension.contains("gif")) {
                            RequestBuilder<Drawable> mImageView3Builder = Glide.with(context)
                                .load(arrays[k])
                                .fitCenter();
                                mImageView3Builder.centerCrop()
                                        .dontAnimate()
                                        .into(mImageView3);
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(imgLogo)) {
                        RequestBuilder<Drawable> logo1Builder = Glide.with(context)
                            .load(imgLogo);
                        logo1Builder.into(mImageView1);
                    }

                    if (!TextUtils.isEmpty(imgLogo2)) {
                        RequestBuilder<Drawable> logo2Builder = Glide.with(context)
                            .load(imgLogo2);
                        logo2Builder.into(mImageView2);
                    }

                    // The install-button image follows layoutBg the same way the inflated layout
                    // does.
                    int imgResource = layoutBg == 1 ? R.drawable.interstitial_click_2 : R.drawable.interstitial_click_3;

                    RequestBuilder<Drawable> mImageView4Builder = Glide.with(context)
                        .load(imgResource)
                        .fitCenter();
                        mImageView4Builder.into(mImageView4);

                    String descPnm = object.optString("desc");
                    // The title prefers desc and falls back to pnm. The description prefers
                    // site_desc1 and falls back to site_desc2.
                    String desc = TextUtils.isEmpty(descPnm) ? object.optString("pnm") : descPnm;
                    String siteDesc = object.optString("site_desc1");
                    String sideDesc2 = TextUtils.isEmpty(siteDesc) ? object.optString("site_desc2") : siteDesc ;

                    mTextView1.setText(desc);
                    mTextView2.setText(sideDesc2);
                }

            } else {
                // pcode ads hide the bacon background, show the light image and fill the sr
                // layout.
                RelativeLayout layout = findViewById(R.id.bacon_bg);

                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }

                ImageView lightImage = findViewById(R.id.fennera_light);
                if (lightImage != null) {
                    lightImage.setVisibility(View.VISIBLE);
                }

                View.inflate(context, R.layout.interstitial_sr_layout, container);
                // This call needs fullImageLayout to exist, unlike the null-checked uses in the
                // other branches.
                fullImageLayout.setBackgroundColor(Color.parseColor("#eaeaea"));

                ImageView mImageView1 = container.findViewById(R.id.t_logo);
                ImageView mImageView2 = container.findViewById(R.id.t_img);

                TextView mTextView1 = container.findViewById(R.id.t_title); // product name
                TextView mTextView2 = container.findViewById(R.id.t_price); // price
                TextView mTextView3 = container.findViewById(R.id.t_title1); //  site_name
                TextView mTextView4 = container.findViewById(R.id.t_title2); // site_desc
                ImageView blurImageView = container.findViewById(R.id.blur_img);
                RelativeLayout imageLayout = container.findViewById(R.id.image_layout);

                String url2 = object.optString("logo2");

                if (!TextUtils.isEmpty(url2)) {
                    RequestBuilder<Drawable> logo2Builder = Glide.with(context)
                        .load(url2);
                    logo2Builder.into(mImageView1);
                }
                // return product name if "pnm" is not empty

                String pnm = object.optString("pnm");
                String price = object.optString("price");
                String desc = object.optString("site_desc1");
                // The product title is pnm, falling back to site_desc1 when pnm is empty.
                String logoValue = TextUtils.isEmpty(pnm) ? desc : pnm;

                mTextView3.setText(object.optString("site_name"));
                mTextView4.setText(object.optString("site_desc"));

                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    mTextView1.setMaxLines(2);
                }

                mTextView1.setText(logoValue);

                // A replace code of "02" or "2" turns the price view into a rounded CTA button
                // showing cta_text. Otherwise, a non-empty price is shown formatted by
                // getCommaNumeric.
                if (TextUtils.equals(repCode, "02") || TextUtils.equals(repCode,"2")) {
                    ViewGroup.LayoutParams params = mTextView2.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = Utils.convertDpToPx(context, 36);
                    mTextView2.setLayoutParams(params);
                    mTextView2.setGravity(Gravity.CENTER);
                    mTextView2.setMinWidth(Utils.convertDpToPx(context, 200));
                    mTextView2.setTextColor(Color.WHITE);
                    mTextView2.setPadding(Utils.convertDpToPx(context, 20), 2, Utils.convertDpToPx(context, 20), 2);
                    mTextView2.setText(ctaText);
                    mTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.convertDpToPx(context, 6));
                    mTextView2.setBackground(context.getResources().getDrawable(R.drawable.round_banner_text));
                } else if (!TextUtils.isEmpty(price) && mTextView2 != null) {
                    String comma = CommonUtils.getCommaNumeric(price);
                    mTextView2.setText(comma);
                }

                String img = object.optString("img");
                if (!TextUtils.isEmpty(img)) {
                    RelativeLayout.LayoutParams mImageView2Params = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
                    // The image area is made square, with each side equal to the window width
                    // minus the left and right margins. For example, a 960 px window with 30 px
                    // margins on each side gives 900 by 900 px.
                    mImageView2Params.height =
                        mImageView2Params.width =
                            getWindow().getAttributes().width - mImageView2Params.leftMargin - mImageView2Params.rightMargin;
                    imageLayout.setLayoutParams(mImageView2Params);

                    if (blurImageView != null) {
                        RequestBuilder<Drawable> mImageView1Builder = Glide.with(context)
                            .load(img)
                            .transform(new BlurTransformation(context, 5));

                        // The blurred background loads first. Whether it succeeds or fails, the
                        // sharp image is then loaded center-cropped into t_img.
                        mImageView1Builder.dontAnimate().listener(new RequestListener() {
                            public boolean handleImageReady(Drawable arg0, Object arg1, Target arg2, DataSource arg3,
                                               boolean arg4) {
                                RequestBuilder<Drawable> handleReadyBuilder = Glide.with(context)
                                    .load(img)
                                    .fitCenter();
                                    handleReadyBuilder.centerCrop()
                                                      .dontAnimate()
                                                      .into(mImageView2);

                                return false;
                            }

                            public boolean onLoadFailed(GlideException arg0, Object arg1, Target arg2, boolean arg3) {
                                RequestBuilder<Drawable> mImageView2Builder = Glide.with(context)
                                    .load(img)
                                    .fitCenter();
                                    mImageView2Builder.centerCrop()
                                                      .dontAnimate()
                                                      .into(mImageView2);

                                return false;
                            }

                            public boolean onResourceReady(Object model, Object arg1, Target arg2, DataSource arg3,
                                                           boolean arg4) {
                                return handleImageReady((Drawable)model, arg1, arg2, arg3, arg4);
                            }
                        }).into(blurImageView);

                    } else {
                        RequestBuilder<Drawable> mImageView2Builder = Glide.with(context)
                            .load(img)
                            .fitCenter();
                            mImageView2Builder.centerCrop()
                                    .dontAnimate()
                                    .into(mImageView2);
                    }
                }
            }

            // The site frequency is updated only for click URLs containing adgubun=AT that also
            // have a site code.
            if (url.contains("adgubun=AT") && !TextUtils.isEmpty(siteCode)) {
                CommonUtils.setApFrequency(context, siteCode);
            }

            // The impression is sent only when the ad carries increaseViewKey, to the VIEW
            // endpoint of unitValue.
            if (!TextUtils.isEmpty(increaseViewKey)) {
                String query = "www.mediacategory.com/servlet/API/ver3.0/JSON/sNo/" + unitValue + "/VIEW";
                Utils.sendAdImpression(context, query, increaseViewKey, targ, 1);
            }

            ImageView fenneraImage = findViewById(R.id.fennera_mark);
            if (fenneraImage != null) {
                fenneraImage.bringToFront();
                // The info mark is clickable only when fenneraInfo is non-empty. Bacon ads never set
                // it, so they keep whatever value the last non-bacon ad left.
                if (!TextUtils.isEmpty(fenneraInfo)) {
                    fenneraImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.getBrowserPackageName(context, fenneraInfo, false);
                        }
                    });
                }
            }

            // A final copy of the click URL is made so the click listener below can capture it.
            final String clickUrl = url;

            // The whole fullImageLayout acts as the click target, and it reports ADCLICK before
            // opening anything.
            fullImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adCallback != null) {
                        adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                    }

                    // For bacon clicks, the icon is site_icon when it contains ".png", else
                    // mimg_250_250, else img. A shortcut to drc_link is made, the site is recorded
                    // in BaconDB, and the click URL is opened with the flag set to true.
                    // Exceptions there are only printed.
                    if (bacon) {
                        try {
                            String siteIcon = object.optString("site_icon");

                            if (!siteIcon.contains(".png")) {
                                siteIcon = object.optString("mimg_250_250");
                                if (TextUtils.isEmpty(siteIcon)) {
                                    siteIcon = object.optString("img");
                                }
                            }

                            Utils.makeShortCutAndShow(context, siteName, siteIcon, slink);
                            BaconDB baconDB = new BaconDB(context);
                            baconDB.insertInstallIcon(siteName, clink);
                            Utils.getBrowserPackageName(context, clickUrl, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.getBrowserPackageName(context, clickUrl, false);
                    }
                }
            });

        } catch (Exception e) {
            // Failures such as JSON errors, decoding errors or missing views end the load as No
            // fill.
            e.printStackTrace();
            if (adCallback != null && !finished) {
                setAdFinished(true);
                adCallback.onLoadedAdInfo(false, "No fill");
            }
            System.gc();
        }
    }

    /**
     * Inflates the web layout, clears finished and enables cookies, then posts WebViewSetupTask to
     * the main looper, which configures the WebView and loads the ad. If any step throws, the next
     * mediation source is tried before No fill is reported.
     */
    final void loadWebViewPage(String adType, String data) {
        try {
            setContentView(R.layout.fennera_interstitial_web);
            container = findViewById(R.id.t_layout);
            webView = findViewById(R.id.webview);
            // Clearing finished lets the WebView callbacks, which check it, report results for
            // this load.
            finished = false;

            RelativeLayout btnLayout = findViewById(R.id.btn_layout);

            if (btnLayout != null) {
                btnLayout.setOnClickListener(this);

                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) btnLayout.getLayoutParams();
                    int marginTop = Utils.convertDpToPx(context, 14);
                    params.setMargins(0, marginTop, marginTop, 0);
                    btnLayout.setLayoutParams(params);
                }
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            if (!cookieSet) {
                cookieManager.setCookie("https://mediacategory.com", "");
            }
            cookieSet = true;

            // The adType and data passed here decide, in WebViewSetupTask and AdWebViewClient,
            // between showWebAd and showWebAdSplit.
            new Handler(Looper.getMainLooper()).post(new WebViewSetupTask(this, adType, data, cookieManager));

        } catch (final Exception error) {
            error.printStackTrace();
            LogPrint.d("ERROR", "error => " + error.toString());

            if (mediationManager == null || !mediationManager.next()) {
                if (adCallback != null && !finished) {
                    if (!finished) {
                        adCallback.onLoadedAdInfo(false, "No fill");
                    }
                    setAdFinished(true);
                }
            }
        }
    }

    /**
     * Retries every second until FenneraSDK.get returns non-null, with no attempt limit. It then
     * clears cached ad data and applies the window size for fullScreen.
     */
    protected void prepareDialog() {
        if (FenneraSDK.get(context) == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareDialog();
                }
            }, 1000);
            return;
        }
        SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
        // Uses fullScreen, which setType(FULL) sets, rather than the SpManager popup type read in
        // the constructors.
        applyWindowLayout(fullScreen);
    }

    /**
     * With hcat true, a valid cache is only reported as loaded and the dialog dismissed. With hcat
     * false, the cache is rendered at once through showAdData. Without a cache, the network is
     * checked and new data is requested with an AdRequestCallback.
     */
    protected void requestAd(final boolean hcat) {
        loading = false;
        // Cached data lives for 360,000 ms (6 minutes) from its save time. For example, data saved
        // at time t is cleared by a call at t + 7 minutes.
        long cacheExpireTime = SpManager.getLong(context, "Key.INTERSTITIAL_CACHE_DATA_TIME")
            + 360000;
        // 6분 후에 캐시 만료되게 설정
        if (System.currentTimeMillis() > cacheExpireTime) {
            SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
        }

        final String cashData = SpManager.getString(context, "Key.INTERSTITIAL_CACHE_DATA");
        if (!TextUtils.isEmpty(cashData)) {
            if (hcat) {
                if (adCallback != null && !loadedNotified) {
                    LogPrint.d("Interstitial loadAd onLoadedAdInfo");
                    loadedNotified = true;
                    adCallback.onLoadedAdInfo(true, "");
                }
                dismiss();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showAdData(new JSONObject(cashData), false);
                            // The cache is cleared only after showAdData returns. If the JSON
                            // fails to parse, the data is left for a later show().
                            SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                });
            }
        }
        // call Fennera Ad realtime cache
        else {
            if (!Utils.isConnectNetwork(context)) {
                // Without a network, a listener still in an active load is told noConnectNetwork.
                // Otherwise the dialog is dismissed and, for non-preload calls, the context is
                // cast to Activity and finished.
                if (adCallback != null && !finished) {
                    LogPrint.d("Interstitial loadAd noConnectNetwork");
                    adCallback.onLoadedAdInfo(false, "noConnectNetwork");
                    setAdFinished(true);
                } else {
                    dismiss();
                    if (!hcat) {
                        ((Activity) context).finish();
                    }
                }
                return;
            }

            Map<String, String> params = CommonUtils.getDefaultParams(context);
            params.put("s", unitId);
            // Passes imageSizeLimit (-1 unless setImageSizeLimit changed it) together with this
            // dialog and hcat to AdRequestCallback, which handles the response.
            CommonUtils.requestAdData(context, unitId, params, false, imageSizeLimit, false, new AdRequestCallback(this, hcat));
        }
    }

    /**
     * A kids age-level flag reports No fill before any state is reset. An empty unitId is retried
     * after 300, 600, up to 1800 ms. When the counter reaches 6, the next call reports Empty
     * UnitId and resets the counter, so six retries span 6300 ms in total.
     */
    public void loadAd() {
        boolean isTag = SpManager.getBoolean(context, "Key.AGE_LEVEL_KIDS");
        if (isTag) {
            if (adCallback != null) {
                adCallback.onLoadedAdInfo(false, "No fill");
            }
            return;
        }

        // setAdFinished(false) only clears the flag and does not close the window.
        setAdFinished(false);
        loadedNotified = false;

        // unitId 가 없으면 5번 까지만 재귀호출 :: loadRetryCount <= 5
        if (loadRetryCount.get() > 5) {
            loadRetryCount.getAndSet(0);
            if (adCallback != null) {
                adCallback.onLoadedAdInfo(false, "Empty UnitId");
                setAdFinished(true);
            }
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, loadRetryCount.incrementAndGet() * 300);
            return;
        }
        // 메인 쓰레드에서 다른 쓰레드를 생성하지 않고 바로 처리
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAd(true);
            }
        }, 10);
    }

    public void loadBaconAd() {
        // Bacon loads skip the unit-id retry of loadAd and go straight to cacheBaconData.
        cacheBaconData("");
    }

    public InterstitialDialog(Context context) {
        super(context, R.style.ThemeDim);
        this.context = context;

        // requestWindowFeature must run before setContentView, which only the later show paths
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        popupType = SpManager.getString(context, "Key.INTERSTITIAL_POPUP_TYPE");
        // The popup type stored in SpManager decides the window size before any setType call.
        boolean full = popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString());
        applyWindowLayout(full);
    }

    public InterstitialDialog(Context context, iFenneraInterstitialAdCallback adCallback) {
        super(context, R.style.ThemeDim);
        this.adCallback = adCallback;
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        popupType = SpManager.getString(context, "Key.INTERSTITIAL_POPUP_TYPE");
        boolean full = popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString());
        applyWindowLayout(full);
    }

    public InterstitialDialog build() {
        // prepareDialog may defer itself, so the window layout is not yet applied when build
        // returns in that case.
        prepareDialog();
        return this;
    }

    public void close() {
        // Dismissal is skipped when the dialog is not showing, the context is null, or the context
        // is not an Activity that is still running. Exceptions from dismiss are printed.
        if (!isShowing() || context == null) { return; }
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        // The WebView is paused and dropped first, so tasks still queued, such as WebViewSetupTask
        // or the web posts in show(), find null and stop.
        if (webView != null) {
            webView.onPause();
            webView = null;
        }
        super.dismiss();
    }

    public boolean isLoaded() {
        // Checks bacon loading first, then cached data, then the adapter, and returns true at the
        // first hit.
        boolean loaded = loading;

        if (!loaded) {
            String cacheData = SpManager.getString(context, "Key.INTERSTITIAL_CACHE_DATA");
            loaded = (!TextUtils.isEmpty(cacheData));
        }

        if (!loaded) {
            loaded = (adapter != null && adapter.isAdLoad());
        }

        return loaded;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only after setBackCancel(true), and then reports onClosed.
        // super.onBackPressed is not called, so otherwise back presses are ignored.
        try {
            boolean cancel = backCancel;
            if (cancel) {
                if (isShowing()) {
                    dismiss();
                }
                if (adCallback != null) {
                    adCallback.onClosed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled. It reports CLOSE and onClosed, clears both layouts and
        // dismisses.
        if (v.getId() == R.id.btn_layout) {
            if (adCallback != null) {
                adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE);
                adCallback.onClosed();
            }

            if (container != null) {
                container.removeAllViews();
            }

            if (fullImageLayout != null) {
                fullImageLayout.removeAllViews();
            }

            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setAdListener(iFenneraInterstitialAdCallback adListener) {
        this.adCallback = adListener;
    }

    public InterstitialDialog setBackCancel(boolean backCancel) {
        this.backCancel = backCancel;
        return this;
    }

    public InterstitialDialog setImageSizeLimit(int imageSizeLimit) {
        this.imageSizeLimit = imageSizeLimit;
        return this;
    }

    public InterstitialDialog setType(Key.INTERSTITIAL_TYPE type) {
        // FULL sets fullScreen for prepareDialog. SHORTCUT is also saved to SpManager, so dialogs
        // created later start with it. Every type replaces popupType for this dialog.
        if (type == Key.INTERSTITIAL_TYPE.FULL) {
            fullScreen = true;
        } else if (type == Key.INTERSTITIAL_TYPE.SHORTCUT) {
            SpManager.setString(context, "Key.INTERSTITIAL_POPUP_TYPE", type.toString());
        }

        popupType = type.toString();
        return this;
    }

    public InterstitialDialog setUnitId(String s) {
        this.unitId = s;
        return this;
    }

    @Override
    public void show() {
        LogPrint.d("Intersitial show");
        // A loaded adapter is shown after 10 ms, but onOpened is reported right away, before
        // adapter.show() runs. A false result from adapter.show() reports No fill.
        if (adapter != null && adapter.isAdLoad()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!adapter.show()) {
                        if (adCallback != null && !finished) {
                            setAdFinished(true);
                            LogPrint.d("Intersitial onLoadedAdInfo no fill");
                            adCallback.onLoadedAdInfo(false, "No fill");
                        }
                    }
                }
            }, 10);

            if (adCallback != null) {
                adCallback.onOpened();
            }
        } else {
            final String cacheData = SpManager.getString(context, "Key.INTERSTITIAL_CACHE_DATA");
            if (!TextUtils.isEmpty(cacheData)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The cache is consumed before rendering, so a second show() finds no
                            // data.
                            SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");

                            if (mediationManager != null) {
                                String currName = mediationManager.getCurMediationName();

                                // For these two web adapters nothing is rendered from the cache.
                                // The window is shown if needed, and a later post resumes and
                                // focuses the existing WebView.
                                if (TextUtils.equals(currName, "mbadapter") ||
                                    TextUtils.equals(currName, "mbmixadapter")) {
                                    if (!finished) {
                                        LogPrint.d(currName + " call");
                                        if (CommonUtils.isActivityVisible(context)) {
                                            if (!isShowing()) {
                                                InterstitialDialog.super.show();
                                            }

                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (webView != null) {
                                                        webView.onResume();
                                                        webView.setFocusable(true);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else if (TextUtils.equals(currName, "appbacon")) {
                                    LogPrint.d("appbacon call");
                                    showAdData(new JSONObject(cacheData), true);
                                } else {
                                    LogPrint.d("mediationManager not null call");
                                    showAdData(new JSONObject(cacheData), false);
                                }

                            } else {
                                LogPrint.d("mediationManager null call");
                                showAdData(new JSONObject(cacheData), false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
               LogPrint.d("Intersitial cashData Null");
               // With no cache and no loaded adapter, the failure message asks for a load before
               // show.
               if (adCallback != null && !finished) {
                   LogPrint.d("Interstitial onLoadedAdInfo Empty Ad data.. please load() first");
                   setAdFinished(true);
                   adCallback.onLoadedAdInfo(false, "Empty Ad data.. please load() first");
               }
            }
        }
    }

    // Shows the dialog window directly, bypassing the ad handling of show()
    void showDialog() {
        // PaletteCheckTask calls this once a bacon image passes its palette check.
        super.show();
    }

}
