/*
 * Injected fragment base that caches its view model from getViewModel() in onCreate and keeps the
 * host MainActivity while attached. Its click listener hides the host's popup dialog and turns all
 * tutorials off, and hideShowcase hides a given showcase only when it is showing.
 */
package com.dranoro.bluetoothletool.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranoro.bluetoothletool.screens.MainActivity;

import dagger.android.support.DaggerFragment;
import me.toptas.fancyshowcase.FancyShowCaseView;

public abstract class ViewModelFragment<ViewModel extends BaseViewModel> extends DaggerFragment {

    private ViewModel viewModel;
    private View rootView;

    protected MainActivity mainActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* init viewModel */
        viewModel = getViewModel();

        setHasOptionsMenu(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract ViewModel getViewModel();

    @Override
    public void onDetach() {
        mainActivity = null;
        super.onDetach();
    }

    /**
     * mainActivity is null after onDetach(), so a late click is ignored rather than throwing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mainActivity == null) return;

            mainActivity.popupDialog.hide();
            // Passing false turns every tutorial off through the view model's settings.
            viewModel.applySetting(false);
        }
    };


    /**
     * Accepts null and acts only on a showcase that is currently shown.
     */
    public void hideShowcase(FancyShowCaseView showcaseView) {
        if (showcaseView != null) {
            if (showcaseView.isShown()) {
                showcaseView.hide();
            }
        }
    }
}
