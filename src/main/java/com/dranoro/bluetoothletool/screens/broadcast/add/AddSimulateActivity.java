/*
 * Lets the user fill in a simulated advertisement and save it. onCreate binds the form widgets,
 * fills them from the "broadcast" extra when one is given, then installs the UUID and hex input
 * filters and the save handler. saveBroadcast reads every widget into a new
 * SimulatedAdvertisement, hands it to the injected presenter and finishes the activity. The two
 * spinners store their selected positions, so the saved tx power and advertise mode are positions
 * in their lists.
 */
package com.dranoro.bluetoothletool.screens.broadcast.add;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.base.PresenterActivity;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.util.HexInputFilter;
import com.dranoro.bluetoothletool.util.UuidInputFilter;

/**
 * Adds a simulated advertisement, or edits the one passed as the "broadcast" extra. Save stores it
 * through the presenter and closes the screen.
 */
public class AddSimulateActivity extends PresenterActivity<AddSimulateContract.Presenter>
        implements AddSimulateContract.View, UuidInputFilter.InputEventListener {

    private final String tag = getClass().getSimpleName();

    /**
     * The advertisement being edited, or null when a new one is added.
     */
    private SimulatedAdvertisement broadcast;

    private EditText nameEditText;
    private EditText serviceUuidEditText;
    private Spinner txPowerSpinner;
    private Spinner advertiseModeSpinner;
    private EditText timeoutEditText;
    private CheckBox connectableCheckBox;
    private CheckBox includeNameCheckBox;
    private CheckBox includeTxPowerCheckBox;
    private EditText manufacturerIdEditText;
    private EditText manufacturerDataEditText;
    private EditText serviceDataUuidEditText;
    private EditText serviceDataEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which return null until the layout is set.
        setContentView(R.layout.activity_add_simulate);
        setTitle(R.string.activity_name_add_simulate);

        nameEditText = findViewById(R.id.edittext_add_simulate_name);
        serviceUuidEditText = findViewById(R.id.edittext_add_simulate_service_uuid);
        txPowerSpinner = findViewById(R.id.spinner_add_simulate_tx_power);
        advertiseModeSpinner = findViewById(R.id.spinner_add_simulate_advertise_mode);
        timeoutEditText = findViewById(R.id.edittext_add_simulate_timeout);
        connectableCheckBox = findViewById(R.id.checkbox_add_simulate_connectable);
        includeNameCheckBox = findViewById(R.id.checkbox_add_simulate_include_name);
        includeTxPowerCheckBox = findViewById(R.id.checkbox_add_simulate_include_tx_power);
        manufacturerIdEditText = findViewById(R.id.edittext_add_simulate_manufacturer_id);
        manufacturerDataEditText = findViewById(R.id.edittext_add_simulate_manufacturer_data);
        serviceDataUuidEditText = findViewById(R.id.edittext_add_simulate_service_data_uuid);
        serviceDataEditText = findViewById(R.id.edittext_add_simulate_service_data);

        // The "broadcast" extra is the advertisement to edit; without it a new one is added.
        broadcast = getIntent().getParcelableExtra("broadcast");
        if (broadcast != null) {
            showBroadcast(broadcast);
        }

        // The filters are set after the stored values, so those are shown as they were saved.
        serviceUuidEditText.setFilters(new InputFilter[]{new UuidInputFilter(this)});
        // Both UUID fields report to this activity, so onInvalidInput and onMaxLength cannot tell
        // which field triggered them.
        serviceDataUuidEditText.setFilters(new InputFilter[]{new UuidInputFilter(this)});
        manufacturerDataEditText.setFilters(new InputFilter[]{new HexInputFilter()});
        serviceDataEditText.setFilters(new InputFilter[]{new HexInputFilter()});

        Button saveButton = findViewById(R.id.button_add_simulate_save);
        // saveBroadcast is called only from this click handler.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBroadcast();
            }
        });
    }

    private void showBroadcast(SimulatedAdvertisement item) {
        nameEditText.setText(item.getName());
        serviceUuidEditText.setText(item.getServiceUuid());
        // setSelection expects the position that saveBroadcast stored from
        // getSelectedItemPosition.
        txPowerSpinner.setSelection(item.getTxPower());
        advertiseModeSpinner.setSelection(item.getAdvertiseMode());
        // String.valueOf turns the stored numbers into text, so a stored 0 shows as "0", not as an
        // empty field.
        timeoutEditText.setText(String.valueOf(item.timeout));
        connectableCheckBox.setChecked(item.connectable);
        includeNameCheckBox.setChecked(item.includeName);
        includeTxPowerCheckBox.setChecked(item.includeTxPower);
        manufacturerIdEditText.setText(String.valueOf(item.getManufacturerId()));
        // A null manufacturer data leaves the field empty, matching how saveBroadcast stores an
        // empty field as null.
        manufacturerDataEditText.setText(item.getManufacturerData());
        serviceDataUuidEditText.setText(item.getServiceDataUuid());
        serviceDataEditText.setText(item.serviceData);
    }

    /**
     * An edited advertisement keeps its primary key, so saving replaces its row; a new one is saved
     * with key 0 and gets a new row.
     */
    private void saveBroadcast() {
        // The arguments must follow the SimulatedAdvertisement constructor order, with the service
        // UUID before the name. For example, editing an advertisement with key 7 saves key 7 and
        // keeps its turnedOn flag, while a new one gets key 0 and turnedOn false.
        SimulatedAdvertisement advertisement = new SimulatedAdvertisement(
                broadcast != null ? broadcast.getPrimaryKey() : 0L,
                serviceUuidEditText.getText().toString(),
                nameEditText.getText().toString(),
                txPowerSpinner.getSelectedItemPosition(),
                connectableCheckBox.isChecked(),
                advertiseModeSpinner.getSelectedItemPosition(),
                readNumber(timeoutEditText),
                includeNameCheckBox.isChecked(),
                includeTxPowerCheckBox.isChecked(),
                readNumber(manufacturerIdEditText),
                // Left empty, it is stored as null, so no manufacturer block is advertised.
                manufacturerDataEditText.length() == 0 ? null : manufacturerDataEditText.getText().toString(),
                serviceDataUuidEditText.getText().toString(),
                serviceDataEditText.getText().toString(),
                broadcast != null && broadcast.turnedOn);
        presenter.saveSimulate(advertisement);
        finish();
    }

    /**
     * An empty field reads as 0.
     */
    private int readNumber(EditText editText) {
        String text = editText.getText().toString();
        // "" gives 0 and "120" gives 120; text that is not an int, such as a number beyond int
        // range, makes parseInt throw NumberFormatException.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    @Override
    public void onInvalidInput() {
        // Rejected UUID input is only logged; nothing is shown to the user.
        Log.d(tag, "onInvalidInput: ");
    }

    @Override
    public void onMaxLength() {
        // Reaching the UUID length limit is likewise only logged.
        Log.d(tag, "onMaxLength: ");
    }
}
