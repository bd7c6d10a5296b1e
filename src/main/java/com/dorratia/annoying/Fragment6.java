package com.dorratia.annoying;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Sound picker page. Spinner position N plays raw resource "soundN", and position 0 means a random
 * sound. At most one MediaPlayer is held at a time in mediaPlayer.
 */
public class Fragment6 extends Fragment {

    private Spinner spinner;

    private ImageButton button;
    private ImageButton stopImageButton;

    private MediaPlayer mediaPlayer;

    private String mPackageName;
    private FragmentActivity myContext;


    // Set the total number of sounds your app has
    private int totalNumberOfSoundsInThisApp = 45;

    // If you are using custom image for your big button, make the variable below false. Else make true.
    private boolean useDefaultBigButtonImage = true;

    // Select which sound should be played when the big button is pressed
    // You can select 0 and code will select a random sound
    // Don't select number higher than the total amount of sounds in this app
    // If totalNumberOfSoundsInThisApp is, for example 45, then don't select 46
    private int selectedSound = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the getIdentifier lookups below, which find string, raw and drawable resources
        // by name in this package.
        mPackageName = context.getPackageName();

        // Since using fragments, need to define context
        if (context instanceof FragmentActivity) {
            // Stays null when the host is not a FragmentActivity.
            myContext = (FragmentActivity) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_6, container, false);

        spinner = view.findViewById(R.id.spinner);
        button = view.findViewById(R.id.playImageButton);
        stopImageButton = view.findViewById(R.id.stopImageButton);

        populateSpinner();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Capture selected sound
                selectedSound = position;

                // Image from spinner sound names to dynamically change the button image
                String imageName = "button_" + selectedSound;

                // Get the resource name of the selected drawable image, to check if it is valid or not or if position 0
                int imageId = getResources().getIdentifier(imageName, "drawable", mPackageName);

                // Stop whatever the previous selection was playing before the button changes to
                // the new sound.
                stopSound();

                // If useDefaultBigButtonImage is true, or if pos 0 or if imageId is 0, set default image
                if (selectedSound == 0 || useDefaultBigButtonImage || imageId == 0) {
                    button.setImageResource(R.drawable.default_big_button);
                } else { // Else set the image belonging to the selected sound
                    button.setImageResource(imageId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation_bounceIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                button.startAnimation(animation_bounceIn);

                vibrateDevice(30);
                // selectedSound is the spinner position, so 0 here asks playSound for a random
                // sound.
                playSound(selectedSound);
            }
        });

        stopImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation_bounceIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                stopImageButton.startAnimation(animation_bounceIn);

                // Vibrate
                vibrateDevice(50);
                stopSound();
            }
        });

        return view;
    }


    // Vibrate device for n ms
    private void vibrateDevice(int milliseconds) {
        if (getActivity() != null) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // Vibrate
                vibrator.vibrate(milliseconds);
            }
        }
    }


    // Populate spinner
    private void populateSpinner() {

        // Load sound names from strings.xml
        List<String> soundNames = new ArrayList<>();

        // Use totalNumberOfSoundsInThisApp
        for (int i = 0; i <= totalNumberOfSoundsInThisApp; i++) {

            // Concatenate "sound" with i to retrieve sound name from string resource
            String soundName = "sound" + i;

            // Get the resource ID for the sound name
            int resId = getResources().getIdentifier(soundName, "string", mPackageName);

            // Get the actual sound name from the resource ID
            String actualSoundName = getString(resId);

            // List index equals i, so spinner position N maps straight to "soundN". Every string
            // from sound0 through soundN must exist, and sound0 is the label for the random entry.
            soundNames.add(actualSoundName);
        }

        // Create ArrayAdapter with the list of sound names
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_text2, soundNames);
        // The closed spinner uses the custom row layout. The open list uses the platform dropdown
        // row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }


    // Play selected sound
    private void playSound(int selectedSound) {
        // Release MediaPlayer if it's already playing
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The old player is released here and then replaced by the one created below, so only
            // one player is ever live.
            mediaPlayer.release();
        }

        // If position 0, play random sound
        if (selectedSound == 0) {

            // Generate a random number between 0 (inclusive) and totalNumberOfSoundsInThisApp (inclusive)
            Random random = new Random();
            // nextInt(n + 1) yields 0..n. With 45 sounds that is 0..45, and 0 is remapped to 1
            // just below. sound1 therefore comes up 2 times in 46 and every other sound 1 in 46.
            int randomNumber = random.nextInt(totalNumberOfSoundsInThisApp + 1);

            // If randomNumber is 0 or higher than totalNumberOfSoundsInThisApp, set it to 1 as soundX starts from 1
            if (randomNumber == 0 || randomNumber > totalNumberOfSoundsInThisApp) {
                randomNumber = 1;
            }

            // Get the resource ID of the randomly selected audio
            int resourceId = getResources().getIdentifier("sound" + randomNumber, "raw", mPackageName);

            // Create MediaPlayer instance with the selected sound
            mediaPlayer = MediaPlayer.create(getActivity(), resourceId);

            // Start playback
            mediaPlayer.start();

        } else {
            // Get the resource ID of the selected audio
            int resourceId = getResources().getIdentifier("sound" + selectedSound, "raw", mPackageName);

            // Create MediaPlayer instance with the selected sound
            mediaPlayer = MediaPlayer.create(getActivity(), resourceId);

            // Start playback
            mediaPlayer.start();
        }
    }


    private void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the field makes repeated calls no-ops. onPause and a new spinner selection
            // can both call this.
            mediaPlayer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release MediaPlayer resources when the fragment is destroyed
        if (mediaPlayer != null) {
            // onPause always runs before onDestroy and has already called stopSound, so
            // mediaPlayer is normally null by this point.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop the sound when the user leaves the fragment
        stopSound();
    }
}
