/*
 * Declares the Dagger Android subcomponent, with its builder, that injects members into
 * MapFragment.
 */
package com.dranoro.bluetoothletool.screens.location;

public abstract class MapFragmentModule {

    public interface MapFragmentSubcomponent extends dagger.android.AndroidInjector<MapFragment> {

        abstract class Factory extends dagger.android.AndroidInjector.Builder<MapFragment> {
        }
    }
}
