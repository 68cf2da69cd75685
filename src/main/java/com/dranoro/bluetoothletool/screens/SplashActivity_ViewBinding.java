/*
 * Sets SplashActivity's two image fields from the given view by id, and fails when either view is
 * missing or is not an ImageView. unbind sets both fields and the stored target to null.
 */
package com.dranoro.bluetoothletool.screens;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranoro.bluetoothlesimulator.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View view) {
    this.target = target;

    target.loaderLogoImageView = Utils.findRequiredViewAsType(view, R.id.loader_logo_classic, "field 'loaderLogoImageView'", ImageView.class);
    target.backgroundImagesImageView = Utils.findRequiredViewAsType(view, R.id.add_banner, "field 'backgroundImagesImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loaderLogoImageView = null;
    target.backgroundImagesImageView = null;
  }
}
