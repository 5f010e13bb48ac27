package com.garvobex;

import android.content.DialogInterface;

import com.drarivel.blurcamera.MainActivity;

/**
 * "Later" in the rate prompt: only closes the dialog; checkRatePrompt asks again later.
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
