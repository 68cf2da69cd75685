/*
 * Robolectric records a started activity but does not start it, so the test hands the intent the
 * splash recorded to a new MainActivity. That MainActivity must then hold the Broadcast fragment
 * in its frame and have the Broadcast tab selected. The printed line shows where the app ended up
 * even when an assertion fails.
 */
package com.dranoro.bluetoothletool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.SplashActivity;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;

/**
 * Starts the app as a launcher and a user would: the launcher intent, Accept on the consent, then
 * the main screen. Prints which activity and which tab is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsConsentThenAcceptOpensMainOnBroadcastTab() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the splash to resumed and visible, so the consent buttons exist before the
        // click.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        splash.findViewById(R.id.buttonYes).performClick();
        // Advances the main looper 300 ms so work the click posts with a delay has run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Returns the intent the splash passed to startActivity; if Accept started nothing this is
        // null and the next line fails with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The recorded intent, extras included, is what the new main screen is built from, as a
        // real start would pass it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // The view exposes only the selected id, so the title is looked up through its menu.
        CharSequence tab = navigation.getMenu().findItem(navigation.getSelectedItemId()).getTitle();
        System.out.println("Showing: " + main.getClass().getSimpleName() + ", tab: " + tab);

        assertTrue(shown instanceof BroadcastFragment);
        assertEquals("Broadcast", tab.toString());
    }
}
