package com.dranoro.bluetoothletool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.location.LocationHelper;
import com.dranoro.bluetoothletool.screens.settings.SettingsFragment;
import com.dranoro.bluetoothletool.util.LocationPermissions;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Shared test steps: each Robolectric test gets a new application, so the process-wide singletons
 * are dropped first; the main screen is started as the consent's Accept starts it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Drops the database and settings-fragment singletons and the process-wide permission-request
     * counts left by an earlier test, so each test stands for a fresh process.
     */
    public static void resetSingletons() {
        clearStatic(AppDatabase.class, "instance", null);
        clearStatic(SettingsFragment.class, "instance", null);
        clearStatic(LocationPermissions.class, "attempts", 0);
        clearStatic(LocationHelper.class, "permissionRequestCount", 0);
    }

    /** Starts the main screen and waits until the database it opened is seeded. */
    public static ActivityController<MainActivity> startMain() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        seededDatabase();
        return controller;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the database's first-create seeding, which runs on its own thread. */
    public static AppDatabase seededDatabase() throws InterruptedException {
        AppDatabase database = AppDatabase.getInstance(BLETApplication.getAppContext());
        for (int i = 0; i < 100 && database.manufacturerDao().findAll().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return database;
    }

    private static void clearStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
