/*
 * Answers MapFragment's data queries. Saved devices and lookups by address come from the
 * database's profileDao, coordinates are parsed by DataUtils, and the current location is
 * delegated to LocationHelper.getLocation. MapDataProviderMembersInjector sets both public fields,
 * which must be set before any method runs.
 */
package com.dranoro.bluetoothletool.screens.location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dranoro.bluetoothletool.base.BasePresenter;
import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.util.DataUtils;

import java.util.ArrayList;

public class MapDataProvider extends BasePresenter implements MapContract.Presenter {

    public AppDatabase database;

    public LocationHelper locationHelper;

    @Override
    public ArrayList<PairedDevice> getPlaces() {
        // The cast throws ClassCastException if getAll returns a list that is not an ArrayList.
        return (ArrayList<PairedDevice>) database.profileDao().getAll();
    }

    @Override
    public PairedDevice findPlace(String key) {
        return database.profileDao().findByAddress(key);
    }

    @Override
    public LatLng toLatLng(PairedDevice place) {
        return DataUtils.parseLatLng(place.getCoordinates());
    }

    @Override
    public Location getCurrentLocation() {
        return locationHelper.getLocation();
    }
}
