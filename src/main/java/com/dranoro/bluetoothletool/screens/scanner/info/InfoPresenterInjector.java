/*
 * Assigns the package-private database field of InfoPresenter; the factory calls it right after
 * constructing each presenter.
 */
package com.dranoro.bluetoothletool.screens.scanner.info;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

public final class InfoPresenterInjector {

	public static void injectDatabase(InfoPresenter instance, AppDatabase database) {
		instance.database = database;
	}
}
