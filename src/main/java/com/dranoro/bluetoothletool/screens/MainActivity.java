/*
 * Main screen: a bottom navigation bar swaps four fragments in R.id.frame_layout, starting with
 * the broadcast fragment, and the options menu opens SettingsActivity. A receiver for adapter
 * state changes is registered in onCreate and unregistered in onDestroy. It forwards each state to
 * the single BluetoothStateListener set through setStateListener, and reloads the adapter first
 * when Bluetooth comes on. The activity also gives callers the stored BluetoothAdapter and an LE
 * advertiser fetched on demand.
 */
package com.dranoro.bluetoothletool.screens;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.toptas.fancyshowcase.FancyShowCaseView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastFragment;
import com.dranoro.bluetoothletool.screens.devices.BluetoothDevicesFragment;
import com.dranoro.bluetoothletool.screens.notifications.NotificationsFragment;
import com.dranoro.bluetoothletool.screens.scanner.FoundDevicesFragment;
import com.dranoro.bluetoothletool.screens.settings.SettingsActivity;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

public class MainActivity extends dagger.android.support.DaggerAppCompatActivity {

	@BindView(R.id.bottom_navigation)
	BottomNavigationView bottomNavigationView;

	// Dialog
	public FancyShowCaseView popupDialog;

	// Fragments
	private Fragment currentFragment;
	private NotificationsFragment notificationsFragment;
	private FoundDevicesFragment scannerFragment;
	private BluetoothDevicesFragment devicesFragment;
	private BroadcastFragment broadcastFragment;
	private FragmentManager fragmentManager;
	/**
	 * Reused for every fragment change: each navigation begins a new transaction and stores it
	 * here before committing.
	 */
	private FragmentTransaction fragmentTransaction;

	// Performers
	private BluetoothAdapter bluetoothAdapter;

	/**
	 * Callbacks for adapter state changes. Only one listener is held, and a later setStateListener
	 * replaces the earlier one.
	 */
	public interface BluetoothStateListener {
		void onBluetoothOn(BluetoothAdapter adapter);
		void onBluetoothOff();
        void onBluetoothTurningOn();
        void onBluetoothTurningOff();
	}

	private MainActivity.BluetoothStateListener stateListener;

	public void setStateListener(MainActivity.BluetoothStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * The broadcast fragment is shown first under its own tag, "broadcast"; the transaction goes on the back stack.
	 */
	private void setupInitialFragment() {
        broadcastFragment = BroadcastFragment.newInstance();
        currentFragment = broadcastFragment;

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.addToBackStack("broadcast");
        fragmentTransaction.replace(R.id.frame_layout, currentFragment, "broadcast");
        fragmentTransaction.commit();
    }
    private void setupNavigation() {
		bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);
	}

