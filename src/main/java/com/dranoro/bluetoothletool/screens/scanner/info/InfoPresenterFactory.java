package com.dranoro.bluetoothletool.screens.scanner.info;

import com.dranoro.bluetoothletool.data.local.AppDatabase;

/**
 * Builds InfoPresenter instances with their database injected.
 */
public final class InfoPresenterFactory implements a.b.c_2 {

	private final javax.a.a_2<AppDatabase> databaseProvider;

	public InfoPresenterFactory(javax.a.a_2<AppDatabase> databaseProvider) {
		this.databaseProvider = databaseProvider;
	}

	public static InfoPresenterFactory create(javax.a.a_2<AppDatabase> databaseProvider) {
		return new InfoPresenterFactory(databaseProvider);
	}

	/**
	 * Each call returns a new presenter with the database already set, so none is handed out with
	 * it missing.
	 */
	public InfoPresenter createPresenter() {
		InfoPresenter instance = new InfoPresenter();
		InfoPresenterInjector.injectDatabase(instance, databaseProvider.b());
		return instance;
	}

	@Override
	public Object b() {
		return createPresenter();
	}
}
