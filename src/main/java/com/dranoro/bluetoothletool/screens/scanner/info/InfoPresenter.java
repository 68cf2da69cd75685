/*
 * Turns a scan result into the text and parsed data that the device info list shows, and writes
 * devices to the local database. The raw advertising bytes are parsed again on each lookup and
 * searched by AD type. getAdvertisedItems decides which sections appear and records the company
 * id, UUID list type and service data type found in the payload. getUuidTypeLabel, getUuidTypeHex,
 * getServiceDataTypeHex, getServiceUuid and getUuidsString read those recorded values, so they
 * only match a result after getAdvertisedItems ran for it. Fields that need Android O return a
 * not-supported string on older versions.
 */
package com.dranoro.bluetoothletool.screens.scanner.info;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanRecord;
import android.os.Build;
import android.util.Log;

import com.neovisionaries.bluetooth.ble.advertising.Flags;
import com.neovisionaries.bluetooth.ble.advertising.ServiceData;
import com.neovisionaries.bluetooth.ble.advertising.UUIDs;
import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.base.BasePresenter;
import com.dranoro.bluetoothletool.base.LayoutProvider;
import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceType;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.screens.scanner.info.model.BasicInfoItem;
import com.dranoro.bluetoothletool.screens.scanner.info.model.FlagsInfoItem;
import com.dranoro.bluetoothletool.screens.scanner.info.model.ManufacturerInfoItem;
import com.dranoro.bluetoothletool.screens.scanner.info.model.PhysicalInfoItem;
import com.dranoro.bluetoothletool.screens.scanner.info.model.ScanResultInfo;
import com.dranoro.bluetoothletool.screens.scanner.info.model.ServiceDataInfoItem;
import com.dranoro.bluetoothletool.screens.scanner.info.model.UuidsInfoItem;
import com.dranoro.bluetoothletool.util.DataUtils;
import com.dranoro.bluetoothletool.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoPresenter extends BasePresenter<InfoContract.View> implements  InfoContract.Presenter {

    private final String tag = getClass().getSimpleName();

    /**
     * Package-private so InfoPresenterInjector can assign it after construction; the methods that
     * query the database need it set first.
     */
    AppDatabase database;

    /**
     * AD type that getFlagsData searches for.
     */
    public int flagsType = ScanRecord.DATA_TYPE_FLAGS;
    /**
     * Set by getAdvertisedItems to the last matching structure type in the payload; it stays zero
     * until then.
     */
    private int serviceDataType;
    private int companyId;
    private int uuidType;

    /**
     * Parses the whole scan record on every call and returns the first structure whose type equals
     * the requested one, or null when none matches. Example: for a payload holding flags followed
     * by manufacturer data, a search for the manufacturer type returns the second structure.
     */
    public com.neovisionaries.bluetooth.ble.advertising.ADStructure findAdStructure(ScanResult scanResult, int adStructuresType) {
        List<com.neovisionaries.bluetooth.ble.advertising.ADStructure> adStructures = com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser.getInstance().parse(scanResult.getScanRecord().getBytes());

        for (int i = 0; i < adStructures.size(); i++) {
            if (adStructuresType == adStructures.get(i).getType()) {
                return adStructures.get(i);
            }
        }
        return null;
    }

    @Override
    public String getCompanyName(int id) {
        // Looks the row up by the id's decimal text, so id 10 is queried as "10"; when a row
        // exists the lookup runs a second time to read its name.
        if (database.manufacturerDao().findById("" + id) != null) {
            return database.manufacturerDao().findById("" + id).getName();
        } else {
            return BLETApplication.getAppResources().getString(R.string.error_text_unknown);
        }
    }

    @Override
    public String getPhyName(ScanResult scanResult) {
        String phyText;
        // getPrimaryPhy exists only from API 26, so older versions report not supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (scanResult.getPrimaryPhy()) {
                case BluetoothDevice.PHY_LE_1M: {
                    phyText = BLETApplication.getAppResources().getString(R.string.device_info_text_phy_le_1m);
                    break;
                }
                case BluetoothDevice.PHY_LE_CODED: {
                    phyText = BLETApplication.getAppResources().getString(R.string.device_info_text__phy_le_coded);
                    break;
                }
                // Any PHY value other than the two above maps to unknown.
                default: {
                    phyText = BLETApplication.getAppResources().getString(R.string.error_text_unknown);
                }
            }
        } else {
            phyText = BLETApplication.getAppResources().getString(R.string.text_not_supported);
        }
        return phyText;
    }

    @Override
    public String getUuidTypeName(String uuid) {
        String uuidTypeName = "";

        // Input case does not matter as long as the class entries in the resource are upper case.
        uuid = uuid.toUpperCase();

        if (uuid.length() == 0) {
            uuidTypeName = BLETApplication.getAppResources().getString(R.string.beacon_device_type_unknown);
            return uuidTypeName;
        }

        // The names array is indexed in parallel with the classes array, so both must keep the
        // same order and length.
        for (int i = 0; i < BLETApplication.getAppResources().getStringArray(R.array.bluetooth_device_info_uuid_type_classes).length; i++) {
            if (uuid.substring(4, 8).equals(BLETApplication.getAppResources().getStringArray(R.array.bluetooth_device_info_uuid_type_classes)[i])) {
                uuidTypeName = BLETApplication.getAppResources().getStringArray(R.array.bluetooth_device_info_uuid_type_names)[i];
                return uuidTypeName;
            }
        }

        return BLETApplication.getAppResources().getString(R.string.beacon_device_type_unknown);
    }

    @Override
    public void saveDevice(ScanResultInfo scanResultInfo, String customName) {

        ScanResult result = scanResultInfo.getScanResult();

        if (customName.equals("")) {
            customName = BLETApplication.getAppResources().getString(R.string.no_name);
        }

        PairedDevice pairedDevice = new PairedDevice(
                result.getDevice().getAddress(),
                customName,
                "" + BLETApplication.getAppResources().getString(R.string.last_seen) + TimeFormatUtils.currentTimestamp(),
                scanResultInfo.getLabel());

        database.profileDao().insert(pairedDevice);

    }

    @Override
    public String getServiceDataTypeHex() {
        // Formats the service data type recorded by getAdvertisedItems; this is zero if no service
        // data was seen.
        return DataUtils.toHexPadded(serviceDataType, 2);
    }

    @Override
    public String getDeviceName(ScanResult result) {
        if (result.getDevice().getName() == null) {
            return BLETApplication.getAppResources().getString(R.string.no_name);
        } else {
            return result.getDevice().getName();
        }
    }

    @Override
    public String getUuidTypeLabel() {
        String label;
        // uuidType holds the advertising data type of the UUID list
        switch (uuidType) {
            case 2: {
                label = BLETApplication.getAppResources().getString(R.string.beacon_uuid_incomplete_16);
                break;
            }
            case 3: {
                label = BLETApplication.getAppResources().getString(R.string.beacon_uuid_complete_16);
                break;
            }
            case 4: {
                label = BLETApplication.getAppResources().getString(R.string.beacon_uuid_incomplete_32);
                break;
            }
            case 5: {
                label = BLETApplication.getAppResources().getString(R.string.beacon_uuid_complete_32);
                break;
            }
            case 6: {
                label = BLETApplication.getAppResources().getString(R.string.beacon_uuid_incomplete_128);
                break;
            }
            case 7: {
                label = BLETApplication.getAppResources().getString(R.string.beacon_uuid_complete_128);
                break;
            }
            case 20: {
                label = BLETApplication.getAppResources().getString(R.string.beacon_uuid_solicitation_16);
                break;
            }
            case 31: {
                label = BLETApplication.getAppResources().getString(R.string.beacon_uuid_solicitation_32);
                break;
            }
            case 21: {
                label = BLETApplication.getAppResources().getString(R.string.beacon_uuid_solicitation_128);
                break;
            }
            default: {
                label = BLETApplication.getAppResources().getString(R.string.error_text_unknown);
            }
        }


        return label;
    }

    @Override
    public String getServiceUuid(ScanResult result) {
        // Looks up the recorded service data type and casts the structure to ServiceData; this
        // needs getAdvertisedItems to have seen service data in this same result, otherwise the
        // lookup returns null.
        return ((ServiceData) findAdStructure(result, serviceDataType)).getServiceUUID().toString();
    }

    @Override
    public String getUuidTypeHex() {
        return DataUtils.toHexPadded(uuidType, 2);
    }

    @Override
    public String getDataStatus(ScanResult scanResult) {
        String advertiseDataStatus;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (scanResult.getDataStatus()) {
                case ScanResult.DATA_COMPLETE: {
                    advertiseDataStatus = BLETApplication.getAppResources().getString(R.string.beacon_data_complete);
                    break;
                }
                case ScanResult.DATA_TRUNCATED: {
                    advertiseDataStatus = BLETApplication.getAppResources().getString(R.string.beacon_data_truncated);
                    break;
                }
                default: {
                    advertiseDataStatus = BLETApplication.getAppResources().getString(R.string.error_text_unknown);
                }
            }
        } else {
            advertiseDataStatus = BLETApplication.getAppResources().getString(R.string.text_not_supported);
        }
        return advertiseDataStatus;
    }

    @Override
    public List<? extends LayoutProvider> getAdvertisedItems(ScanResult scanResult) {
        List<LayoutProvider> advertisedItems = new ArrayList<>();
        advertisedItems.add(new BasicInfoItem());
        advertisedItems.add(new PhysicalInfoItem());

        List<com.neovisionaries.bluetooth.ble.advertising.ADStructure> adStructures = com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser.getInstance().parse(scanResult.getScanRecord().getBytes());
        for (int i = 0; i < adStructures.size(); i++) {

            int adStructureType = adStructures.get(i).getType();

            // Advertising data types; all others are not shown
            switch (adStructureType) {
                case ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA: {
                    advertisedItems.add(new ManufacturerInfoItem());
                    // Reset before the lookup so a result without readable manufacturer data
                    // leaves zero rather than an earlier device's id.
                    companyId = 0;
                    // getManufacturerInfo is called up to twice here, and each call parses the
                    // payload again.
                    if (scanResult != null && getManufacturerInfo(scanResult) != null) {
                        companyId = getManufacturerInfo(scanResult).getCompanyId();
                    }
                    break;
                }
                case ScanRecord.DATA_TYPE_FLAGS: {
                    advertisedItems.add(new FlagsInfoItem());
                    break;
                }
                // UUID list types; getUuidTypeLabel has a label for each of these same nine
                // values.
                case 2:
                case 3:
                case 20:
                case 4:
                case 5:
                case 31:
                case 6:
                case 7:
                case 21: {
                    advertisedItems.add(new UuidsInfoItem());
                    uuidType = adStructures.get(i).getType();
                    break;
                }
                // Service data types; the last one seen is what getServiceUuid and
                // getServiceDataTypeHex use.
                case 22:
                case 32:
                case 33: {
                    advertisedItems.add(new ServiceDataInfoItem());
                    serviceDataType = adStructures.get(i).getType();
                    break;
                }

            }
        }
        return advertisedItems;
    }

    @Override
    public com.neovisionaries.bluetooth.ble.advertising.ADManufacturerSpecific getManufacturerInfo(ScanResult scanResult) {
        Log.d(tag, "getManufacturerInfo: ");
        com.neovisionaries.bluetooth.ble.advertising.ADManufacturerSpecific info = new com.neovisionaries.bluetooth.ble.advertising.ADManufacturerSpecific();
        try {
            info = (com.neovisionaries.bluetooth.ble.advertising.ADManufacturerSpecific)
                    findAdStructure(scanResult, ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA);
        } catch (Exception exception) {
            view.showError(exception);
        }
        return info;
    }

    @Override
    public String getDeviceTypeName(ScanResult scanResult) {
        String deviceTypeName = "";

        switch (scanResult.getDevice().getType()) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC: {
                deviceTypeName = BLETApplication.getAppResources().getString(R.string.beacon_device_type_classic);
                break;

            }
            case BluetoothDevice.DEVICE_TYPE_DUAL: {
                deviceTypeName = BLETApplication.getAppResources().getString(R.string.beacon_device_type_dual);
                break;

            }
            case BluetoothDevice.DEVICE_TYPE_LE: {
                deviceTypeName = BLETApplication.getAppResources().getString(R.string.beacon_device_type_le);
                break;

            }
            default: {
                deviceTypeName = BLETApplication.getAppResources().getString(R.string.beacon_device_type_unknown);
                break;
            }
        }

        return deviceTypeName;
    }

    @Override
    public String getDeviceCategory(ScanResult scanResult) {
        String category;

        int deviceType = scanResult.getDevice().getBluetoothClass().getDeviceClass();

        if (database.deviceClassDao().findById("" + deviceType) == null) {

            database.deviceClassDao().insert(new DeviceType("" + deviceType, BLETApplication.getAppResources().getString(R.string.beacon_category_name_uncategorized)));
            category = BLETApplication.getAppResources().getString(R.string.beacon_category_name_uncategorized);
        } else {

            category = BLETApplication.getAppResources().getString(R.string.beacon_category_name_uncategorized);
            // The values and names arrays are read in parallel, so they must keep the same order
            // and length.
            for (int i = 0; i < BLETApplication.getAppResources().getIntArray(R.array.bluetooth_characteristics_values).length; i++) {
                if (deviceType == BLETApplication.getAppResources().getIntArray(R.array.bluetooth_characteristics_values)[i]) {

                    category = BLETApplication.getAppResources().getStringArray(R.array.bluetooth_characteristics_names)[i];
                    break;
                }
            }

        }

        return category;
    }

    @Override
    public String getConnectableText(ScanResult scanResult) {
        String connectableText;
        // isConnectable exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (scanResult.isConnectable()) {
                connectableText = BLETApplication.getAppResources().getString(R.string.text_true);
            } else {
                connectableText = BLETApplication.getAppResources().getString(R.string.text_false);
            }
        } else {
            connectableText = BLETApplication.getAppResources().getString(R.string.text_not_supported);
        }
        return connectableText;
    }

    @Override
    public Flags getFlagsData(ScanResult scanResult) {
        // Returns null when the payload carries no flags structure.
        return (Flags) findAdStructure(scanResult, flagsType);
    }

    @Override
    public String getUuidsString(ScanResult scanResult) {

        UUIDs adStructure = (UUIDs) findAdStructure(scanResult, uuidType);


        String data = "";

        for (int j = 0; j < adStructure.getUUIDs().length; j++) {
            data += adStructure.getUUIDs()[j];
        }

        return data;
    }

    @Override
    public String getTxPowerText(ScanResult scanResult) {
        // TX power is read only on API 26 and later; TX_POWER_NOT_PRESENT means the advertiser did
        // not include it, and otherwise the dBm value is shown as a plain number.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return BLETApplication.getAppResources().getString(R.string.text_not_supported);

        } else if (scanResult.getTxPower() == ScanResult.TX_POWER_NOT_PRESENT) {
            return BLETApplication.getAppResources().getString(R.string.text_not_present);
        } else {
            return "" + scanResult.getTxPower();
        }
    }

    @Override
    public String getMacAddress(ScanResult scanResult) {
        return scanResult.getDevice().getAddress();
    }

    @Override
    public String getScanRecordHex(ScanResult scanResult) {
        // Hex text of the raw advertising record bytes as the platform delivered them.
        return DataUtils.bytesToHex(scanResult.getScanRecord().getBytes());
    }

}
