/*
 * Opens SettingsActivity the way the main screen's menu does, checks which preferences it shows,
 * and checks what tapping them starts. The settings menu item must start SettingsActivity, and
 * setUp builds that activity from the intent it sent. click taps a preference by finding its row
 * in the fragment's ListView, so the fragment's own click handling runs. answer registers an app
 * for one view address, and startedUri reads the address of the next activity the screen started.
 */
package com.dranoro.bluetoothletool.screens.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.TestSupport;
import com.dranoro.bluetoothletool.screens.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Settings opened from the main screen's menu: its entries, and what each of them does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;
    private SettingsActivity settings;

    @Before
    public void openSettings() throws InterruptedException {
        TestSupport.resetSingletons();
        main = TestSupport.startMain().get();
        // The menu item is selected in code; the test then takes the intent it started and checks
        // its target before building the activity from it.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_settings));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private PreferenceFragment fragment() {
        // The settings fragment is looked up by android.R.id.content through the platform
        // FragmentManager, not the support one.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content);
    }

    /** Clicks the preference's row in the settings list, as a tap does. */
    private void click(int keyId) {
        Preference preference = fragment().findPreference(settings.getString(keyId));
        ListView list = fragment().getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // The row is found by identity with the preference, so a row that only looks the same
            // is never clicked.
            if (list.getItemAtPosition(i) == preference) list.performItemClick(null, i, i);
        }
    }

    private Uri startedUri() {
        return shadowOf(settings).getNextStartedActivity().getData();
    }

    /** Lets an installed app answer a view of the given address. */
    private void answer(String uri) {
        // Only the package and activity names are set, which is enough for the package manager to
        // resolve the intent.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "app";
        app.activityInfo.name = "app.View";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), app);
    }

    @Test
    public void showsItsEntriesWithoutScannerCategoryAndUpGoesBack() {
        PreferenceFragment fragment = fragment();
        assertNotNull(fragment.findPreference(settings.getString(R.string.key_enable_tutorial)));
        assertNotNull(fragment.findPreference(settings.getString(R.string.pref_key_rate)));
        assertNotNull(fragment.findPreference(settings.getString(R.string.pref_category_key_privacy_policy)));
        // The version entry's summary shows the app's version name, "1.0".
        assertEquals("1.0", fragment.findPreference(settings.getString(R.string.pref_key_version)).getSummary());
        assertNull(fragment.findPreference(settings.getString(R.string.pref_key_scanner_category)));
        // With the scanner category left out, four entries remain at the top level.
        assertEquals(4, fragment.getPreferenceScreen().getPreferenceCount());

        // Up is the home menu item, and it finishes the activity.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rateOpensStorePageOrWebPageWhenNoStoreAnswers() {
        String pkg = settings.getPackageName();
        // With activity checking on, starting an intent that no registered app answers fails, so
        // the answer calls decide which addresses can be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + pkg;
        answer(web);
        // No store app: the web page.
        click(R.string.pref_key_rate);
        // Only the web address has an app to answer it, so rate falls back to the web store page.
        assertEquals(web, startedUri().toString());

        answer("market://details?id=" + pkg);
        click(R.string.pref_key_rate);
        // Once an app answers the market address, rate opens it in place of the web page.
        assertEquals("market://details?id=" + pkg, startedUri().toString());
    }

    @Test
    public void privacyPolicyOpensBrowser() {
        click(R.string.pref_category_key_privacy_policy);
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The test checks only the action and the https scheme, not the full address.
        assertEquals("https", browser.getData().getScheme());
    }
}
