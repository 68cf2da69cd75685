package com.dranoro.bluetoothletool.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranoro.bluetoothletool.screens.MainActivity;

public abstract class ViewModelFragment<ViewModel extends BaseViewModel> extends a.a.a.f {

    private ViewModel viewModel;
    private View rootView;

    protected MainActivity mainActivity;


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    /**
     * The host must be a MainActivity, or this cast throws ClassCastException.
     */
    @Override
    public void a(Context context) {
        super.a(context);
        mainActivity = (MainActivity) context;
    }

    /**
     * The view model is fetched once here and reused by clickListener.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        /* init viewModel */
        viewModel = getViewModel();

        d(false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    public abstract ViewModel getViewModel();

    @Override
    public void g() {
        mainActivity = null;
        super.g();
    }

    /**
     * mainActivity is null after g(), so a late click is ignored rather than throwing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mainActivity == null) return;

            mainActivity.popupDialog.b();
            // Turns every tutorial off through the view model's injected settings.
            viewModel.applySetting(false);
        }
    };


    /**
     * Accepts null and acts only on a snackbar that is currently shown.
     */
    public void hideSnackbar(c.a.a.e snackbar) {
        if (snackbar != null) {
            if (snackbar.isShown()) {
                snackbar.b();
            }
        }
    }
}
