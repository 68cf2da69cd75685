/*
 * Lists saved paired devices. onCreate observes the injected view model's LiveData list and pushes
 * each emission into a SavedDevicesAdapter that is built in onViewCreated. The adapter's listener
 * toggles the empty-state texts and passes delete requests to the view model. On a row click it
 * replaces the frameLayout container with a MapFragment for that address, keeping this screen on
 * the back stack. ButterKnife binds the view fields in onCreateView and releases them in
 * onDestroyView.
 */
package com.dranoro.bluetoothletool.screens.saveddevices;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.base.BaseViewModel;
import com.dranoro.bluetoothletool.base.ViewModelFragment;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.screens.location.MapFragment;

import java.util.ArrayList;

public class SavedDevicesFragment extends ViewModelFragment {
    private SavedDevicesAdapter adapter;
    private boolean isLoaded = false;

    /**
     * Package-visible so SavedDevicesFragmentInjector can assign it, and it must be set before
     * onCreate, which reads it immediately.
     */
    SavedDevicesViewModel viewModel;

    public static SavedDevicesFragment newInstance() {
        return new SavedDevicesFragment();
    }

    @BindView(R.id.textview_paired_list_empty_title)
    TextView textviewPairedListEmptyTitle;

    @BindView(R.id.textview_paired_list_empty_text)
    TextView textviewPairedListEmptyText;


    @BindView(R.id.recycler_view_paired)
    RecyclerView recyclerViewPaired;

    private final String tag = this.getClass().getSimpleName();

    public Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_devices, container, false);
        // Keeps the Unbinder so onDestroyView can release the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is the lifecycle owner, and LiveData delivers only once the fragment is
        // started. That comes after onViewCreated has created the adapter that the lambda uses.
        getSavedDevicesViewModel().getDevices().observe(SavedDevicesFragment.this, devices -> {
            // The raw cast matches setDevices' ArrayList parameter, and setDevices also updates
            // the empty-state texts.
            adapter.setDevices((ArrayList) devices);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    public SavedDevicesViewModel getSavedDevicesViewModel() {
        return viewModel;
    }

    public void setupRecyclerView() {
        adapter = new SavedDevicesAdapter(new SavedDevicesAdapter.Listener() {

            @Override
            public void onListEmpty() {
                textviewPairedListEmptyText.setVisibility(View.VISIBLE);
                textviewPairedListEmptyTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeleteRequested(PairedDevice device) {
                // The delete goes to the view model, and the adapter's list is not touched here,
                // so the row stays until the observed data emits again.
                getSavedDevicesViewModel().deleteDevice(device);
            }

            @Override
            public void onDeviceClicked(String address) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The back-stack entry lets the back button pop the map and return to this list.
                transaction.addToBackStack("name");
                Bundle args = new Bundle();
                // The key strings are used exactly as written here, so MapFragment's argument
                // reads must use the same keys.
                args.putString("adress", address);
                args.putBoolean("isTransaction", true);
                MapFragment mapFragment = MapFragment.newInstance();
                mapFragment.setArguments(args);
                // Replaces whatever occupies the activity's frameLayout container, which is this
                // fragment when the list is showing.
                transaction.replace(R.id.frameLayout, mapFragment);

                transaction.commit();
            }

            @Override
            public void onListNotEmpty() {
                // INVISIBLE hides the texts but keeps their layout space, unlike GONE.
                textviewPairedListEmptyText.setVisibility(View.INVISIBLE);
                textviewPairedListEmptyTitle.setVisibility(View.INVISIBLE);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewPaired.setAdapter(adapter);
        recyclerViewPaired.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPaired.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewPaired.getContext(), layoutManager.getOrientation());
        recyclerViewPaired.addItemDecoration(dividerItemDecoration);
        if (adapter.getItemCount() > 0) {
            textviewPairedListEmptyText.setVisibility(View.INVISIBLE);
            textviewPairedListEmptyTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public BaseViewModel getViewModel() {
        return getSavedDevicesViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, and a second unbind throws, so this must run once per
        // onCreateView.
        unbinder.unbind();
    }

}
