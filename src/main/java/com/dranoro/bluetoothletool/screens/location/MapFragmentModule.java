package com.dranoro.bluetoothletool.screens.location;

/**
 * Declares the subcomponent and factory types used to inject a MapFragment.
 */
public abstract class MapFragmentModule {

    public interface MapFragmentSubcomponent extends a.a.b_2<MapFragment> {

        abstract class Factory extends a.a.b_2.a_2<MapFragment> {
        }
    }
}
