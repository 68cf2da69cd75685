/*
 * Builds the settings screen from the pref_settings XML and wires up its entries: the version
 * text, a tutorial re-enable entry, a store rating link and a privacy-policy link. onCreate
 * creates the TutorialSettings first, then loads the XML, and only after that looks up preferences
 * by key, because findPreference finds nothing before the XML is added. It also removes the
 * scanner category from the screen.
 */
package com.dranoro.bluetoothletool.screens.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.widget.Toast;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;

public class SettingsFragment extends PreferenceFragment {

    private final String tag = getClass().getSimpleName();
    /**
     * Lazily created instance that getInstance returns to every caller.
     */
    private static SettingsFragment instance = null;

    /**
     * Holds the tutorial flags; it is created in onCreate, so it is null before then.
     */
    public TutorialSettings tutorialSettings;


    public static SettingsFragment getInstance() {
        if (instance == null) {
            instance = new SettingsFragment();
            return instance;
        } else {
            return instance;
        }
    }


    public void showVersion() {
        Preference versionPreference = findPreference(getString(R.string.pref_key_version));
        versionPreference.setSummary("1.0");
    }

    public void openPrivacyPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://privacy-policy.example/index.html"));

        if (getActivity() != null) {
            getActivity().startActivity(browserIntent);
        } else {
            startActivity(browserIntent);
        }
    }

    /**
     * Opens the app's store page through the market scheme. If no app handles that scheme, the
     * ActivityNotFoundException is caught and the same page is opened over http instead.
     */
    public void openAppMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Log.d(tag, "showAppMarketPage: package name: " + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own document task and keep it out of the history once
        // the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tutorialSettings = new TutorialSettings(getActivity());
        addPreferencesFromResource(R.xml.pref_settings);
        showVersion();

        Preference enableTutorials = findPreference(BLETApplication.getAppContext().getString(R.string.key_enable_tutorial));
        // A tap turns the master tutorial flag and all five per-screen flags back on; returning
        // false lets the preference carry on with its usual click handling.
        enableTutorials.setOnPreferenceClickListener(preference -> {
            tutorialSettings.setTutorialEnabled(true);
            Toast.makeText(getActivity(), R.string.tutorial_is_now_activated, Toast.LENGTH_SHORT).show();
            return false;
        });

        findPreference(getString(R.string.pref_key_rate)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openAppMarketPage();
                return false;
            }
        });

        findPreference(getString(R.string.pref_category_key_privacy_policy)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openPrivacyPolicy();
                return false;
            }
        });

        PreferenceCategory scannerCategory = (PreferenceCategory) findPreference(getString(R.string.pref_key_scanner_category));
        // The scanner category is emptied and then taken off the screen, so none of its entries
        // are shown.
        scannerCategory.removeAll();
        getPreferenceScreen().removePreference(scannerCategory);
    }
}
