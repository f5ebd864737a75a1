package com.vungle.publisher;

import android.content.Context;

/**
 * Stand-in for the Vungle ad SDK, a service that is not rebuilt: it loads and plays no ad.
 */
public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void playAd() {
    }
}
