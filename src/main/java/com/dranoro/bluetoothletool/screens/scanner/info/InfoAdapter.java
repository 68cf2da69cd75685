/*
 * Shows a scan result's details as a RecyclerView list of cards, one card kind per item. setData
 * stores the ScanResult and a list of LayoutProvider items. getItemViewType uses each item's
 * layout id as the view type, and onCreateViewHolder maps that id to one of six nested holders.
 * Each holder asks the presenter for its text and fills its TextViews in its own constructor, so
 * data reaches the views when a holder is created, not in onBindViewHolder. For that reason
 * setData has to run before holders are created, because they read the scanResult field at that
 * moment.
 */
package com.dranoro.bluetoothletool.screens.scanner.info;

import android.bluetooth.le.ScanResult;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.base.BaseViewHolder;
import com.dranoro.bluetoothletool.base.LayoutProvider;
import com.dranoro.bluetoothletool.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display list of diffrent info for
 * selected {@link ScanResult}.
 */
public class InfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Result whose details every holder shows; it is null until setData is called and is handed to
     * each holder when the holder is built.
     */
    private ScanResult scanResult;
    /**
     * Presenter that each holder asks for the formatted text it displays.
     */
    private InfoContract.Presenter scanInfoPresenter;
    /**
     * Items that decide which cards appear and in what order; it starts as an empty list, so
     * getItemCount returns 0 before setData.
     */
    private List<? extends LayoutProvider> items;

    public InfoAdapter(final InfoContract.Presenter scanInfoPresenter) {
        this.scanInfoPresenter = scanInfoPresenter;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type. For example, a FlagsInfoItem at position 1
        // returns 200, which onCreateViewHolder turns into a FlagsHolder, so every id an item
        // returns must have a matching case there.
        return items.get(position).getLayoutId();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // view types are the ids returned by the info items
        switch (viewType) {

            // Ids 100, 200, 300, 400, 500 and 600 match the values returned by BasicInfoItem,
            // FlagsInfoItem, PhysicalInfoItem, ManufacturerInfoItem, UuidsInfoItem and
            // ServiceDataInfoItem. Each case inflates its card without attaching it to parent,
            // because RecyclerView attaches the view itself.
            case 100:
                return new InfoAdapter.BasicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_basic_info_card_view, parent, false),
                        scanResult, scanInfoPresenter);

            case 200:
                return new InfoAdapter.FlagsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_flags_info_card_view, parent, false),
                        scanResult, scanInfoPresenter);

            case 300:
                return new InfoAdapter.PhysicalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_physical_info_card_view, parent, false),
                        scanResult, scanInfoPresenter);

            case 400:
                return new InfoAdapter.ManufacturerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_manufacturer_info_card_view, parent, false),
                        scanResult, scanInfoPresenter);

            case 500:
                return new InfoAdapter.UuidsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_uuids_info_card_view, parent, false),
                        scanResult, scanInfoPresenter);

            case 600:
                return new InfoAdapter.ServiceDataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_servicedata_info_card_view, parent, false),
                        scanResult, scanInfoPresenter);

            default:
                return null;
        }
    }

    /**
     * Replaces both the result and the item list, then tells the RecyclerView to redraw
     * everything. The list is stored as given rather than copied, so later changes the caller
     * makes to it show up in the adapter.
     */
    public void setData(@NonNull ScanResult scanResult, @NonNull List<? extends LayoutProvider> items) {

        this.items = items;
        this.scanResult = scanResult;

        notifyDataSetChanged();
    }

    /**
     * Left empty because every holder writes its text in its constructor.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
    }

    /**
     * Card for the advertised service UUIDs and the class, label and type name that go with them.
     */
    public static class UuidsHolder extends BaseViewHolder {

        private TextView uuidText;
        private TextView serviceClassText;
        private TextView serviceTypeText;
        private TextView uuidTypeText;

        public UuidsHolder(View view, ScanResult scanResult, InfoContract.Presenter scanInfoPresenter) {
            super(view);

            // Read once so that the same string feeds both the UUID field and getUuidTypeName
            // below.
            final String uuid = scanInfoPresenter.getUuidsString(scanResult);

            uuidText = view.findViewById(R.id.deviceInfoUUID);
            uuidText.setText(uuid);

            serviceClassText = view.findViewById(R.id.deviceInfoServiceClass);
            // The class and type-label values come from the presenter without needing the scan
            // result.
            serviceClassText.setText(scanInfoPresenter.getUuidTypeHex());

            serviceTypeText = view.findViewById(R.id.deviceInfoServiceType);
            serviceTypeText.setText(scanInfoPresenter.getUuidTypeLabel());

            uuidTypeText = view.findViewById(R.id.deviceInfoUUIDType);
            uuidTypeText.setText(scanInfoPresenter.getUuidTypeName(uuid));
        }
    }

    /**
     * Card for service data: a type value from the presenter and the service UUID taken from the
     * result.
     */
    public static class ServiceDataHolder extends BaseViewHolder {

        private TextView uuidText;
        private TextView typeText;

        public ServiceDataHolder(View view, ScanResult scanResult, InfoContract.Presenter scanInfoPresenter) {
            super(view);

            typeText = view.findViewById(R.id.deviceInfoServiceDataType);
            typeText.setText(scanInfoPresenter.getServiceDataTypeHex());

            uuidText = view.findViewById(R.id.deviceInfoServiceDataUUID);
            uuidText.setText(scanInfoPresenter.getServiceUuid(scanResult));
        }
    }

    /**
     * Card for manufacturer-specific data; getManufacturerInfo is called again for each of the
     * three fields.
     */
    public static class ManufacturerHolder extends BaseViewHolder {

        private TextView dataText;
        private TextView nameText;
        private TextView idText;

        public ManufacturerHolder(View view, ScanResult scanResult, InfoContract.Presenter scanInfoPresenter) {
            super(view);

            idText = view.findViewById(R.id.deviceInfoManufacturerId);
            // The company id is shown as hex through DataUtils.toHexPadded with width argument 3,
            // and the same id is then used to look up the company name.
            idText.setText(DataUtils.toHexPadded(scanInfoPresenter.getManufacturerInfo(scanResult).getCompanyId(), 3));

            nameText = view.findViewById(R.id.deviceInfoManufacturerName);
            nameText.setText(scanInfoPresenter.getCompanyName(scanInfoPresenter.getManufacturerInfo(scanResult).getCompanyId()));

            dataText = view.findViewById(R.id.deviceInfoManufacturerData);
            // The raw manufacturer payload is shown as hex text.
            dataText.setText(DataUtils.bytesToHex(scanInfoPresenter.getManufacturerInfo(scanResult).getData()));
        }
    }


    /**
     * Card for physical-layer details: TX power, the raw scan record bytes as hex, and the PHY
     * name, each formatted by the presenter.
     */
    public static class PhysicalHolder extends BaseViewHolder {

        private TextView layerText;
        private TextView bytesText;
        private TextView txPowerText;

        public PhysicalHolder(View view, ScanResult scanResult, InfoContract.Presenter scanInfoPresenter) {
            super(view);

            txPowerText = view.findViewById(R.id.deviceInfoTxPower);
            txPowerText.setText(scanInfoPresenter.getTxPowerText(scanResult));

            bytesText = view.findViewById(R.id.deviceInfoBytes);
            bytesText.setText(scanInfoPresenter.getScanRecordHex(scanResult));

            layerText = view.findViewById(R.id.deviceInfoPhysicalLayer);
            layerText.setText(scanInfoPresenter.getPhyName(scanResult));
        }
    }

    /**
     * Card for advertising flags; each of the five values comes from getFlagsData and is turned
     * into display text by DataUtils.getBooleanText.
     */
    public static class FlagsHolder extends BaseViewHolder {

        private TextView controllerText;
        private TextView legacyText;
        private TextView generalText;
        private TextView limitedText;
        private TextView simultaneityText;

        public FlagsHolder(View view, ScanResult scanResult, InfoContract.Presenter scanInfoPresenter) {
            super(view);

            simultaneityText = view.findViewById(R.id.flagHostSimultaneity);
            simultaneityText.setText(DataUtils.getBooleanText(scanInfoPresenter.getFlagsData(scanResult).isHostSimultaneitySupported()));

            limitedText = view.findViewById(R.id.flagLimitedDiscoverable);
            limitedText.setText(DataUtils.getBooleanText(scanInfoPresenter.getFlagsData(scanResult).isLimitedDiscoverable()));

            generalText = view.findViewById(R.id.flagGeneralDiscoverable);
            generalText.setText(DataUtils.getBooleanText(scanInfoPresenter.getFlagsData(scanResult).isGeneralDiscoverable()));

            legacyText = view.findViewById(R.id.flagLegacy);
            legacyText.setText(DataUtils.getBooleanText(scanInfoPresenter.getFlagsData(scanResult).isLegacySupported()));

            controllerText = view.findViewById(R.id.flagControllerSimultaneity);
            controllerText.setText(DataUtils.getBooleanText(scanInfoPresenter.getFlagsData(scanResult).isControllerSimultaneitySupported()));
        }
    }

    /**
     * Card for the device's basic identity: name, MAC address, type, connectability, category and
     * data status, each given as text by the presenter.
     */
    public static class BasicHolder extends BaseViewHolder {

        private TextView dataStatusText;
        private TextView nameText;
        private TextView macText;
        private TextView typeText;
        private TextView connectableText;
        private TextView characteristicText;

        public BasicHolder(View view, ScanResult scanResult, InfoContract.Presenter scanInfoPresenter) {
            super(view);

            nameText = view.findViewById(R.id.deviceInfoName);
            nameText.setText(scanInfoPresenter.getDeviceName(scanResult));

            macText = view.findViewById(R.id.deviceInfoMAC);
            macText.setText(scanInfoPresenter.getMacAddress(scanResult));

            typeText = view.findViewById(R.id.deviceInfoType);
            typeText.setText(scanInfoPresenter.getDeviceTypeName(scanResult));

            connectableText = view.findViewById(R.id.deviceInfoIsConnectable);
            connectableText.setText(scanInfoPresenter.getConnectableText(scanResult));

            characteristicText = view.findViewById(R.id.deviceInfoCharacteristic);
            characteristicText.setText(scanInfoPresenter.getDeviceCategory(scanResult));

            dataStatusText = view.findViewById(R.id.deviceInfoDataStatus);
            dataStatusText.setText(scanInfoPresenter.getDataStatus(scanResult));
        }
    }
}
