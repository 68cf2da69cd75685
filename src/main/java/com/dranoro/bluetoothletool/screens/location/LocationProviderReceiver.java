/*
 * Filters broadcasts by action and passes only provider changes to the callback given at
 * construction; nothing here registers the receiver.
 */
package com.dranoro.bluetoothletool.screens.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Calls its callback whenever the location providers change.
 */
public class LocationProviderReceiver extends BroadcastReceiver {

    public interface Callback {
        void onProvidersChanged();
    }

    private final Callback callback;

    public LocationProviderReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; putting the constant first means a null action simply fails
        // the match.
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            callback.onProvidersChanged();
        }
    }
}
