// Stand-in for Google Mobile Ads' banner, which no registry here serves: a served request shows a
// plain box with the word "Ad", the size of its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the SDK's AdView, which is a ViewGroup, this stub is a TextView.
 */
public class AdView extends TextView {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener();
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws IllegalStateException when the ad size or unit ID is unset at loadAd; this
     * stub loads anyway.
     */
    public void loadAd(AdRequest adRequest) {
        adRequest.answer(getContext(), () -> {
            if (destroyed) return;
            setText("Ad");
            setTextColor(Color.BLACK);
            setBackgroundColor(0xFFFFC107);
            adListener.onAdLoaded();
        }, loadAdError -> {
            if (!destroyed) adListener.onAdFailedToLoad(loadAdError);
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(adSize.getWidth() * density), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(adSize.getHeight() * density), MeasureSpec.EXACTLY));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
