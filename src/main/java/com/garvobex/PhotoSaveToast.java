package com.garvobex;

import android.content.Context;
import android.widget.Toast;

public class PhotoSaveToast {
    static Context appContext;
    static Toast saveToast;

    public static void showSavingToast(Context context, String str) {
        // A toast made for another context is dropped, so a new one is built for this context.
        if (context != appContext) {
            saveToast = null;
        }
        appContext = context;
        if (saveToast == null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            saveToast = Toast.makeText(context, "Photo Saving " + str, 0);
        } else {
            saveToast.setText("Photo Saving " + str);
        }
        saveToast.show();
    }
}