	/**
	 * Null before onCreate runs. BluetoothManager.getAdapter may also return null on devices
	 * without Bluetooth.
	 */
	public BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	/**
	 * Reads the adapter again from the system BluetoothManager into the field that
	 * getBluetoothAdapter returns.
	 */
	public void loadBluetoothAdapter() {
	  final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
	  bluetoothAdapter = bluetoothManager.getAdapter();
    }

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields BluetoothAdapter.ERROR, which matches no case and is
                // ignored. Every state is ignored while no listener is set.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (stateListener != null) {
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            stateListener.onBluetoothOff();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // The adapter is reloaded before onBluetoothOn so the listener gets
                            // the current instance. For example, STATE_ON runs
                            // loadBluetoothAdapter, then onBluetoothOn(getBluetoothAdapter()).
                            loadBluetoothAdapter();
                            stateListener.onBluetoothOn(getBluetoothAdapter());
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            stateListener.onBluetoothTurningOn();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            stateListener.onBluetoothTurningOff();
                            break;
                    }
                }
            }
        }
    };

    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
			new BottomNavigationView.OnNavigationItemSelectedListener() {

				@Override
				public boolean onNavigationItemSelected(MenuItem item) {
					// Every selection begins a new transaction and removes the shown fragment,
					// then replaces the frame's content with the chosen fragment under its tag.
					fragmentTransaction = getSupportFragmentManager().beginTransaction();

					fragmentTransaction.remove(currentFragment);

					switch (item.getItemId()) {
						case R.id.navigation_scanner:
							// Reads fragmentManager, which onCreate sets after setupNavigation, so
							// this relies on no selection arriving before onCreate finishes. A new
							// scanner fragment is made and put on the back stack only when the
							// manager knows no fragment tagged "found"; otherwise that instance is
							// shown again.
							if (fragmentManager.findFragmentByTag("found") == null) {
								scannerFragment = FoundDevicesFragment.newInstance();
								fragmentTransaction.addToBackStack("found");
							} else {
								scannerFragment = (FoundDevicesFragment) fragmentManager.findFragmentByTag("found");
							}
							currentFragment = scannerFragment;
							fragmentTransaction.replace(R.id.frame_layout, currentFragment, "found");
							break;

						case R.id.navigation_location:
							// The other three tabs always create a new fragment and do not add it
							// to the back stack.
							devicesFragment = BluetoothDevicesFragment.newInstance();
							currentFragment = devicesFragment;
							fragmentTransaction.replace(R.id.frame_layout, currentFragment, "devices");
							break;

						case R.id.navigation_broadcast:
							broadcastFragment = BroadcastFragment.newInstance();
							currentFragment = broadcastFragment;
							fragmentTransaction.replace(R.id.frame_layout, currentFragment, "broadcast");
							break;

						case R.id.navigation_notifications:
							notificationsFragment = NotificationsFragment.newInstance();
							currentFragment = notificationsFragment;
							fragmentTransaction.replace(R.id.frame_layout, currentFragment, "notifications");
							break;
					}
					fragmentTransaction.commit();
					// Returning true makes the bottom bar show the item as selected, also for an
					// id that matches no case.
					return true;
				}
			};

	// ---- SETTINGS ----
	public void openSettings() {
		Intent settingsIntent = new Intent(this, SettingsActivity.class);
		startActivity(settingsIntent);
	}
	public BluetoothLeAdvertiser getBluetoothLeAdvertiser() {
        // Fetched again from the system on every call rather than taken from the stored adapter.
        // getBluetoothLeAdvertiser may return null, for example while Bluetooth is off.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothLeAdvertiser advertiser =
                bluetoothManager.getAdapter().getBluetoothLeAdvertiser();

        return advertiser;
    }
	// ---- SETTINGS END ----

	@Override
	public void onBackPressed() {
		// If dialog on and visible, then close it
		if (popupDialog != null && popupDialog.isShown()) {
			// Back never pops the fragment back stack. It only hides a visible popup dialog, or
			// else finishes the activity.
			popupDialog.hide();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Views must be bound before setupNavigation, which sets the listener on
		// bottomNavigationView.
		ButterKnife.bind(this);

		setupNavigation();
        setupInitialFragment();
        // Paired with unregisterReceiver in onDestroy. From here on, state changes reach
        // stateListener.
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		// setupInitialFragment calls getSupportFragmentManager() directly, so it does not depend on
		// this field being set yet.
		fragmentManager = getSupportFragmentManager();

		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// First adapter load; the receiver reloads it later when Bluetooth turns on.
		bluetoothAdapter = bluetoothManager.getAdapter();

		// Set default settings value
		TutorialSettings tutorialSettings = new TutorialSettings(this);
		tutorialSettings.setMaxAdvertisersNo(Integer.MIN_VALUE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(bluetoothStateReceiver);
		super.onDestroy();
	}

    //Toolbar options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates menu_main; returning true shows the menu.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item is handled here; other items go to the superclass.
		switch (item.getItemId()) {
			case R.id.menu_main_settings:
				openSettings();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
