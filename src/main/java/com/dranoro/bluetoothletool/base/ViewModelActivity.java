package com.dranoro.bluetoothletool.base;

import android.os.Bundle;

public abstract class ViewModelActivity<V extends BaseViewModel> extends a.a.a.b_2 {

    public void inject() {
        a.a.a_2.a(this);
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
