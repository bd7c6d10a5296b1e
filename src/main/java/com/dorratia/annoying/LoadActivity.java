package com.dorratia.annoying;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Launch screen. If the last launch ad was more than minutesBetweenAds ago, it runs a countdown
 * that waits for an app open ad. Otherwise it goes to MainActivity once consent is gathered.
 * startMainActCalled keeps MainActivity from being launched more than once.
 */
public class LoadActivity extends AppCompatActivity {

    public long adShownTime = 0;

    public boolean isAdReady = false;

    // MobileAdsConsentManager object referance
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    private boolean startMainActCalled = false; // Ensure startApp is called only once


    // Minutes that must pass between launch ads
    private final int minutesBetweenAds = 90;

    // If true, app open ad will be shown at launch also
    boolean useFSLaunchAds = true;

    // The start button is invisible by default and becomes visible after this delay
    // Times are in ms. Default is 1500ms = 1.5 secs
    int startButtonShowDelayAfterAdShown = 1500;

    private int admobFailedTimes = 0;

    boolean useTestAds = false;

    private final boolean areTesting = false;

    private final String admobPublisherId = "pub-0000000000000000";

    private final String TAG = "LoadActivity";


    // Ad state flags
    public boolean admobFailed = false;
    private final boolean displayingAd = false, unityFailed = false, showPersonalizedAds = false, isConsentUnknownAndInEEA = false, initAdsHasAlreadyExecuted = false;

    private ImageButton startButton;
    private TextView loadingText; // comment / sub-title, etc.

    private View loadingView;

    private boolean appOpenShowCalled = false;
    public boolean countDownStarted = false;

    boolean isVisible = true;

    private void SendNewDateTimeToAppOpenManager() {
        // Accessing Application from activity and call UpdateAdShownTime method to reset ad time
        MyApplication yourApplication = (MyApplication) getApplicationContext();
        if (yourApplication != null) {
            yourApplication.UpdateAdShownTime();
        }
    }
    Application application;

    private boolean isConsentAndInitializationDone = false;

    // Log tag
    private static final String LOG_TAG = "SplashActivity";

