// Stand-in for Google Mobile Ads, which no registry here serves: there is no SDK to start, as each
// request is answered by the stand-in classes themselves.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
