/*
 * Builds SplashActivity with the launcher intent, lets its delayed work run, then builds whichever
 * activity it started and prints that activity's class name and the text of each shown TextView.
 * It asserts nothing, so what it lands on is read from the output.
 */
package com.telveno.wineleven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here, as a launcher would, and prints the screen it
 * lands on with its texts. Not part of the test suite: mvn test -Dtest=LaunchRun
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRun {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The paused main looper advances its clock by ten seconds without real waiting, so
        // delayed posts in the splash fire before the next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // If the splash started nothing, next is null and the following line throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts such as
        // the GONE download progress label are left out.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // Walks the view tree depth first, printing texts in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
