// Stand-in for Google Mobile Ads' native ad loader, which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Serves a native ad headlined with the ad unit id whenever online, unlike the SDK, which
     * fetches real ads from its servers.
     */
    public void loadAd(AdRequest adRequest) {
        adRequest.answer(builder.context,
                () -> builder.onNativeAdLoaded.onNativeAdLoaded(new NativeAd(builder.adUnitId)),
                builder.adListener::onAdFailedToLoad);
    }

    public static class Builder {

        private final Context context;
        private final String adUnitId;
        private AdListener adListener = new AdListener();
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoaded;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoaded) {
            this.onNativeAdLoaded = onNativeAdLoaded;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
