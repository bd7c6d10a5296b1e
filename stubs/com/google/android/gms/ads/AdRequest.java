// Stand-in for Google Mobile Ads, which no registry here serves. A request is served when the device
// has a connected network and fails when it has none; either answer comes later
// on the main looper, never inside the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {

    public void answer(Context context, Runnable served, Consumer<LoadAdError> failed) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                served.run();
            } else {
                failed.accept(new LoadAdError());
            }
        });
    }

    public static class Builder {

        // Every request is served alike here, so the extras for the ad network are not kept.
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
