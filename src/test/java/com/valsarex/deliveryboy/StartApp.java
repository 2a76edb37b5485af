package com.valsarex.deliveryboy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app as Android would, at the launcher activity its manifest names, under
 * Robolectric and against the back-end replacement from stubs/, and prints each screen it opens.
 * Run: mvn -q test-compile exec:exec@start
 */
public class StartApp extends AppTest {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        System.out.println("Started " + screen.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            System.out.println("Opened " + open(next).getClass().getSimpleName());
        }
    }
}
