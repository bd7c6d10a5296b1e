/*
 * Shows a dialog, built from dialog_saved_settings, that names the saved settings. It adds the
 * headline of a native ad when one is passed, hides that line otherwise, and closes from its close
 * button.
 */
package com.dorratia.annoying;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

// Tells that the named settings were saved, with the native ad below when there is one.
public class SavedSettingsDialog extends Dialog {

    private final NativeAd nativeAd;
    private final String settingsName;

    /**
     * Both arguments are only stored here and read in onCreate, where a null nativeAd is allowed.
     */
    public SavedSettingsDialog(Context context, NativeAd nativeAd, String settingsName) {
        super(context);
        this.nativeAd = nativeAd;
        this.settingsName = settingsName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_saved_settings);

        TextView savedText = findViewById(R.id.savedText);
        savedText.setText(getContext().getString(R.string.settings_saved, settingsName));

        TextView adHeadline = findViewById(R.id.adHeadline);
        if (nativeAd != null) {
            adHeadline.setText(nativeAd.getHeadline());
        } else {
            // GONE rather than INVISIBLE, so a dialog with no ad leaves no blank space where the
            // headline would be.
            adHeadline.setVisibility(View.GONE);
        }

        findViewById(R.id.closeButton).setOnClickListener(view -> dismiss());
    }
}
