/*
 * Ties one stored SimulatedAdvertisement to Android's BLE advertiser. It builds AdvertiseData and
 * AdvertiseSettings from the advertisement's fields and starts and stops advertising with a single
 * AdvertiseCallback kept for the object's lifetime. The advertising flag is set by that callback's
 * results and cleared by stopAdvertising. Results and local failures go to an optional
 * AdvertiserListener. When parcelled, only the advertisement travels; the advertiser and listener
 * must be set again afterwards.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.Log;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.util.DataUtils;

public class BroadcastAdvertiser implements Parcelable {

    private AdvertiserListener listener;
    private SimulatedAdvertisement broadcast;
    private BluetoothLeAdvertiser advertiser;
    /**
     * Made once in the constructor and passed to both start and stop. Android identifies a running
     * advertisement by its callback, so stopping only works with this same instance.
     */
    private AdvertiseCallback callback;
    private AdvertiseSettings advertiseSettings;
    private AdvertiseData advertiseData;
    private boolean advertising;
    private boolean failed = false;

    public BroadcastAdvertiser(BluetoothLeAdvertiser advertiser, SimulatedAdvertisement broadcast, AdvertiserListener listener) {
        this.advertiser = advertiser;
        this.broadcast = broadcast;
        // These run before the listener is assigned. A service UUID that fails to parse during
        // construction is therefore reported to no one.
        buildAdvertiseData();
        buildAdvertiseSettings();
        this.listener = listener;
        this.callback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                Log.d("BluetoothAdvertiser", "onStartFailure: name: " + broadcast.name);
                super.onStartFailure(errorCode);
                // Other shown code only writes this flag; the failure itself reaches callers
                // through onAdvertisingError.
                failed = true;
                String errorText = "Error: " + broadcast.getName() + " ";
                switch (errorCode) {
                    case ADVERTISE_FAILED_ALREADY_STARTED:
                        errorText += BLETApplication.getAppResources().getString(R.string.error_text_already_started);
                        break;
                    case ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
                        errorText += BLETApplication.getAppResources().getString(R.string.error_text_feature_unsupported);
                        break;
                    case ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
                        errorText += BLETApplication.getAppResources().getString(R.string.error_text_too_many_advertisers);
                        break;
                    case ADVERTISE_FAILED_INTERNAL_ERROR:
                        errorText += BLETApplication.getAppResources().getString(R.string.error_text_internal_error);
                        break;
                    case ADVERTISE_FAILED_DATA_TOO_LARGE:
                        errorText += BLETApplication.getAppResources().getString(R.string.error_text_data_to_large);
                        break;
                    case 6:// time-out, reported without the name prefix
                        errorText = BLETApplication.getAppResources().getString(R.string.error_text_time_out);
                        break;
                    default:
                        errorText += BLETApplication.getAppResources().getString(R.string.error_text_unknown);
                        break;
                }
                // ALREADY_STARTED means advertising is still running, so the flag keeps its value.
                // Every other failure clears it.
                if (errorCode != AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
                    advertising = false;
                }
                // The listener is null until setListener is called, for example on an instance
                // restored from a Parcel.
                if (BroadcastAdvertiser.this.listener != null) {
                    BroadcastAdvertiser.this.listener.onAdvertisingError(errorText, BroadcastAdvertiser.this, errorCode);
                }
            }

            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                Log.d("BluetoothAdvertiser", "onStartSuccess: ");
                failed = false;
                advertising = true;
                super.onStartSuccess(settingsInEffect);
                if (BroadcastAdvertiser.this.listener != null) {
                    BroadcastAdvertiser.this.listener.onAdvertisingStarted();
                }
            }
        };
    }

    public SimulatedAdvertisement getBroadcast() {
        return broadcast;
    }

    public void updateAdvertiser(BluetoothLeAdvertiser advertiser) {
        this.advertiser = advertiser;
    }

    /**
     * Only the advertisement is restored. The callback is built as in the other constructor, while
     * advertiser and listener stay null until they are set.
     */
    private BroadcastAdvertiser(Parcel in) {
        this(null, in.readParcelable(SimulatedAdvertisement.class.getClassLoader()), null);
    }

    public void setListener(AdvertiserListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the payload from the advertisement's current fields. If the service UUID cannot be
     * parsed, the error goes to the listener with code 0, and the data is built without any
     * service UUID.
     */
    private void buildAdvertiseData() {

        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();

        try {
            ParcelUuid parcelUuidService = ParcelUuid.fromString(broadcast.getServiceUuid());
            dataBuilder.addServiceUuid(parcelUuidService);
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdvertisingError(e.getMessage(), this, 0);
            }
        }

        dataBuilder.setIncludeDeviceName(broadcast.includeName);
        dataBuilder.setIncludeTxPowerLevel(broadcast.includeTxPower);

        if (broadcast.manufacturerData != null) {
            // The manufacturer data is stored as dashed hex text. It is converted to bytes and
            // added under manufacturerId. A null value adds no manufacturer section.
            byte[] manufacturerData = DataUtils.dashedHexToBytes(broadcast.manufacturerData);
            dataBuilder.addManufacturerData(broadcast.manufacturerId, manufacturerData);
        }

        this.advertiseData = dataBuilder.build();

    }

    /**
     * AdvertiseSettings.Builder throws IllegalArgumentException for a timeout outside 0 to 180000
     * ms or for an unknown mode or power level. Those exceptions reach the caller of this method.
     */
    private void buildAdvertiseSettings() {
        AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
        settingsBuilder.setConnectable(broadcast.connectable);
        settingsBuilder.setTimeout(broadcast.timeout);
        settingsBuilder.setTxPowerLevel(broadcast.txPower);
        settingsBuilder.setAdvertiseMode(broadcast.advertiseMode);
        this.advertiseSettings = settingsBuilder.build();
    }

    public void setAdvertiser(BluetoothLeAdvertiser advertiser) {
        this.advertiser = advertiser;
    }

    public boolean isAdvertiserNull() {
        return advertiser == null;
    }

    public BluetoothLeAdvertiser getAdvertiser() {
        return advertiser;
    }

    public void startAdvertising() {
        Log.d("BluetoothAdvertiser", "startAdvertising: ");
        // Both are rebuilt on every start, so changes to the advertisement's fields since
        // construction take effect.
        buildAdvertiseSettings();
        buildAdvertiseData();

        if (advertiser != null) {
            if (callback != null) {
                Log.d("BluetoothAdvertiser", "startAdvertising: should start advertising ");
                // The outcome arrives later through the callback, which sets the advertising flag.
                // This call does not change it.
                advertiser.startAdvertising(advertiseSettings, advertiseData, callback);
            } else {
                Log.d("BluetoothAdvertiser", "startAdvertising: fail1 advertisingCallback null " + (callback == null));
                listener.onAdvertisingError(BLETApplication.getAppResources().getString(R.string.unknown_problem_occurred), this, 0);
            }
        } else {
            Log.d("BluetoothAdvertiser", "startAdvertising: fail2");
            // Code 0 marks failures detected here rather than ones reported by Android. The
            // adapter treats it like any error except ALREADY_STARTED and turns the switch off.
            listener.onAdvertisingError(BLETApplication.getAppResources().getString(R.string.bluetooth_module_off), this, 0);
        }
    }

    /**
     * The flag is cleared even when no callback was available. Exceptions thrown while stopping
     * are caught and passed to Crashlytics.log, so they never reach the caller.
     */
    public void stopAdvertising() {
        Log.d("BluetoothAdvertiser", "stopAdvertising: ");
        try {
            // With no advertiser, nothing is stopped and the advertising flag keeps its value.
            if (advertiser != null) {
                if (callback != null) {
                    advertiser.stopAdvertising(callback);
                } else {
                    Log.d("BluetoothAdvertiser", "stopAdvertising: failure ");
                    listener.onAdvertisingError(BLETApplication.getAppResources().getString(R.string.unknown_problem_occurred), this, 0);
                }
                advertising = false;
            }
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.log(getClass().getSimpleName() + " stopAdvertising catch error: " + e.getMessage());
        }
    }

    public boolean isAdvertising() {
        return advertising;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs with the private Parcel constructor, which reads this single value back.
        dest.writeParcelable(broadcast, flags);
    }

    public static final Creator<BroadcastAdvertiser> CREATOR = new Creator<BroadcastAdvertiser>() {
        @Override
        public BroadcastAdvertiser createFromParcel(Parcel in) {
            return new BroadcastAdvertiser(in);
        }

        @Override
        public BroadcastAdvertiser[] newArray(int size) {
            return new BroadcastAdvertiser[size];
        }
    };

    public interface AdvertiserListener {

        void onAdvertisingStarted();

        void onAdvertisingError(String error, BroadcastAdvertiser advertiser, int errorCode);
    }
}
