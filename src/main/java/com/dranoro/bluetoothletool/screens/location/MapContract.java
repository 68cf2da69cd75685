package com.dranoro.bluetoothletool.screens.location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dranoro.bluetoothletool.base.MvpContract;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;

import java.util.ArrayList;

/**
 * The contract for the map screen. MapFragment implements View, MapDataProvider implements
 * Presenter, and the fragment calls Presenter through its presenter field.
 */
public interface MapContract {

    interface View extends MvpContract.MvpView<Presenter> {

    }

    interface Presenter extends MvpContract.MvpPresenter {

        ArrayList<PairedDevice> getPlaces();

        /**
         * key is a device address; MapDataProvider looks it up with findByAddress.
         */
        PairedDevice findPlace(String key);

        LatLng toLatLng(PairedDevice place);

        Location getCurrentLocation();
    }

}
