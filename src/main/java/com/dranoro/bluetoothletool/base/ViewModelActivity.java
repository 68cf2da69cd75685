package com.dranoro.bluetoothletool.base;

import android.os.Bundle;

import dagger.android.AndroidInjection;
import dagger.android.support.DaggerAppCompatActivity;

public abstract class ViewModelActivity<V extends BaseViewModel> extends DaggerAppCompatActivity {

    public void inject() {
        AndroidInjection.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
    }

    public void onDialogAttached() {
        // Called when a dialog fragment attaches to this activity; no-op by default.
    }
}
