/*
 * Every call is empty, where the real SDK ties these lifecycle hooks to its ad sessions.
 */
package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad SDK, a service that is not rebuilt: it loads and shows no ad, and
 * leaves every back press to the activity.
 */
public class Chartboost {
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void showInterstitial(String location) {
    }

    /** True when an ad took the back press; no ad ever shows here. */
    public static boolean onBackPressed() {
        return false;
    }
}
