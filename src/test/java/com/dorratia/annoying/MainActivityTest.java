/*
 * Tests MainActivity under Robolectric: tabs and pager staying in step, the banner container shown
 * only on the first two pages, back navigation, and the banner's ad unit fallback without network.
 * It also covers the native ad in SavedSettingsDialog, ads stopping after destroy, and the
 * settings interstitial. Ads answer on the main looper, so each test idles before reading them.
 */
package com.dorratia.annoying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static AdView banner(MainActivity activity) {
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        // The banner is taken to be the container's first child; any other view there fails the
        // cast.
        return (AdView) container.getChildAt(0);
    }

    @Test
    public void tabsAndPagesMoveTogetherWithTheBannerOnTheFirstTwo() {
        MainActivity activity = LoadActivityTest.launch(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager2 pages = activity.findViewById(R.id.view_pager2);
        View container = activity.findViewById(R.id.ad_view_container);
        assertEquals(6, tabs.getTabCount());
        assertEquals(6, pages.getAdapter().getItemCount());

        for (int tab = 1; tab < 6; tab++) {
            tabs.selectTab(tabs.getTabAt(tab));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pages.getCurrentItem());
            // Pages 2 to 5 hide the banner container with INVISIBLE, which keeps its space in the
            // layout.
            assertEquals(tab < 2 ? View.VISIBLE : View.INVISIBLE, container.getVisibility());
        }

        // Moving the pager must move the tab selection too, and on page 1 the banner shows again.
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, container.getVisibility());

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());
        // On page 0, back neither changes page nor finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, pages.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theBannerLoadsAfterTheFirstTick() {
        MainActivity activity = LoadActivityTest.launch(MainActivity.class);
        assertEquals(activity.getString(R.string.admob_banner_1), banner(activity).getAdUnitId());
        // AdView shows the text "Ad" only when its request is served, so this shows the first unit
        // loaded.
        assertEquals("Ad", banner(activity).getText().toString());
    }

    @Test
    public void withoutNetworkTheBannerFallsBackTwiceAndStops() {
        LoadActivityTest.networkOff();
        MainActivity activity = LoadActivityTest.launch(MainActivity.class);
        AdView last = banner(activity);
        // With every request failing, the view left in the container uses admob_banner_3, and five
        // more seconds put no other view in its place.
        assertEquals(activity.getString(R.string.admob_banner_3), last.getAdUnitId());
        LoadActivityTest.idleFor(5000);
        assertSame(last, banner(activity));
    }

    @Test
    public void theNativeAdLoadsAtTick10AndShowsInTheSavedSettingsDialog() {
        MainActivity activity = LoadActivityTest.launch(MainActivity.class);
        LoadActivityTest.idleFor(10000);
        SharedPreferences preferences = activity.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        // Ten seconds in, the native ad load has stored its time as adLoadTime in these
        // preferences.
        long adLoadTime = preferences.getLong("adLoadTime", 0);
        assertTrue(adLoadTime > 0);
        assertFalse(activity.isAdLoadTimeMoreThanMinsAgo(30));

        activity.showSaveSettingsDialog("Morning");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SavedSettingsDialog && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.savedText)).getText().toString().contains("Morning"));
        // AdLoader builds each NativeAd from its unit ID, and the headline shown is expected to
        // equal that ID.
        assertEquals(activity.getString(R.string.admob_native_1),
                ((TextView) dialog.findViewById(R.id.adHeadline)).getText().toString());

        // Backdating by 31 minutes, 1,860,000 ms, puts the load past the 30-minute mark.
        preferences.edit().putLong("adLoadTime", adLoadTime - 31 * 60000).apply();
        assertTrue(activity.isAdLoadTimeMoreThanMinsAgo(30));
    }

    @Test
    public void aDestroyedMainScreenLoadsNoMoreAds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        LoadActivityTest.idleFor(30000);
        SharedPreferences preferences = controller.get().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        // The activity is gone before the ten-second native ad load, so no load time is ever
        // stored.
        assertEquals(0, preferences.getLong("adLoadTime", 0));
    }

    @Test
    public void theSettingsInterstitialLoadsWhenTheTimerEndsAndShowsOnce() {
        MainActivity activity = LoadActivityTest.launch(MainActivity.class);
        activity.useSettingsFSAds = true;
        // Before the timer ends no interstitial is ready, so showFullScreenAd returns false.
        assertFalse(activity.showFullScreenAd());

        LoadActivityTest.idleFor(30000);
        assertTrue(activity.showFullScreenAd());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The interstitial is used up once shown, so a second call finds none.
        assertFalse(activity.showFullScreenAd());
    }
}
