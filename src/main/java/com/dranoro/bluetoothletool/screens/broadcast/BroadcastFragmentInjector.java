/*
 * Assigns the view model straight to the fragment's field, which must stay visible in this
 * package.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

public final class BroadcastFragmentInjector {

    public static void injectViewModel(BroadcastFragment broadcastFragment, BroadcastViewModel viewModel) {
        broadcastFragment.viewModel = viewModel;
    }
}