    // Create a boolean variable to track whether the Mobile Ads SDK has been initialized.
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);

        SharedPreferences preferences = getSharedPreferences("my_prefs", MODE_PRIVATE);
        // Epoch millis of the last launch ad, or 0 if none was ever saved. A 0 always counts as
        // long ago, so the first launch takes the countdown path.
        adShownTime = preferences.getLong("lastShown", 0);

        // True if the last ad was shown more than minutesBetweenAds minutes ago
        if (wasLoadTimeMoreThanNMinsAgo(minutesBetweenAds) && useFSLaunchAds) {

            // if true, then don't start countdown again
            if (!doOnce) {
                doOnce = true;

                // Start CountDown
                createTimer(COUNTER_TIME);
            }
        } else { // the app was opened within minutesBetweenAds minutes
            // This path does not use the countdown, so the consent callback below never launches
            // from here. Its own callback does.
            startAppWithConsentCheck();
        }

        // Initialize the Google Mobile Ads SDK and obtain user consent.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        // This runs on both paths. It initializes the SDK once ads are allowed and, on the
        // countdown path, launches only after the timer has finished.
        googleMobileAdsConsentManager.gatherConsent(
                this,
                consentError -> {
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }

                    if (secondsRemaining <= 0 && countDownStarted) {
                        startMainActivity(99);
                    } // If using app open ad and in loading state when the timer has finished and the count down has started then launch.
                    // Must make sure the timer has started otherwise it will launch at app launch and before ad loads
                });

        // Consent saved from an earlier session may already allow ads, so initialization need not
        // wait for the callback. Repeat calls are ignored by initializeMobileAdsSdk.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }


        // Keep the screen on and prevent it dimming or sleeping
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadingText = findViewById(R.id.loadingText);
        loadingView = findViewById(R.id.animationView);
        startButton = findViewById(R.id.start);



        // Hardware volume keys adjust media volume while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    // Consent selection based
    private void startAppWithConsentCheck() {
        // Fallback: start the main activity if consent and initialization are not done within the timeout
        new Handler().postDelayed(() -> {
            // Launches anyway if consent has not completed within 10 seconds. startMainActivity
            // also ignores calls after the first.
            if (!isConsentAndInitializationDone && !startMainActCalled)
            {
                startMainActivity(1);
            }
        }, 10000); // 10 seconds timeout

        gatherConsentAndInitializeSdk(() -> {
            // Ensure startApp is called only once
            if (!startMainActCalled) {
                isConsentAndInitializationDone = true; // Update flag after consent is obtained
                startMainActivity(2);
            }
        });

        // This relies on gatherConsentAndInitializeSdk having just assigned
        // googleMobileAdsConsentManager. That is why the call above must come first.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    // Gathers consent, initializes the SDK if ads can be requested and then runs the given callback
    private void gatherConsentAndInitializeSdk(Runnable onConsentObtained) {
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        googleMobileAdsConsentManager.gatherConsent(this, consentError -> {

            if (googleMobileAdsConsentManager.canRequestAds()) {
                initializeMobileAdsSdk();
            }

            if (onConsentObtained != null) {
                onConsentObtained.run();
            }
        });
    }

    // Countdown length in seconds
    private static final long COUNTER_TIME = 10;

    private long secondsRemaining;

    private boolean doOnce, dontShowAd = false;

    private CountDownTimer countDownTimer;

    private void createTimer(long seconds) {

        // If the timer has already started then don't create another
        if (countDownStarted) {
            return;
        } else {
            countDownStarted = true;
        }

        // 10 s total with a 2000 ms interval, so there are about five checks for a loaded ad
        // before onFinish runs.
        countDownTimer = new CountDownTimer(seconds * 1000, 2000) /* seconds to milliseconds */ {

            // Called on every tick of the countdown
            @Override
            public void onTick(long millisUntilFinished) {
                // Get Applicating class
                MyApplication myApplication = (MyApplication) getApplicationContext();

                // Check if an ad is loaded or not
                final boolean ad_loaded = myApplication.isAnAppOpenAvailableToShow();

                // Check if n hours / n minutes have passed between ads shown
                final boolean can_show_ads = myApplication.hasEnoughTimePassedBtwnAppOpenAds();

                // If ad failed to load, or if less than n hours / n minutes between ads show, then start main
                if (myApplication.anAppOpenAdFailedToLoad() || !can_show_ads) {
                    // Once cancelled, the timer delivers no more ticks and onFinish is never
                    // called.
                    cancel();

                    // Without consent to request ads, the user must tap the start button instead
                    // of being sent on automatically.
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        startMainActivity(2);
                    } else {
                        showStartButton(2000);
                    }
                } else if (ad_loaded && !appOpenShowCalled && !startMainActCalled) { // ad_loaded will also be true if it had loaded in the main screen and run in the background
                    appOpenShowCalled = true; // only allow to be called once
                    cancel();
                    // Saved before showing, so a launch within the next minutesBetweenAds minutes
                    // skips the countdown.
                    saveAdShownTimestamp();
                    ((MyApplication) getApplication()).showAdIfAvailable(
                            LoadActivity.this,
                            new MyApplication.OnShowAdCompleteListener() {
                                @Override
                                public void onShowAdComplete() {
                                    // Check if consent selected
                                    if (googleMobileAdsConsentManager.canRequestAds()) {
                                        loadingText.setVisibility(View.INVISIBLE);
                                        loadingView.setVisibility(View.INVISIBLE);
                                        startMainActivity(3);
                                    } else {
                                        showStartButton(2000);
                                    }
                                }
                            });
                }

                // Track the time remaining until the countdown finishes
                secondsRemaining = ((millisUntilFinished / 1000) + 1);
            }

            @Override
            public void onFinish() {

                // A zero here lets the consent callback in onCreate launch MainActivity if consent
                // arrives after the timer ends.
                secondsRemaining = 0;

                loadingText.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);

                // Get Applicating class
                final MyApplication myApplication = ((MyApplication) getApplicationContext());
                // Check if an ad is loaded or not
                final boolean ad_loaded = myApplication.isAnAppOpenAvailableToShow();

                // Show App Open ad
                if (ad_loaded && !appOpenShowCalled) {
                    appOpenShowCalled = true; // only allow to be called once
                    cancel(); // *** Shows ad if ready when timer has finished
                    saveAdShownTimestamp();
                    ((MyApplication) getApplication()).showAdIfAvailable(
                            LoadActivity.this,
                            new MyApplication.OnShowAdCompleteListener() {
                                @Override
                                public void onShowAdComplete() {
                                    // Check if consent selected
                                    if (googleMobileAdsConsentManager.canRequestAds()) {
                                        startMainActivity(4);
                                    } else {
                                        showStartButton(2000);
                                    }
                                }
                            });
                } else {
                    // Make start button show as per settings. 0 = immediately, 1500=default
                    showStartButton(startButtonShowDelayAfterAdShown);
                }
            }

        };
        countDownTimer.start();
    }

    // Initialize the Google Mobile Ads SDK, only once [AtomicBoolean.getAndSet(true) to initialize] (in "if statement")
    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value. Only the first caller sees false and goes on, so
        // initialize and loadAd run once across all consent callbacks and onCreate.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);
        ((MyApplication) this.getApplication()).loadAd(this);
    }

    private void saveAdShownTimestamp() {
        long now = System.currentTimeMillis();
        SharedPreferences preferences = getSharedPreferences("my_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastShown", now);
        editor.apply();
    }

    private void showStartButton(long delay) {

        loadingView.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);

        // Also saved when no ad was shown, so any launch within minutesBetweenAds after this skips
        // the countdown.
        saveAdShownTimestamp();

        new Handler().postDelayed(() -> {
            startButton.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(view -> {
                Animation animation_bounceIn = AnimationUtils.loadAnimation(this, R.anim.bounce);
                startButton.startAnimation(animation_bounceIn);

                startMainActivity(5);
            });
        }, delay);
    }

    private boolean wasLoadTimeMoreThanNMinsAgo(long numMinutes) {
        long now = new Date().getTime();
        // With 90 minutes this is 90 * 60 * 1000 = 5,400,000 ms.
        long timeIntervalMs = numMinutes * 60 * 1000;
        long time_diff = now - adShownTime;
        return (time_diff > timeIntervalMs);
    }

    private void LoadAppData() {
    }

    private void LoadData2() {
    }

    private void LoadData3() {
    }

    private void ShowAd() {
    }

    public void startMainActivity(int from) {
        // Ensure startApp is called only once
        if (startMainActCalled) {
            return;
        }

        // Ensure there are no app open ads showing when you try to load main activity
        if (((MyApplication) getApplicationContext()).isAnAppOpenAdShowing()) {
            // An app open ad is still on screen, so the user is left to tap the start button
            // rather than being switched away automatically.
            showStartButton(500);
            return;
        }
        // Set after the ad check, so the start button and the ad's close can still start it.
        // Every later call returns early, including the fallback timer, consent callbacks and
        // timer ticks.
        startMainActCalled = true;

        // So we can reset timer in AppOpenManager class
        SendNewDateTimeToAppOpenManager();

        Intent intent = new Intent(LoadActivity.this, MainActivity.class);

        // Start the main activity in a fresh task
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    protected void onStop() {
        isVisible = false;
        super.onStop();
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        isVisible = true;
    }

    @Override
    protected void onDestroy() {
        // A countdown left running would show the app open ad or start the main screen after
        // this screen has gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
