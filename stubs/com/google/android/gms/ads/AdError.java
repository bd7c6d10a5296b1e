// Stand-in for Google Mobile Ads, which no registry here serves: the app reads nothing from an error.
package com.google.android.gms.ads;

public class AdError {
}
