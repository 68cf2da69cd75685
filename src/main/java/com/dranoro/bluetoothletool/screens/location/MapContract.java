package com.dranoro.bluetoothletool.screens.location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dranoro.bluetoothletool.base.MvpContract;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;

import java.util.ArrayList;

/**
 * The contract for the map screen. MapDataProvider implements View, MapFragment implements
 * Presenter, and the fragment calls View through its presenter field.
 */
public interface MapContract {

    interface Presenter extends MvpContract.MvpView<View> {

    }

    interface View extends MvpContract.MvpPresenter {

        ArrayList<PairedDevice> getPlaces();

        /**
         * key is a device address; MapDataProvider looks it up with findByAddress.
         */
        PairedDevice findPlace(String key);

        LatLng toLatLng(PairedDevice place);

        Location getCurrentLocation();
    }

}
