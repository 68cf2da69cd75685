/*
 * Shows the details of one scanned Bluetooth LE device and lets the user store it under a custom
 * name. onCreate reads the scan result and location from the launching intent, sets up the list,
 * and asks the presenter which advertising sections the result contains. The adapter receives the
 * result and that item list, and it holds the presenter to fill its rows. The save menu action
 * opens a rename dialog whose OK button hands the entry to the presenter and closes the screen.
 * Without a scan result the screen shows a message and closes itself after two seconds.
 */
package com.dranoro.bluetoothletool.screens.scanner.info;

import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.base.PresenterActivity;
import com.dranoro.bluetoothletool.screens.scanner.info.model.ScanResultInfo;
import com.dranoro.bluetoothletool.util.DataUtils;

public class DeviceInfoActivity extends PresenterActivity<InfoContract.Presenter> implements InfoContract.View {

    private final String tag = getClass().getSimpleName();
    /**
     * Parcelable scan result from the intent extra "result"; it is null when the extra is absent,
     * and then onCreate closes the screen.
     */
    private ScanResult scanResult;
    private String deviceName;
    /**
     * Location string from the intent extra "location", wrapped with the scan result into
     * ScanResultInfo when saving.
     */
    private String location;
    /**
     * Created in setupRecyclerView, so onCreate must call that before handing data to it.
     */
    private InfoAdapter adapter;

    /**
     * Sets the title and the up arrow only when the theme provides an action bar; up presses are
     * handled in onOptionsItemSelected.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(BLETApplication.getAppResources().getString(R.string.activity_device_info_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * Builds an input dialog prefilled with the device's advertised name, or the no-name
     * placeholder when the device reports none. On OK the typed name is passed to the presenter
     * only if the field is not empty, then a confirmation toast is shown and the activity
     * finishes. Cancel only dismisses the dialog.
     */
    public void showRenameDialog(final ScanResultInfo result) {
        LayoutInflater inflater = getLayoutInflater();
        // Uses the result wrapped in the argument, not the activity's field, so the dialog works
        // on whatever entry the caller passes.
        final ScanResult scanResult = result.getScanResult();
        // Inflated without a parent because the dialog supplies the container through setView.
        View dialogView = inflater.inflate(R.layout.dialog_item, null);
        final TextInputEditText nameInputEditText = dialogView.findViewById(R.id.name_input_text);
        final String deviceName = scanResult.getDevice().getName();
        nameInputEditText.setText(deviceName == null ? BLETApplication.getAppResources().getString(R.string.no_name) : deviceName);
        // Tapping the field clears it only while it still holds the placeholder, so the user types
        // a fresh name instead of appending to it; a real name is kept.
        nameInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nameInputEditText.getText().toString().equals(BLETApplication.getAppResources().getString(R.string.no_name))) {
                    nameInputEditText.setText("");
                }
            }
        });
        new AlertDialog.Builder(this)
                .setTitle((BLETApplication.getAppResources().getString(R.string.dialog_change_name_title)))
                .setMessage((BLETApplication.getAppResources().getString(R.string.dialog_change_name_message)))
                .setView(dialogView)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!DataUtils.isTextEmpty(nameInputEditText)) {
                            presenter.saveDevice(result, nameInputEditText.getText().toString());
                        }
                        Toast.makeText(DeviceInfoActivity.this, nameInputEditText.getText().toString() + " " + getString(R.string.saved), Toast.LENGTH_SHORT).show();
                        // Finishes the info screen after OK whether or not a save happened.
                        DeviceInfoActivity.this.finish();
                    }
                })
                .setNegativeButton(BLETApplication.getAppResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();

    }


    @Override
    public void showError(Exception e) {
        // The exception itself is not displayed; every error shows the same parsing message.
        Toast.makeText(this, R.string.error_parsing_device_data, Toast.LENGTH_SHORT).show();
    }

    /**
     * The adapter gets the presenter so each row can ask it for its text; the linear layout
     * manager stacks the rows vertically.
     */
    public void setupRecyclerView() {
        adapter = new InfoAdapter(presenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview_device_info);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        // A missing extra yields null here, which the check below handles for the scan result.
        scanResult = getIntent().getParcelableExtra("result");
        deviceName = getIntent().getStringExtra("name");
        location = getIntent().getStringExtra("location");

        setupActionBar();
        // Must run before the null check below because the adapter is used there.
        setupRecyclerView();

        if (scanResult != null) {
            // getAdvertisedItems also records the UUID list type and service data type on the
            // presenter, which later presenter getters read, so it must run before rows are bound.
            adapter.setData(scanResult, presenter.getAdvertisedItems(scanResult));
            adapter.notifyDataSetChanged();

        } else {
            Toast.makeText(this, R.string.device_info_empty_scan_result, Toast.LENGTH_SHORT).show();
            // Delays the close by 2000 ms so the toast can be read; the Handler posts to the
            // looper of the thread running onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_device_info, menu);
        // Forces the save item visible whatever its default in the menu resource.
        menu.findItem(R.id.action_save).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow behaves like the back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            case R.id.action_save: {
                // Wraps the current result with the location from the intent; this case has no
                // return, so after the dialog opens the call continues to the superclass handler.
                showRenameDialog(new ScanResultInfo(scanResult, location));
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
