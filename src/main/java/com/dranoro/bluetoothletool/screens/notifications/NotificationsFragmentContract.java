/*
 * Declares the Dagger Android injector type for NotificationsFragment, with a nested abstract
 * Builder subclass for creating it.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import dagger.android.AndroidInjector;

public abstract class NotificationsFragmentContract {
    public interface Callbacks extends AndroidInjector<NotificationsFragment> {
        public static abstract class CallbacksAdapter extends AndroidInjector.Builder<NotificationsFragment> {
        }
    }
}
