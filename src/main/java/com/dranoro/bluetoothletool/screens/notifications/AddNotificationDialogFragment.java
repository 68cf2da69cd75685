/*
 * Dialog that lets the user enter a notification title and description and pick one saved device
 * from a spinner, then hands a new NotificationEntity to the shared NotificationViewModel.
 * onCreateView binds the views, fills the spinner from the view model's labels and, when a
 * "notification" parcelable argument is present, prefills the fields from it. onViewCreated then
 * wires the save and dismiss buttons. The spinner labels and the device lookups on save both
 * follow the view model's getDevices order, so a spinner position maps straight to a device. The
 * view model must be injected before onCreateView, because loadDeviceList reads it there.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.base.BaseDialogFragment;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;

import java.util.ArrayList;

public class AddNotificationDialogFragment extends BaseDialogFragment<NotificationViewModel> {
    private Unbinder unbinder;
    @BindView(R.id.text_input_title)
    TextInputEditText textInputTitle;
    @BindView(R.id.text_input_description)
    TextInputEditText textInputDescription;
    @BindView(R.id.spinner_device_list)
    Spinner spinnerDeviceList;
    @BindView(R.id.textview_save)
    Button buttonSave;
    @BindView(R.id.textview_dismiss)
    Button buttonDismiss;

    /**
     * Labels shown in the spinner, kept so populateFields can find a stored device's row by its
     * label text.
     */
    private ArrayList<String> deviceNames;
    /**
     * Set from outside through AddNotificationFragmentInjector; null until then.
     */
    NotificationViewModel viewModel;

    public static AddNotificationDialogFragment newInstance() {
        return new AddNotificationDialogFragment();
    }

    private void setupSaveButton() {
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position indexes the list from getDevices, which is the same list and order
                // that produced the spinner labels. With nothing selected the position is -1, and
                // the save is refused.
                int selectedItem = spinnerDeviceList.getSelectedItemPosition();
                if (selectedItem < 0) return;
                viewModel.saveNotification(new NotificationEntity(
                        viewModel.getDeviceType(selectedItem),
                        viewModel.getDeviceName(selectedItem),
                        textInputTitle.getText().toString(),
                        textInputDescription.getText().toString(),
                        "type"));
                // The dialog closes only after a save has gone to the view model; a refused save
                // returns early and leaves it open.
                getDialog().dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(R.layout.dialog_fragment_add_notification, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run before populateFields, which searches deviceNames and selects a spinner row
        // that exists only once the adapter is set.
        loadDeviceList();
        if (getArguments() != null) {
            populateFields(getArguments().getParcelable("notification"));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSaveButton();
        buttonDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    public void populateFields(NotificationEntity notification) {
        textInputDescription.setText(notification.getDescription());
        textInputTitle.setText(notification.getTitle());
        // The label is rebuilt as name, space, type to match getDeviceLabels, so a device "Sensor"
        // of type "Temp" is looked up as "Sensor Temp" and that row is selected.
        spinnerDeviceList.setSelection(deviceNames.indexOf(notification.getDeviceName() + " " + notification.getDeviceType()));
    }

    public void loadDeviceList() {
        deviceNames = viewModel.getDeviceLabels();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, deviceNames);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerDeviceList.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogSize(0.0, 0.85);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references set by the bind in onCreateView; they are null after this
        // call.
        unbinder.unbind();
    }
}
