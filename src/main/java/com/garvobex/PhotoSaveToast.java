/*
 * Shows a short "Photo Saving" toast, reusing one Toast and changing only its text while the same
 * context is passed, so repeated calls update a single toast.
 */
package com.garvobex;

import android.content.Context;
import android.widget.Toast;

public class PhotoSaveToast {
    static Context appContext;
    static Toast saveToast;

    public static void showSavingToast(Context context, String suffix) {
        // A different context drops the cached toast, which was built for the old one.
        if (context != appContext) {
            saveToast = null;
        }
        appContext = context;
        if (saveToast == null) {
            saveToast = Toast.makeText(context, "Photo Saving " + suffix, Toast.LENGTH_SHORT);
        } else {
            saveToast.setText("Photo Saving " + suffix);
        }
        saveToast.show();
    }
}
