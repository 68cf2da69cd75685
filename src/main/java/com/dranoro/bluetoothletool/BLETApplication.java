/*
 * Keeps a static reference to the running application so static getters can return its context and
 * resources, and supplies the root injector that DaggerApplication uses while starting up.
 */
package com.dranoro.bluetoothletool;

import android.content.Context;
import android.content.res.Resources;

import com.dranoro.bluetoothletool.injection.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * The application: builds the dependency graph and hands out the application context and
 * resources to code that has no context of its own.
 */
public class BLETApplication extends DaggerApplication {

    private static BLETApplication instance;

    @Override
    public void onCreate() {
        // Set before super.onCreate so the static getters already work while the base class runs.
        instance = this;
        super.onCreate();
    }

    /**
     * Throws a NullPointerException if called before onCreate has set instance.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.builder().application(this).build();
    }
}
