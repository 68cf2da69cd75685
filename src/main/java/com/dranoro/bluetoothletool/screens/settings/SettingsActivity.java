/*
 * Hosts the settings screen. It shows the shared SettingsFragment in its content area and gives
 * the toolbar a title and an up arrow that acts like the back button.
 */
package com.dranoro.bluetoothletool.screens.settings;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.base.PresenterActivity;

public class SettingsActivity
        extends PresenterActivity<SettingsPresenter>
        implements SettingsView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        FragmentManager fragmentManager = getFragmentManager();
        // Using replace rather than add keeps a single fragment in R.id.content, and getInstance
        // returns the same fragment object every time.
        fragmentManager.beginTransaction().replace(R.id.content, SettingsFragment.getInstance()).commit();
        setupToolbar();
    }

    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.title_activity_settings));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow reports android.R.id.home; returning true marks the tap as
        // handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
