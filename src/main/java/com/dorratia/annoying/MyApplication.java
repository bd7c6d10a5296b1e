package com.dorratia.annoying;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * The AppOpenManager: loads and shows the app open ad for LoadActivity, and remembers when the last
 * full-screen ad was shown.
 */
public class MyApplication extends Application {

    // App open ads go stale after this many hours
    private static final long hoursAnAppOpenAdStaysFresh = 4;

    // Minutes that must pass after a full-screen ad before an app open ad may show
    private static final long minutesBetweenAppOpenAds = 30;

    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean adFailedToLoad = false;
    private boolean isShowingAd = false;

    // When the ad was loaded and when the last full-screen ad was shown, 0 if never
    private long loadTime = 0;
    private long adShownTime = 0;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public void loadAd(Context context) {
        // Do not load an ad if one is loading or there is an unused ad already
        if (isLoadingAd || isAnAppOpenAvailableToShow()) {
            return;
        }

        isLoadingAd = true;
        AppOpenAd.load(context, context.getString(R.string.admob_app_open), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        adFailedToLoad = false;
                        loadTime = new Date().getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        isLoadingAd = false;
                        adFailedToLoad = true;
                    }
                });
    }

    public boolean isAnAppOpenAvailableToShow() {
        return appOpenAd != null && new Date().getTime() - loadTime < hoursAnAppOpenAdStaysFresh * 3600000;
    }

    public boolean anAppOpenAdFailedToLoad() {
        return adFailedToLoad;
    }

    public boolean isAnAppOpenAdShowing() {
        return isShowingAd;
    }

    // Called when a full-screen ad was shown, or an ad was clicked
    public void UpdateAdShownTime() {
        adShownTime = new Date().getTime();
    }

    public boolean hasEnoughTimePassedBtwnAppOpenAds() {
        return adShownTime == 0 || new Date().getTime() - adShownTime > minutesBetweenAppOpenAds * 60000;
    }

    public void showAdIfAvailable(@NonNull Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        // Only one app open ad at a time
        if (isShowingAd) {
            return;
        }

        if (!isAnAppOpenAvailableToShow()) {
            onShowAdCompleteListener.onShowAdComplete();
            loadAd(activity);
            return;
        }

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adFinished(activity, onShowAdCompleteListener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                adFinished(activity, onShowAdCompleteListener);
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    // The ad is used up once closed or failed to show: drop it, tell the listener and load the next one
    private void adFinished(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAd = null;
        isShowingAd = false;
        onShowAdCompleteListener.onShowAdComplete();
        loadAd(activity);
    }
}
