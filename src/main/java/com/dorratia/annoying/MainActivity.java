/*
 * Hosts a six-tab pager of sound, favorites, timer and info screens, and schedules all of its ads
 * from one 30-second countdown started in onCreate. The timer's first tick attaches an adaptive
 * banner and its tenth tick starts loading native ads; when it finishes, an interstitial is
 * requested, but only if the settings flag is set. Each ad kind falls back through up to three
 * unit ids, counting its failures in its own field. The time of the last native load is stored in
 * shared preferences, so a save-settings dialog can trigger a reload when that ad is over 30
 * minutes old. Tab changes set the banner's visibility, and back steps one tab to the left.
 */
package com.dorratia.annoying;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.appbrain.InterstitialBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Date;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Key in the "shared preferences" file under which each successful native load stores the
     * wall-clock time in epoch milliseconds.
     */
    private static final String AD_LOAD_TIME_KEY = "adLoadTime";
    private static final String PREFS_NAME = "MyPrefs";
    /**
     * Static and set by onPause and onResume; the timer's onFinish reads it so a full-screen ad is
     * requested only while the activity is in front.
     */
    public static boolean isAppInForeground = true;
    FragmentAdapter fragmentAdapter;
    TabLayout tabLayout;
    ViewPager2 viewPager2;
    /**
     * Index of the last tab chosen, kept by the tab listener and read by the back handler and
     * TabPosition().
     */
    int tabPosition;
    /**
     * When set, the tab listener hides the system bars and removes the banner from layout with
     * GONE, not just INVISIBLE.
     */
    boolean takingScreenShots = false;
    /**
     * Latest loaded native ad, handed to each SavedSettingsDialog and destroyed in onDestroy; it
     * stays null until a native load succeeds.
     */
    NativeAd adobj;
    private static MainActivity instance;
    private final boolean useTestAds = false;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;
    private InterstitialBuilder interstitialBuilder;
    /**
     * Length of the ad countdown in seconds, converted to milliseconds in createTimer.
     */
    private long timeBetweenAds = 30;
    private ConsentForm consentForm;
    private ConsentInformation consentInformation;
    private AdView adView;
    /**
     * Gates both the interstitial load in StartAllFullScreenAdLogic and the show in
     * showFullScreenAd.
     */
    boolean useSettingsFSAds = false;
    /**
     * Once a banner has loaded, later requests leave out the collapsible extras.
     */
    private boolean firstBannerShown = false;
    private boolean isRunning = true;
    private boolean InitAdAlreadyCalled;
    private SharedPreferences prefs;
    /**
     * Interstitial load failures; values 1 and 2 choose the second and third unit ids.
     */
    int admobFailedTimes = 0;
    int rewardedFailedTimes = 0;

    /**
     * Set when an interstitial shows; from then on showFullScreenAd returns false for this
     * activity instance.
     */
    private boolean fullScreenShown = false;

    private long mLastFullScreenAdTime = 0L;

    boolean nativeAdFailed = false;
    /**
     * Native fallback step: 0 while the first unit is tried, 1 for the second, 2 for the third.
     */
    int nativeFailedTimes = 0;
    private boolean nativeAdShown = false;
    String nativeAd1 = " ";
    String nativeAd2 = " ";
    String nativeAd3 = " ";
    boolean nativeAdReady = false;
    /**
     * True from the start of a native load chain until it gets an ad or gives up;
     * showSaveSettingsDialog reads it so it does not start a second chain.
     */
    private boolean isLoadingNativeAds = false;
    private final String TAG = "MainActivity";

    /**
     * Counts timer ticks so the banner and native-ad steps each run once, on the first and tenth
     * tick.
     */
    private int timerCount = 0;
    private CountDownTimer cdt;
    /**
     * Banner load failures; 0, 1 and 2 or more choose banner units one to three.
     */
    private int bannerFailedTimes = 0;

    private boolean exitDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws when there is no support action bar; catching that leaves a theme
        // without one working as before.
        try {
            Objects.requireNonNull(getSupportActionBar()).hide();
        } catch (NullPointerException ignored) {
        }
        // The back callback reads viewPager2 and tabPosition only when back is pressed, so it can
        // be added before the views are bound.
        setupOnBackPressed();


        // CountDownTimer delivers its ticks through a main-thread handler, so the first tick runs
        // after onCreate returns and after the layout below has been set.
        createTimer(timeBetweenAds);

        // Published through getInstance(); onDestroy clears it only if it still points at this
        // activity.
        instance = this;
        mLastFullScreenAdTime = SystemClock.elapsedRealtime();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Full screen plus keep-screen-on means the status bar stays hidden and the display stays
        // awake while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.view_pager2);
        FragmentManager fm = getSupportFragmentManager();
        // The adapter is tied to this activity's lifecycle so the pager's fragments are created
        // and destroyed with it.
        fragmentAdapter = new FragmentAdapter(fm, getLifecycle());
        viewPager2.setAdapter(fragmentAdapter);
        // Six tabs are added, at positions 0 to 5, and their order must match the pages of
        // FragmentAdapter, since selection maps tab position to pager item one-to-one.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.all_sounds)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.favorites)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_text_5)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.simple_timer_text)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.adv_timer_text)));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.info));
        // Moves the pager to the chosen tab and sets the banner's visibility: shown on tabs 0 and
        // 1, hidden but still taking space on the others, and removed with GONE on tabs 0 to 4
        // while takingScreenShots is set.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager2.setCurrentItem(tab.getPosition(), true);
                if (tab.getPosition() == 1) {
                    if (takingScreenShots) {
                        HideNavigationBar();
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.GONE);
                        }
                    } else {
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.VISIBLE);
                        }
                    }
                    tabPosition = 1;
                } else if (tab.getPosition() == 2) {
                    if (takingScreenShots) {
                        HideNavigationBar();
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.GONE);
                        }
                    } else {
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.INVISIBLE);
                        }
                    }
                    tabPosition = 2;
                } else if (tab.getPosition() == 3) {
                    if (takingScreenShots) {
                        HideNavigationBar();
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.GONE);
                        }
                    } else {
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.INVISIBLE);
                        }
                    }
                    tabPosition = 3;
                } else if (tab.getPosition() == 4) {
                    if (takingScreenShots) {
                        HideNavigationBar();
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.GONE);
                        }
                    } else {
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.INVISIBLE);
                        }
                    }
                    tabPosition = 4;
                } else if (tab.getPosition() == 5) {
                    if (adContainerView != null) adContainerView.setVisibility(View.INVISIBLE);
                    tabPosition = 5;
                } else if (tab.getPosition() == 6) {
                    if (adContainerView != null) adContainerView.setVisibility(View.INVISIBLE);
                    tabPosition = 6;
                } else if (tab.getPosition() == 7) {
                    if (adContainerView != null) adContainerView.setVisibility(View.INVISIBLE);
                    tabPosition = 7;
                } else {
                    if (takingScreenShots) {
                        HideNavigationBar();
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.GONE);
                        }
                    } else {
                        if (adContainerView != null) {
                            adContainerView.setVisibility(View.VISIBLE);
                        }
                    }
                    tabPosition = 0;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps the tab strip in step when pages are swiped; selecting the tab fires onTabSelected
        // above, which updates tabPosition and the banner.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });

    }


    /**
     * Counts down seconds * 1000 ms with a tick every 1000 ms; with the default 30 that is about
     * 30 ticks, so tick 10 is reached well before onFinish.
     */
    private void createTimer(long seconds) {
        cdt = new CountDownTimer(seconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                timerCount++;
                // The container is looked up only here, so HideBanner, ShowBanner and the tab
                // listener can affect the banner only after this first tick.
                if (timerCount == 1) {
                    adContainerView = findViewById(R.id.ad_view_container);
                    // Posting to the container runs loadBanner after the pending layout pass,
                    // which gives getAdSize a chance to read a measured width.
                    adContainerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadBanner();
                        }
                    });

                }

                if (timerCount == 10) {
                    InitializeNativeAds();
                }

            }

            @Override
            public void onFinish() {

                // Asks for an interstitial only if the activity is in front and full-screen ads
                // are enabled; otherwise nothing happens when the countdown ends.
                if (isAppInForeground) {
                    if (useSettingsFSAds) {
                        StartAllFullScreenAdLogic();
                    }
                }

                cancel();
            }


        };
        cdt.start();

    }


    /**
     * Builds a fresh AdView for the unit chosen by bannerFailedTimes, puts it into the container
     * as its only child, sizes it to the container width and requests an ad.
     */
    private void loadBanner() {

        adView = new AdView(this);


        if (bannerFailedTimes == 0) {
            adView.setAdUnitId(getString(R.string.admob_banner_1));
        } else if (bannerFailedTimes == 1) {
            adView.setAdUnitId(getString(R.string.admob_banner_2));
        } else {
            adView.setAdUnitId(getString(R.string.admob_banner_3));
        }

        // Clearing the container first drops the AdView from a failed attempt so retries do not
        // stack views.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        Bundle extras = new Bundle();
        // Until one banner has loaded, requests ask for a collapsible banner anchored at the
        // bottom; each request gets a new random id.
        if (!firstBannerShown) {
            extras.putString("collapsible", "bottom");
            extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        }
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();


        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {


            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                SendNewDateTimeToAppOpenManager();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                // Retry with the next banner unit, up to three in total
                if (bannerFailedTimes < 2) {
                    // Failures at counts 0 and 1 each destroy this view and retry with the next
                    // unit; the failure at count 2 stops, so at most three units are tried.
                    adView.destroy();
                    bannerFailedTimes++;
                    loadBanner();
                }
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
            }

            // Setting firstBannerShown here makes later loadBanner calls send plain requests
            // without the collapsible extras.
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (!firstBannerShown) firstBannerShown = true;
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });
    }




    /**
     * Calls UpdateAdShownTime on the application object, which must be a MyApplication or the cast
     * throws; it runs when a banner is clicked and when an interstitial is shown.
     */
    private void SendNewDateTimeToAppOpenManager()
    {
        MyApplication appInstance = ((MyApplication) getApplicationContext());
        if (appInstance != null){
            appInstance.UpdateAdShownTime();
        }
    }

    /**
     * Sticky immersive mode: the bars slide back in on a swipe and hide again by themselves, and
     * content is laid out as if they were absent.
     */
    private void HideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Lay the content out as if the bars were hidden
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }


    /**
     * Fetches the consent state and loads the consent form; the form is shown only when consent is
     * REQUIRED, and each dismissal calls loadForm again, so the form reappears until the status
     * changes.
     */
    public void loadForm() {
        // The success callback reads the consent status from consentInformation.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        MainActivity.this.consentForm = consentForm;
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    MainActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            // Handle dismissal by reloading form.
                                            loadForm();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    // A failed form load is ignored; no retry is made.
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                    }
                });
    }


    /**
     * Starts at most one interstitial load chain per activity, from the first unit; later calls
     * return early through InitAdAlreadyCalled.
     */
    private void StartAllFullScreenAdLogic() {
        if (!useSettingsFSAds) return;

        if (!InitAdAlreadyCalled) {
            loadAdMob(getString(R.string.admob_settings_1));
            InitAdAlreadyCalled = true;
        }
    }

    /**
     * Loads an interstitial for ad_id and keeps it in mInterstitialAd for showFullScreenAd; on
     * failure it falls through the settings units, one per failure count.
     */
    private void loadAdMob(String ad_id) {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, ad_id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        fullScreenShown = true;
                        mInterstitialAd = null;
                        SendNewDateTimeToAppOpenManager();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A dismissal resets the failure count, though a load is only started
                        // again through loadAdMob.
                        admobFailedTimes = 0;
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Fall back to the next interstitial unit
                mInterstitialAd = null;
                admobFailedTimes++;

                // Failure 1 loads unit 2 and failure 2 loads unit 3; at failure 3 no branch
                // matches and loading stops with mInterstitialAd null.
                if (admobFailedTimes == 1) {
                    loadAdMob(getBaseContext().getString(R.string.admob_settings_2));
                } else if (admobFailedTimes == 2) {
                    loadAdMob(getBaseContext().getString(R.string.admob_settings_3));
                }
            }
        });
    }



    /**
     * Shows the save-settings dialog with whatever native ad is held now; a reload started here is
     * asynchronous, so its result is used by later dialogs, not this one.
     */
    public void showSaveSettingsDialog(String settingsName) {

        // For example, an ad stored 45 minutes ago gives 45 > 30 and triggers a reload; if no time
        // was ever stored, the check returns false and nothing is reloaded.
        if (isAdLoadTimeMoreThanMinsAgo(30)) {
            if (!isLoadingNativeAds) {
                StartReloadingNativeAds();
            }
        }

        SavedSettingsDialog savedSettingsDialog = new SavedSettingsDialog(this, adobj, settingsName);
        savedSettingsDialog.show();

    }


    /**
     * Returns true only when an interstitial is loaded, enabled and none has yet been shown; the
     * callback set in loadAdMob then clears mInterstitialAd so the same ad is not shown twice.
     */
    public boolean showFullScreenAd() {

        if (fullScreenShown) return false;

        if (!useSettingsFSAds) {
            return false;
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
            return true;
        }
        return false;
    }


    /**
     * First native load, run from the timer's tenth tick; it leaves the failure state as set by
     * its initializers.
     */
    private void InitializeNativeAds() {
        isLoadingNativeAds = true;
        StartLoadingNativeAds();
    }

    /**
     * Resets the fallback state so the chain starts again from the first unit; clearing
     * nativeAdFailed matters because LoadNativeAd returns at once while it is set.
     */
    public void StartReloadingNativeAds() {
        isLoadingNativeAds = true;
        nativeAdReady = false;
        nativeFailedTimes = 0;
        nativeAdFailed = false;
        StartLoadingNativeAds();
    }

    /**
     * Requests a native ad from the first unit; its first failure moves the chain to LoadNativeAd
     * with the second unit.
     */
    public void StartLoadingNativeAds() {

        nativeAd1 = getString(R.string.admob_native_1);
        nativeAd2 = getString(R.string.admob_native_2);
        nativeAd3 = getString(R.string.admob_native_3);

        AdLoader.Builder builder = new AdLoader.Builder(this, nativeAd1);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The first failure raises the count to 1 and moves on; any later callback on this
                // loader is ignored so the fallback starts only once.
                if (nativeFailedTimes > 0) return;

                if (nativeFailedTimes == 0) {
                    nativeFailedTimes++;
                    LoadNativeAd(nativeAd2);
                }
            }
        });


        builder.forNativeAd(nativeAd -> {
            // If the chain has already moved to a fallback unit, a late result from the first unit
            // is dropped and adobj is left to the fallback loader.
            if (nativeFailedTimes > 0) return;

            nativeAdReady = true;
            adobj = nativeAd;
            isLoadingNativeAds = false;

            // Storing the load time lets isAdLoadTimeMoreThanMinsAgo decide when the ad is old
            // enough to reload.
            SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(AD_LOAD_TIME_KEY, new Date().getTime()).apply();

        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Loads a native ad from a fallback unit: count 1 means the second unit is running, and its
     * failure moves to the third; a failure at count 2 ends the chain.
     */
    private void LoadNativeAd(String adUnitId) {
        // A chain already marked as failed is not extended until StartReloadingNativeAds clears
        // the flag.
        if (nativeAdFailed) return;

        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // For example, the second unit failing at count 1 sets count 2 and tries the
                // third; if that fails too, count 2 takes the else branch and marks the chain
                // failed.
                if (nativeFailedTimes == 1) {
                    nativeFailedTimes++;
                    LoadNativeAd(nativeAd3);
                } else {
                    nativeAdFailed = true;
                    isLoadingNativeAds = false;
                }

            }
        });


        // Any result from a fallback unit is accepted, replaces adobj and records the load time
        // the same way as the first unit.
        builder.forNativeAd(nativeAd -> {
            isLoadingNativeAds = false;
            nativeAdReady = true;
            adobj = nativeAd;

            SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(AD_LOAD_TIME_KEY, new Date().getTime()).apply();

        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Compares the stored native load time with the current time in whole minutes.
     */
    public boolean isAdLoadTimeMoreThanMinsAgo(int numMinutes) {
        SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        long adLoadTime = sharedPreferences.getLong(AD_LOAD_TIME_KEY, 0);
        // 0 is the default for a missing key, so "never loaded" counts as not old.
        if(adLoadTime == 0) return false;

        long difference = new Date().getTime() - adLoadTime;
        // toMinutes truncates: a difference of 30 min 59 s gives 30, and 30 > 30 is false; only 31
        // full minutes pass the check for numMinutes = 30.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
        return minutes > numMinutes;
    }


    /**
     * Returns an anchored adaptive banner size whose width in dp is the container width, or the
     * screen width when the container has not been measured.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth() is 0 before layout; if the container is null, which it is before the first
        // timer tick, this line throws.
        float adWidthPixels = adContainerView.getWidth();


        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels to dp, truncated; for example 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Back moves the pager one page to the left; the callback stays enabled, so on tab 0 back is
     * consumed and nothing happens instead of the activity closing.
     */
    private void setupOnBackPressed() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if (isEnabled()) {
                    // Moving the pager fires onPageSelected, which selects the tab and so updates
                    // tabPosition and the banner.
                    if (tabPosition == 1) {
                        viewPager2.setCurrentItem(0, true);
                    } else if (tabPosition == 2) {
                        viewPager2.setCurrentItem(1, true);
                    } else if (tabPosition == 3) {
                        viewPager2.setCurrentItem(2, true);
                    } else if (tabPosition == 4) {
                        viewPager2.setCurrentItem(3, true);
                    } else if (tabPosition == 5) {
                        viewPager2.setCurrentItem(4, true);
                    } else if (tabPosition == 6) {
                        viewPager2.setCurrentItem(5, true);
                    } else if (tabPosition == 7) {
                        viewPager2.setCurrentItem(6, true);
                    }  else if (tabPosition == 0){

                    }
                }
            }
        };
        this.getOnBackPressedDispatcher().addCallback(callback);
    }



    /**
     * Pausing the banner and clearing the shared foreground flag keeps a finishing timer from
     * requesting a full-screen ad while the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        isAppInForeground = false;
    }

    /**
     * Called when returning to the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        isAppInForeground = true;
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {

        // Releases the banner, stops the ad timer and destroys the native ad before the activity
        // itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        // The ad timer would otherwise go on loading ads for this destroyed activity
        cdt.cancel();
        if (adobj != null) {
            adobj.destroy();
        }
        super.onDestroy();
        // A newer instance may already have replaced this one, so the static reference is cleared
        // only if it still points here.
        if (instance == this) {
            instance = null;
        }
    }



    /**
     * Needs the container, which is looked up on the first timer tick; INVISIBLE keeps the
     * banner's space in the layout.
     */
    public void HideBanner(){
        adContainerView.setVisibility(View.INVISIBLE);
    }

    public void ShowBanner(){
        adContainerView.setVisibility(View.VISIBLE);
    }



    /**
     * Returns the most recently created activity, or null before the first onCreate and after
     * it is destroyed.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Returns the last tab index set by the tab listener, 0 until a tab is selected.
     */
    public int TabPosition(){
        return tabPosition;
    }

}
