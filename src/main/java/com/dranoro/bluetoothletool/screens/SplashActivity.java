/*
 * Splash screen built on c_2. onCreate binds the two image views with ButterKnife, and k() gives
 * the second view the launcher background color and the app logo. q() supplies an Intent for
 * MainActivity. The remaining overrides only return fixed values (false, null or a constant
 * string) or do nothing.
 */
package com.dranoro.bluetoothletool.screens;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranoro.bluetoothlesimulator.R;

import app.splash.c_2;

public class SplashActivity extends c_2 {
	@BindView(R.id.loader_logo_classic)
	ImageView loaderLogoImageView;
	@BindView(R.id.add_banner)
	ImageView backgroundImagesImageView;

	private SplashActivity activity;
	private final String simpleName = getClass().getSimpleName();

	@Override
	protected void k() {
		backgroundImagesImageView.setBackgroundColor(getResources().getColor(R.color.ic_launcher_background));
		backgroundImagesImageView.setImageDrawable(getResources().getDrawable(R.drawable.app_logo_corrected));
	}

	@Override
	public boolean l() {
		return false;
	}

	@Override
	public String m() {
		return "ca-app-pub-0000000000000000/0000000000";
	}

	@Override
	public String n() {
		return null;
	}

	@Override
	public String o() {
		return "ca-app-pub-0000000000000000~0000000000";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Binding fills both image fields, which k() writes through.
		ButterKnife.bind(this);
	}

	@Override
	public boolean p() {
		return false;
	}

	@Override
	public Intent q() {
		return new Intent(this, MainActivity.class);
	}

	@Override
	public void r() {

	}
}
