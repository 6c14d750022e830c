/*
 * Static helpers for the SDK: package and network checks, dp conversion, an impression report sent
 * through FenneraHttpService, opening links in a browser, and pinning a shortcut whose icon Glide
 * loads. None of them keeps state. The network and Glide calls finish asynchronously, and failures
 * reach the log at most.
 */
package com.fennera.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fennera.sdk.Url;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Utils {

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Flag 0 asks for no extra data; the result depends only on whether the lookup throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int convertDpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isConnectNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing service and the absence of an active network count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Reports count views of the ad to the server; query is the host and path with no scheme. */
    public static void sendAdImpression(Context context, String query, String increaseViewKey, String target, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("increaseViewKey", increaseViewKey);
        params.put("target", target);
        // Every value is sent as a query string, so a count of 3 goes as "3".
        params.put("count", String.valueOf(count));
        FenneraHttpService.get(context, Url.DOMAIN_PROTOCOL + query, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("API_FENNERA_VIEW ERROR", "error => " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read; closing the response frees its connection.
                response.close();
            }
        });
    }

    /** Opens the link in a browser. The flag is true for bacon ads and not read here. */
    public static void getBrowserPackageName(Context context, String url, boolean bacon) {
        // A null or empty link returns early, so no intent is started.
        if (TextUtils.isEmpty(url)) { return; }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Needed because context may not be an Activity, and starting an activity from outside one
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogPrint.d("Browser ERROR", "error => " + e);
        }
    }

    /** Asks the launcher to pin a shortcut named siteName, with the icon at iconUrl, that opens link. */
    public static void makeShortCutAndShow(final Context context, final String siteName, String iconUrl, final String link) {
        Glide.with(context).asBitmap().load(iconUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap icon, Transition<? super Bitmap> transition) {
                // The link also serves as the shortcut id, so pinning the same link again reuses
                // that id.
                ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, link)
                    .setShortLabel(siteName)
                    .setIcon(IconCompat.createWithBitmap(icon))
                    .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    .build();
                // With a null callback the outcome is not reported. On launchers without pin
                // support this returns false, and the value is ignored.
                ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
