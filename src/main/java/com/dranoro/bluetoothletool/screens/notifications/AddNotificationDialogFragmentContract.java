/*
 * Declares the Dagger Android injector type for AddNotificationDialogFragment, with a nested
 * abstract Builder subclass for creating it.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import dagger.android.AndroidInjector;

public abstract class AddNotificationDialogFragmentContract {
    public interface Callbacks extends AndroidInjector<AddNotificationDialogFragment> {
        public static abstract class CallbacksAdapter extends AndroidInjector.Builder<AddNotificationDialogFragment> {
        }
    }
}
