/*
 * Defines the contract between the device info screen and its presenter. The view only reports
 * errors, while the presenter turns a ScanResult into display strings, parsed advertising
 * structures and list items, and stores a device under a custom name.
 */
package com.dranoro.bluetoothletool.screens.scanner.info;

import android.bluetooth.le.ScanResult;

import com.neovisionaries.bluetooth.ble.advertising.Flags;
import com.dranoro.bluetoothletool.base.LayoutProvider;
import com.dranoro.bluetoothletool.base.MvpContract;
import com.dranoro.bluetoothletool.screens.scanner.info.model.ScanResultInfo;

import java.util.List;

public interface InfoContract {

	/**
	 * Error sink the presenter calls when reading advertising data fails.
	 */
	interface View extends MvpContract.MvpView<Presenter> {

		void showError(Exception e);

	}

	interface Presenter extends MvpContract.MvpPresenter {

		String getCompanyName(int id);

		void saveDevice(ScanResultInfo scanResultInfo, String customName);

		/**
		 * In InfoPresenter this call also records the types that the no-argument getters read, so
		 * it has to come first.
		 */
		List<? extends LayoutProvider> getAdvertisedItems(ScanResult result);

		com.neovisionaries.bluetooth.ble.advertising.ADManufacturerSpecific getManufacturerInfo(ScanResult scanResult);

		String getDeviceName(ScanResult result);

		String getServiceUuid(ScanResult result);

		/**
		 * Takes no result because InfoPresenter reads the type remembered by the last
		 * getAdvertisedItems call.
		 */
		String getServiceDataTypeHex();

		String getConnectableText(ScanResult scanResult);

		Flags getFlagsData(ScanResult scanResult);

		String getTxPowerText(ScanResult scanResult);

		String getPhyName(ScanResult scanResult);

		String getDataStatus(ScanResult scanResult);

		String getMacAddress(ScanResult scanResult);

		String getScanRecordHex(ScanResult scanResult);

		String getDeviceCategory(ScanResult scanResult);

		String getDeviceTypeName(ScanResult scanResult);

		String getUuidsString(ScanResult scanResult);

		String getUuidTypeName(String uuid);

		String getUuidTypeHex();

		String getUuidTypeLabel();
	}
}
