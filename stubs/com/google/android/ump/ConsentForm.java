// Stand-in for Google's consent SDK (UMP), which no registry here serves: a plain dialog in which either
// choice records OBTAINED, while backing out of it leaves the status as it was.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        DialogInterface.OnClickListener choose =
                (dialog, which) -> consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This app shows ads. May our partners use data from this device to choose them?")
                .setPositiveButton("Consent", choose)
                .setNegativeButton("Do not consent", choose)
                .setOnDismissListener(dialog -> onDismissed.onConsentFormDismissed(null))
                .show();
    }
}
