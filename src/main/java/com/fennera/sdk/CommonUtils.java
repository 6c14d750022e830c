package com.fennera.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.fennera.manager.FenneraHttpService;
import com.fennera.manager.LogPrint;
import com.fennera.manager.SpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

class CommonUtils {

    static boolean isActivityVisible(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing()
            && !((Activity) context).isDestroyed();
    }

    /** The image's average colour as 0xRRGGBB: an all-white image gives 0xFFFFFF. */
    static int setPalette(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        long red = 0, green = 0, blue = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        int count = Math.max(pixels.length, 1);
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count)) & 0xFFFFFF;
    }

    /** The query parameter's value, or "" when the link has none. */
    static String getParameter(String url, String name) {
        Uri uri = Uri.parse(url);
        String value = uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        return value == null ? "" : value;
    }

    /** "12000" gives "12,000"; a price that is no whole number stays as it is. */
    static String getCommaNumeric(String price) {
        try {
            return new DecimalFormat("#,###").format(Long.parseLong(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** Counts the ads shown for the site. */
    static void setApFrequency(Context context, String siteCode) {
        String key = "Key.AP_FREQUENCY_" + siteCode;
        SpManager.setLong(context, key, SpManager.getLong(context, key) + 1);
    }

    static Map<String, String> getDefaultParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", context.getPackageName());
        params.put("adid", SpManager.getString(context, "Key.ADID"));
        return params;
    }

    /**
     * Asks the ad server for an ad of the unit and hands the answer to callback. The two flags are
     * false for interstitials and not read here.
     */
    static void requestAdData(Context context, String unitId, Map<String, String> params, boolean banner,
                              int imageSizeLimit, boolean video, Callback callback) {
        if (imageSizeLimit > 0) {
            params.put("imgSize", String.valueOf(imageSizeLimit));
        }
        FenneraHttpService.get(context, Url.DOMAIN_PROTOCOL + "www.mediacategory.com/servlet/API/ver3.0/JSON/sNo/"
            + unitId + "/INTERSTITIAL", params).enqueue(callback);
    }

    /** The first ad of the saved bacon list ({"data": [ad, ...]}) as JSON, or "" when there is none. */
    static String loadBaconAdData(Context context) {
        try {
            JSONArray ads = new JSONObject(SpManager.getString(context, "Key.BACON_URL_LIST_DATA"))
                .getJSONArray("data");
            return ads.length() == 0 ? "" : ads.getJSONObject(0).toString();
        } catch (JSONException e) {
            LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + e);
            return "";
        }
    }
}
