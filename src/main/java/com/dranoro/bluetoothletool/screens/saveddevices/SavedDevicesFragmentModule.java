/*
 * Declares the Dagger AndroidInjector subcomponent and its builder that inject
 * SavedDevicesFragment.
 */
package com.dranoro.bluetoothletool.screens.saveddevices;

import dagger.android.AndroidInjector;

public abstract class SavedDevicesFragmentModule {
    public interface SavedDevicesFragmentSubcomponent extends AndroidInjector<SavedDevicesFragment> {
        abstract class Builder extends AndroidInjector.Builder<SavedDevicesFragment> {
        }
    }
}
