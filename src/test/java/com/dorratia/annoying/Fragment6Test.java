/*
 * Tests the sound page at position 0 of MainActivity's pager. play() picks a spinner entry,
 * presses play and returns the newest recorded MediaPlayer shadow after checking it started. Each
 * test then checks that player's raw resource, the vibration, or what releases the player.
 */
package com.dorratia.annoying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.View;
import android.widget.Spinner;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Fragment6Test {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;
    private View page;

    @Before
    public void openTheFirstSoundPage() {
        // Every data source reports a 300 ms length and no prepare delay, so players can prepare
        // and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = LoadActivityTest.launch(MainActivity.class);
        // FragmentStateAdapter tags each fragment "f" plus its item ID, which by default is the
        // position, so "f0" is the first page.
        page = activity.getSupportFragmentManager().findFragmentByTag("f0").requireView();
    }

    private ShadowMediaPlayer play(int position) {
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(position);
        LoadActivityTest.idleFor(100);
        page.findViewById(R.id.playImageButton).performClick();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(State.STARTED, player.getState());
        return player;
    }

    private String sound(int resourceId) {
        return activity.getResources().getResourceEntryName(resourceId);
    }

    @Test
    public void theBigButtonPlaysTheChosenSoundAndVibrates() {
        Spinner spinner = page.findViewById(R.id.spinner);
        assertEquals(46, spinner.getCount());
        for (int i = 0; i <= 45; i++) {
            // Entry i must carry the string resource named "sound" + i, looked up by name, for all
            // 46 positions.
            int label = activity.getResources().getIdentifier("sound" + i, "string", activity.getPackageName());
            assertEquals(activity.getString(label), spinner.getItemAtPosition(i));
        }

        assertEquals("sound7", sound(play(7).getSourceResId()));
        assertEquals(30, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals("sound45", sound(play(45).getSourceResId()));
    }

    @Test
    public void theRandomEntryPlaysOneOfTheSounds() {
        // Entry 0 is the random one: the pattern accepts sound1 to sound45 only, so sound0 itself
        // must never be played.
        assertTrue(sound(play(0).getSourceResId()).matches("sound([1-9]|[1-3][0-9]|4[0-5])"));
    }

    @Test
    public void stopAnotherEntryOrLeavingThePageStopsTheSound() {
        ShadowMediaPlayer player = play(3);
        page.findViewById(R.id.stopImageButton).performClick();
        assertEquals(State.END, player.getState());

        // Choosing another spinner entry while a sound plays must release the player, which
        // Robolectric reports as State.END.
        player = play(3);
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(4);
        LoadActivityTest.idleFor(100);
        assertEquals(State.END, player.getState());

        player = play(4);
        ((ViewPager2) activity.findViewById(R.id.view_pager2)).setCurrentItem(1);
        LoadActivityTest.idleFor(100);
        assertEquals(State.END, player.getState());
    }
}
