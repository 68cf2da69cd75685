/*
 * Declares a Dagger AndroidInjector for FoundDevicesFragment and its builder, with no members of
 * its own.
 */
package com.dranoro.bluetoothletool.screens.scanner;

public abstract class FoundDevicesFragmentSubcomponent {

    public interface Injector extends dagger.android.AndroidInjector<FoundDevicesFragment> {
        abstract class Builder extends dagger.android.AndroidInjector.Builder<FoundDevicesFragment> { }
    }
}
