/*
 * Builds an InfoPresenter and gives it a database taken from the provider, in the shape of a
 * Dagger factory. Each get call creates a new presenter and asks the provider for the database
 * again, so presenters are not shared between callers.
 */
package com.dranoro.bluetoothletool.screens.scanner.info;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

public final class InfoPresenterFactory implements dagger.internal.Factory<InfoContract.Presenter> {

	private final javax.inject.Provider<AppDatabase> databaseProvider;

	public InfoPresenterFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
		this.databaseProvider = databaseProvider;
	}

	public static InfoPresenterFactory create(javax.inject.Provider<AppDatabase> databaseProvider) {
		return new InfoPresenterFactory(databaseProvider);
	}

	public InfoPresenter createPresenter() {
		InfoPresenter instance = new InfoPresenter();
		InfoPresenterInjector.injectDatabase(instance, databaseProvider.get());
		return instance;
	}

	@Override
	public InfoPresenter get() {
		return createPresenter();
	}
}
