/*
 * Tests LoadActivity's launch flow under Robolectric: the consent dialog, the app open ad shown as
 * a plain Dialog, the countdown, the start button and the start of MainActivity. Its static
 * helpers drive the main looper, the network and the consent dialog, and Fragment6Test and
 * MainActivityTest reuse them. The main looper runs only as far as a helper or idleFor advances
 * it, so the order of answer, idle and assert matters.
 */
package com.dorratia.annoying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    @Before
    public void newConsentManagerForThisApp() throws Exception {
        // The manager is one for the app, and each test has an app of its own
        java.lang.reflect.Field instance = GoogleMobileAdsConsentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set ignores its target. Clearing it makes getInstance build a
        // manager from this test's application instead of returning one from an earlier test.
        instance.set(null, null);
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then, which is how the
     * tests let timers tick.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void networkOff() {
        Context context = RuntimeEnvironment.getApplication();
        // AdRequest reads the active network info when a load is asked for and fails it when that
        // is null, so every ad request made after this fails.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static <T extends Activity> T launch(Class<T> activityClass) {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        // setup runs the lifecycle up to resume; idle then runs what it posted, such as ad
        // answers, but nothing delayed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void answerConsentDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String startedActivity(LoadActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each started activity is reported once
        // and a later call returns null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private LoadActivity firstLaunchThroughAppOpenAd(boolean askToStartMainDuringTheAd) {
        LoadActivity activity = launch(LoadActivity.class);
        answerConsentDialog(AlertDialog.BUTTON_POSITIVE);
        // Two simulated seconds are enough for the app open ad to appear; it is told apart from
        // the consent dialog by not being an AlertDialog.
        idleFor(2000);
        Dialog appOpenAd = ShadowDialog.getLatestDialog();
        assertFalse(appOpenAd instanceof AlertDialog);
        assertTrue(appOpenAd.isShowing());
        assertNull(startedActivity(activity));
        if (askToStartMainDuringTheAd) {
            // As the fallback timer or a consent callback would
            activity.startMainActivity(1);
            assertNull(startedActivity(activity));
        }

        appOpenAd.dismiss();
        // Dismissing runs the ad's dismiss callback, and idle runs what that posts, after which
        // MainActivity is expected to have started.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstLaunchGathersConsentShowsTheAppOpenAdThenStartsMain() {
        LoadActivity activity = firstLaunchThroughAppOpenAd(false);

        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertNotEquals(0, activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getLong("lastShown", 0));
    }

    @Test
    public void mainAskedForDuringTheAppOpenAdStartsWhenTheAdCloses() {
        LoadActivity activity = firstLaunchThroughAppOpenAd(true);
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void leavingTheLaunchScreenStopsTheCountdown() {
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
        answerConsentDialog(AlertDialog.BUTTON_POSITIVE);
        // The activity is torn down right after consent; 12 seconds later it must neither have
        // shown the app open ad nor started MainActivity.
        controller.pause().stop().destroy();
        idleFor(12000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(startedActivity(controller.get()));
    }

    @Test
    public void withoutNetworkTheAdFailsAndMainStartsAtTheNextTick() {
        networkOff();
        LoadActivity activity = launch(LoadActivity.class);
        answerConsentDialog(AlertDialog.BUTTON_NEGATIVE);
        assertNull(startedActivity(activity));

        // The failed load alone starts nothing; MainActivity starts only once two more seconds
        // pass.
        idleFor(2000);
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void noAppOpenAdSoonAfterAnotherFullScreenAd() {
        ((MyApplication) RuntimeEnvironment.getApplication()).UpdateAdShownTime();
        LoadActivity activity = launch(LoadActivity.class);
        idleFor(2000);
        // The first tick stops the countdown; without consent yet, the user is left the start button
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
    }

    @Test
    public void withoutConsentTheStartButtonShowsWhenTheCountdownEnds() {
        LoadActivity activity = launch(LoadActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // With consent cancelled, the start button is still hidden after 10 s and shown by 11.5 s,
        // and only its click starts MainActivity.
        idleFor(10000);
        View start = activity.findViewById(R.id.start);
        assertEquals(View.INVISIBLE, start.getVisibility());

        idleFor(1500);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertNull(startedActivity(activity));
        start.performClick();
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void aLaunchWithin90MinutesOfTheLastAdSkipsTheCountdown() {
        firstLaunchThroughAppOpenAd(false);

        // Launched again right after the first launch's ad, LoadActivity never starts its
        // countdown and starts MainActivity straight away.
        LoadActivity activity = launch(LoadActivity.class);
        assertFalse(activity.countDownStarted);
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void loadFormShowsTheConsentFormWhileConsentIsRequired() {
        launch(LoadActivity.class);
        // Cancelling leaves consent unanswered, so loadForm is expected to show the form again.
        // After the positive answer, no newer AlertDialog may appear and the form must be closed.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = launch(MainActivity.class);

        main.loadForm();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        answerConsentDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(form, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(form.isShowing());
    }
}
