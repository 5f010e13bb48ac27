/*
 * Remembers the "Never" choice in the given preferences.
 */
package com.garvobex;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.drarivel.blurcamera.MainActivity;

/**
 * "Never" in the rate prompt: stores "ratenever", which checkRatePrompt honours.
 */
public class RateNeverListener implements DialogInterface.OnClickListener {
    private final SharedPreferences prefs;

    public RateNeverListener(MainActivity activity, SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putBoolean("ratenever", true).apply();
    }
}
