/*
 * Robolectric tests for SplashScreenActivity. After a three-second delay on the main looper it
 * starts StartActivity for a result with request code 10000. It then acts on the code that comes
 * back by opening the home screen, opening the store page, or finishing.
 */
package com.drarivel.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.support.exitpage.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Advances the looper clock three seconds and asserts the pending start is for StartActivity
     * with request code 10000. It then clears the recorded starts, so later checks see only what
     * the result handler starts.
     */
    private ShadowActivity.IntentForResult openStartPage(SplashScreenActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(StartActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(10000, request.requestCode);
        shadowOf(splash).clearNextStartedActivities();
        return request;
    }

    @Test
    public void afterThreeSecondsTheStartPageOpensAndItsAnswerLeadsHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // At 2.9 seconds nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowActivity.IntentForResult request = openStartPage(splash);

        // A stay result opens the effects package's MainActivity and finishes the splash.
        shadowOf(splash).receiveResult(request.intent, StartActivity.EXITPAGE_STAY, new Intent());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(com.drarivel.blurcamera.dslrcamera.blureffects.MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashRecreatedWithinTheThreeSecondsOpensTheStartPageOnce() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Recreating the splash one second in must not leave two timers: after three more seconds
        // exactly one start is recorded.
        SplashScreenActivity splash = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheStorePageAndExitEndsTheApp() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        ShadowActivity.IntentForResult request = openStartPage(splash);

        shadowOf(splash).receiveResult(request.intent, StartActivity.EXITPAGE_RATE, new Intent());
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URL is a details page ending in the app's own package.
        assertTrue(store.getDataString().endsWith("details?id=com.drarivel.blurcamera"));

        // An exit result finishes the splash and starts nothing.
        shadowOf(splash).receiveResult(request.intent, StartActivity.EXITPAGE_EXIT, new Intent());
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
