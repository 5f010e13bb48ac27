/*
 * Shows the splash layout, starts Mobile Ads initialization, then after 3 seconds opens
 * StartActivity for a result. The result code sent back picks the next step: 29999 closes every
 * activity in the task, 39999 opens this app's store page, and any other code opens MainActivity
 * and finishes the splash. The delayed Runnable is kept in fields so that back press and onDestroy
 * can cancel it.
 */
package com.drarivel.blurcamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.android.support.exitpage.StartActivity;
import com.drarivel.blurcamera.dslrcamera.blureffects.MainActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Set to true in onCreate and to false in onDestroy. Because it is static, it reflects the
     * most recent splash instance for the whole process.
     */
    public static boolean mIsInForegroundMod;
    Handler handler;
    Runnable nextRunnable;

    private void gonext() {
        // Request code 10000 must match the check in onActivityResult, or every result from
        // StartActivity is ignored.
        startActivityForResult(new Intent(this, StartActivity.class), 10000);
    }

    public void goHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void loadNextData() {
        // A Handler built with no arguments uses the calling thread's Looper, which is the main
        // thread here, so gonext runs on the UI thread.
        handler = new Handler();
        nextRunnable = new Runnable() {
            @Override
            public void run() {
                gonext();
            }
        };
        handler.postDelayed(nextRunnable, 3000L);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (resultCode == 29999) {
                this.finishAffinity();
            } else if (resultCode == 39999) {
                try {
                    // The market: URI is tried first; if no app can handle it,
                    // ActivityNotFoundException falls back to the web URL. This branch does not
                    // finish the splash.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent launch_rate = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(launch_rate);
                } catch (ActivityNotFoundException e1) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent launch_rate = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(launch_rate);
                }
            } else {
                goHome();
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Back does nothing until loadNextData has set both fields, and super is never called.
        // Once the fields are set, back cancels the pending navigation, finishes and ends the
        // process.
        if (handler != null && nextRunnable != null) {
            try {
                handler.removeCallbacks(nextRunnable);
            } catch (Exception e) {

            }
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_act);

        mIsInForegroundMod = true;

        MobileAds.initialize(SplashScreenActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadNextData();
    }

    @Override
    protected void onDestroy() {
        mIsInForegroundMod = false;
        // handler is assigned during onCreate, so it is non-null for a normally created instance.
        // Removing the callback stops gonext from firing after the activity is destroyed.
        handler.removeCallbacks(nextRunnable);
        super.onDestroy();
    }
}
