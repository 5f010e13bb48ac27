package com.garvobex;

import android.content.Context;
import android.content.DialogInterface;

import com.drarivel.blurcamera.MainActivity;

/**
 * "Rate" in the rate prompt: remembers it as "rated", so the prompt stops, and opens the store.
 */
public class RateDialogListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public RateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply();
        activity.openPlayStore();
    }
}
