/*
 * Checks the launch path. The splash opens the privacy screen until consent is stored and opens
 * the game once it is. A second splash in the same process starts nothing. Agree stores
 * PrivacyAgree, finishes and opens WinEleven. Disagree stores nothing, finishes and kills the
 * process.
 */
package com.telveno.wineleven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.telveno.wineleven.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetProcess() {
        // The static flag outlives each test, so it is cleared here; a splash that had set it
        // would otherwise make the next test's splash finish without starting anything.
        SplashActivity.appRunning = false;
    }

    private SharedPreferences prefs() {
        // Opens the same file and key that PrivacyActivity writes and SplashActivity reads.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Starts the splash, plays it out and gives what it started next, or null. */
    private Intent playSplash(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A splash that is still alive after ten seconds fails here, whichever way it was meant to
        // go.
        assertTrue(splash.isFinishing());
        // This takes the oldest recorded start off the queue, so a second call gives the next
        // start or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensPrivacy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = playSplash(splash);
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedConsentOpensGame() {
        prefs().edit().putBoolean("PrivacyAgree", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = playSplash(splash);
        assertEquals(WinEleven.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void secondSplashFinishesAtOnce() {
        playSplash(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The first splash's start has already been taken off the queue, so null here means the
        // second splash started nothing at all.
        Intent next = playSplash(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertNull(next);
    }

    @Test
    public void agreeStoresConsentAndOpensGame() {
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // performClick runs the listener on the test thread and commit writes synchronously, so
        // the pref can be read back at once.
        privacy.findViewById(R.id.privacy_agree).performClick();
        assertTrue(prefs().getBoolean("PrivacyAgree", false));
        assertTrue(privacy.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WinEleven.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void disagreeStoresNothingAndQuits() {
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.privacy_disagree).performClick();
        // contains rather than getBoolean, because Disagree must not write the key even as false.
        assertFalse(prefs().contains("PrivacyAgree"));
        assertTrue(privacy.isFinishing());
        // ShadowProcess records the kill of the test's own pid instead of ending the JVM, and this
        // is how the quit is seen.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
