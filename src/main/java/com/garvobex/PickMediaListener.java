package com.garvobex;

import android.content.Intent;
import android.view.View;

import com.drarivel.blurcamera.MainActivity;

/**
 * Opens the system picker for a picture; the result comes back to MainActivity as request 7.
 */
public class PickMediaListener implements View.OnClickListener {
    private final MainActivity activity;

    public PickMediaListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 7);
    }
}
