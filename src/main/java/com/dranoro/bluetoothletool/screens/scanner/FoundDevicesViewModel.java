package com.dranoro.bluetoothletool.screens.scanner;

import android.app.Application;
import android.bluetooth.le.ScanResult;
import android.location.Location;
import android.location.LocationManager;

import com.dranoro.bluetoothletool.base.BaseViewModel;
import com.dranoro.bluetoothletool.screens.location.LocationHelper;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

/**
 * Handles data operations and acts as an handler between ui and other objects
 */
public class FoundDevicesViewModel extends BaseViewModel {

    /**
     * Public fields assigned from outside. tutorialSettings must be set before any preference method
     * is called, or those methods throw NullPointerException.
     */
    public SavedDevicesRepository savedDevices;
    public TutorialSettings tutorialSettings;
    /**
     * Must be set through setLocationProvider before updateLocation, isGpsEnabled,
     * getLocationManager or getLastLocation are called.
     */
    LocationHelper locationProvider;

    private BleScanner bleScanner;

    public FoundDevicesViewModel(Application application) {
        super(application);
    }

    /**
     * Called when the specific device has been found
     */
    public void onDeviceFound(ScanResult scanResult){}

    /**
     * Passes the location manager to the location helper
     */
    public void updateLocation(LocationManager manager) {
        locationProvider.setLocationManager(manager);
    }

    public void setLocationProvider(LocationHelper locationProvider) {
        this.locationProvider = locationProvider;
    }

    public void setBleScanner(BleScanner scanner) {
        bleScanner = scanner;
    }

    /**
     * To run scanning function (bleScanner must be set before)
     */
    public void startScanning() {
        // Without a scanner, start and stop are silent no-ops, so calling them before
        // setBleScanner fails quietly.
        if (bleScanner == null) return;
        bleScanner.startScan();
    }


    /**
     * Stops scanning function (bleScanner must be set before)
     */
    public void stopScanning() {
        if (bleScanner == null) return;
        bleScanner.stopScan();
    }

    /**
     * Enables or disables the tutorial showcase on the first found device in the list
     */
    public void setDeviceShowcaseEnabled(boolean enabled) {
        // Read back through isDeviceShowcaseEnabled.
        tutorialSettings.setFoundRecTutEnabled(enabled);
    }

    /**
     * Enables or disables the tutorial showcase on the scan button
     */
    public void setFabShowcaseEnabled(boolean enabled) {
        // Read back through isFabShowcaseEnabled.
        tutorialSettings.setFoundFabTutEnabled(enabled);
    }

    /**
     * @return whether the GPS location provider is enabled
     */
    public boolean isGpsEnabled() {
        return getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public LocationManager getLocationManager() {
        return locationProvider.getLocationManager();
    }

    /**
     * @return whether the tutorial showcase on the first found device is enabled
     */
    public boolean isDeviceShowcaseEnabled() {
        return tutorialSettings.isFoundRecTutEnabled();
    }

    /**
     * @return whether the tutorial showcase on the scan button is enabled
     */
    public boolean isFabShowcaseEnabled() {
        return tutorialSettings.isFoundFabTutEnabled();
    }

    /**
     * @return whether background scanning is enabled in the settings
     */
    public boolean isBackgroundScanEnabled() {
        // Reads the background-scan setting, which neither setter in this class writes.
        return tutorialSettings.isBackgroundScanEnabled();
    }

    public Location getLastLocation() {
        return locationProvider.getLocation();
    }

}
