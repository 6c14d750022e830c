package com.fennera.manager;

import android.content.Context;

import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The SDK's HTTP client. */
public class FenneraHttpService {

    private static OkHttpClient client;

    /** A GET of url with params (may be null) added to its query. */
    public static synchronized Call get(Context context, String url, Map<String, String> params) {
        if (client == null) {
            client = new OkHttpClient();
        }
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return client.newCall(new Request.Builder().url(builder.build()).build());
    }
}
