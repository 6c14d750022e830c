/*
 * A fixed-size banner. setMainLayout sizes it from the type string and creates the ImageView, then
 * bindAdData loads an ad image into that view and sets the click. bindAdData must run after
 * setMainLayout, because it loads into the view that method creates.
 */
package com.fennera.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.fennera.manager.LogPrint;
import com.fennera.manager.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/** A banner of the size its type names (e.g. "BANNER_300x250" in dp) showing one ad's image. */
class RectBannerView extends RelativeLayout {

    private final String bannerType;
    private String unitId;
    private ImageView imageView;

    RectBannerView(Context context, String bannerType) {
        super(context);
        this.bannerType = bannerType;
    }

    RectBannerView setBannerUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    /** Sizes the banner and adds the view its image goes into. */
    void setMainLayout(String adData) {
        // Takes the text after the first underscore and splits it on x, so "BANNER_300x250" gives
        // 300 and 250, which are then turned into pixels. adData is not read here.
        String[] size = bannerType.substring(bannerType.indexOf('_') + 1).split("x");
        setLayoutParams(new ViewGroup.LayoutParams(
            Utils.convertDpToPx(getContext(), Integer.parseInt(size[0])),
            Utils.convertDpToPx(getContext(), Integer.parseInt(size[1]))));
        imageView = new ImageView(getContext());
        // Center-crop fills the whole banner whatever the image's shape and cuts off what
        // overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the first ad of client[0].data; a tap opens its link. */
    void bindAdData(String adData, final boolean bacon) {
        try {
            JSONObject ad = new JSONObject(adData).getJSONArray("client").getJSONObject(0)
                .getJSONArray("data").getJSONObject(0);
            String image = ad.optString("mimg_250_250");
            // Uses mimg_250_250 when present, and otherwise falls back to img, because optString
            // returns "" for a missing key.
            Glide.with(getContext()).load(TextUtils.isEmpty(image) ? ad.optString("img") : image).into(imageView);

            final String link = ad.optString("purl");
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.getBrowserPackageName(getContext(), link, bacon);
                }
            });
        } catch (JSONException e) {
            // A malformed answer is only logged. The image stays empty, and this call sets no
            // click listener, since that step comes last.
            LogPrint.d("RectBannerView " + unitId, "error => " + e);
        }
    }
}
