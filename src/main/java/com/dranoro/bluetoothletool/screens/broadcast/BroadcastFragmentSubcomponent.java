/*
 * Declares the builder types dagger.android uses to create the injector for BroadcastFragment.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

public abstract class BroadcastFragmentSubcomponent {
    public interface Builder extends dagger.android.AndroidInjector<BroadcastFragment> {
        abstract class BuilderBase extends dagger.android.AndroidInjector.Builder<BroadcastFragment> {}
    }
}
