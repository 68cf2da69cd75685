/*
 * Drives SplashActivity's consent in Robolectric: launched from the launcher intent, clicked by
 * view id with 300 ms of looper time after each click, and read back through the WebView shadow's
 * last URL or the offline text view. Online, Decline swaps the consent asset page for the policy
 * page and Policy swaps back, each swap switching which buttons show. Offline, the WebView is
 * hidden and the same buttons switch the text view between the consent and policy texts.
 */
package com.dranoro.bluetoothletool.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.TestSupport;

import gdpr.dialog.OfflineTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash with its logo and banner, and the consent over it: online pages, Decline/Policy, offline texts. */
@RunWith(RobolectricTestRunner.class)
public class SplashConsentTest {

    private static SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
    }

    private static void click(SplashActivity splash, int id) {
        splash.findViewById(id).performClick();
        // The 300 ms lets responses the splash posts with a delay after a click run before the
        // test reads the screen.
        TestSupport.idle(300);
    }

    private static String loadedPage(SplashActivity splash) {
        // Gives the URL of the last loadUrl call, not a page the WebView actually rendered.
        return shadowOf((WebView) splash.findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void launchShowsSplashThenConsentAndDeclineShowsPolicyUntilPolicyReturns() {
        SplashActivity splash = launch();

        // k() filled the banner; the logo shows; the consent page is loaded with its buttons.
        ImageView banner = splash.findViewById(R.id.add_banner);
        // Both the drawable and the background must be set, so an image alone does not pass.
        assertNotNull(banner.getDrawable());
        assertNotNull(banner.getBackground());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.loader_logo_classic).getVisibility());
        assertEquals("file:///android_asset/gdpr.html", loadedPage(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.buttonYes).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.buttonPolicy).getVisibility());

        click(splash, R.id.buttonNo);
        assertEquals("file:///android_asset/privacy_policy.html", loadedPage(splash));
        assertEquals(View.GONE, splash.findViewById(R.id.buttonYes).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.buttonPolicy).getVisibility());
        // Decline must neither finish the splash nor start another activity.
        assertTrue(!splash.isFinishing() && shadowOf(splash).getNextStartedActivity() == null);

        click(splash, R.id.buttonPolicy);
        assertEquals("file:///android_asset/gdpr.html", loadedPage(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.buttonYes).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.buttonNo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.buttonPolicy).getVisibility());
    }

    @Test
    public void rotatingWithinTheClickDelayKeepsTheConsentShowing() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        // Decline first, then Accept, each on the instance the previous recreate left.
        for (int button : new int[]{R.id.buttonNo, R.id.buttonYes}) {
            controller.get().findViewById(button).performClick();
            // Recreating right after the click, before its delay runs out, means the new instance
            // must still show Accept, with the pending click not moving it off the consent.
            controller.recreate();
            TestSupport.idle(300);
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.buttonYes).getVisibility());
        }
    }

    @Test
    public void offlineConsentAndPolicyShowTheOfflineTexts() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before launch so the splash finds no network when it builds its first page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        TextView content = splash.findViewById(R.id.textRodo1);

        assertEquals(View.GONE, splash.findViewById(R.id.web).getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        // Headers carry their own newline, so "\n" is added only after each body and after
        // closingText, which leaves a trailing newline.
        assertEquals(OfflineTexts.consentHeader + OfflineTexts.consentBody + "\n" + OfflineTexts.secondHeader
                + OfflineTexts.secondBody + "\n" + OfflineTexts.closingText + "\n", content.getText().toString());

        click(splash, R.id.buttonNo);
        // The policy text has one "\n" between header and body and none at the end, unlike the
        // consent text.
        assertEquals(OfflineTexts.policyHeader + "\n" + OfflineTexts.policyBody, content.getText().toString());
    }
}
