/*
 * Keeps tutorial on/off flags and two scanner options in the app's default SharedPreferences. A
 * master key records whether tutorials are on, and five per-screen keys hold each tutorial's own
 * flag; setAllTutorials sets those five together. The getters read straight from the preferences,
 * so values written through any instance are seen by the others.
 */
package com.dranoro.bluetoothletool.screens.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;

public class TutorialSettings {

    private final String tag = getClass().getSimpleName();

    private SharedPreferences preferences;
    private boolean tutorialEnabled;

    private static final String PREF_INIT_TUTORIALS = "isTutorialEnabled";

    private static final String PREF_KEY_SCAN_BACKGROUND = "isBackgroundScanEnabled";

    private static final String PREF_KEY_FOUND_FAB = "isFoundFabTutEnabled";
    private static final String PREF_KEY_FOUND_REC = "isFoundRecTutEnabled";
    private static final String PREF_KEY_SAVED = "isSavedTutEnabled";
    private static final String PREF_KEY_BROADCAST = "isBroadcastTutEnabled";
    private static final String PREF_KEY_NOTIFICATION = "isNotificationsTutEnabled";
    private static final String KEY_MAX_ADVERTISERS_NO = "KEY_MAX_ADVERTISERS_NO";

    public TutorialSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // On first creation the master key is absent, so it is written as true and every
        // per-screen tutorial is enabled. Later constructions find the key and leave the stored
        // values alone.
        if (!preferences.contains(PREF_INIT_TUTORIALS)) {
            preferences.edit().putBoolean(PREF_INIT_TUTORIALS, true).apply();
            setAllTutorials(true);
        }
    }

    /**
     * Stores the value without a range check. Any exception from the write is caught and logged
     * through Crashlytics, together with the value and the message, instead of being thrown.
     */
    public void setMaxAdvertisersNo(int value) {
        try {
            preferences.edit().putInt(KEY_MAX_ADVERTISERS_NO, value).apply();
        } catch (Exception e) {
            Crashlytics.log(this.getClass().getSimpleName() + " setMaxAdvertisersNo, number: " + value + " error " + e.getMessage());
        }
    }

    /**
     * Writes the master key and then all five per-screen flags with the same value.
     */
    public void setTutorialEnabled(boolean isTutorialEnabled) {
        this.tutorialEnabled = isTutorialEnabled;
        preferences.edit().putBoolean(PREF_INIT_TUTORIALS, isTutorialEnabled).apply();
        setAllTutorials(isTutorialEnabled);
    }

    public boolean isBackgroundScanEnabled() {
        // Returns true when the key has never been written. The tutorial getters below default to
        // false, although the constructor's first-run step writes them as true.
        return preferences.getBoolean(PREF_KEY_SCAN_BACKGROUND, true);
    }

    public boolean isFoundRecTutEnabled() {
        return preferences.getBoolean(PREF_KEY_FOUND_REC, false);
    }

    public boolean isFoundFabTutEnabled() {
        return preferences.getBoolean(PREF_KEY_FOUND_FAB, false);
    }

    public boolean isSavedTutEnabled() {
        return preferences.getBoolean(PREF_KEY_SAVED, false);
    }

    public boolean isBroadcastTutEnabled() {
        return preferences.getBoolean(PREF_KEY_BROADCAST, false);
    }

    public boolean isNotificationsTutEnabled() {
        return preferences.getBoolean(PREF_KEY_NOTIFICATION, false);
    }

    public void setFoundFabTutEnabled(boolean isTutorialEnabled) {
        preferences.edit().putBoolean(PREF_KEY_FOUND_FAB, isTutorialEnabled).apply();
    }

    public void setFoundRecTutEnabled(boolean isTutorialEnabled) {
        preferences.edit().putBoolean(PREF_KEY_FOUND_REC, isTutorialEnabled).apply();
    }

    public void setSavedTutEnabled(boolean isTutorialEnabled) {
        preferences.edit().putBoolean(PREF_KEY_SAVED, isTutorialEnabled).apply();
    }

    public void setNotificationsTutEnabled(boolean isTutorialEnabled) {
        preferences.edit().putBoolean(PREF_KEY_NOTIFICATION, isTutorialEnabled).apply();
    }

    public void setBroadcastTutEnabled(boolean isTutorialEnabled) {
        preferences.edit().putBoolean(PREF_KEY_BROADCAST, isTutorialEnabled).apply();
    }

    /**
     * Covers only the five tutorial keys; the background-scan option and the advertiser limit are
     * left untouched. Each setter calls apply separately, so this makes five asynchronous writes,
     * each visible in memory at once.
     */
    public void setAllTutorials(boolean isTutorialEnabled) {

        setFoundFabTutEnabled(isTutorialEnabled);
        setFoundRecTutEnabled(isTutorialEnabled);
        setBroadcastTutEnabled(isTutorialEnabled);
        setNotificationsTutEnabled(isTutorialEnabled);
        setSavedTutEnabled(isTutorialEnabled);
    }


}
