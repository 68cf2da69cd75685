/*
 * Pairs a ScanResult with a text label and makes the pair Parcelable, so it can be passed in a
 * Bundle or Intent. writeToParcel writes the result first and then the label, and the Parcel
 * constructor reads them back in that same order. The write order and the read order must stay
 * matched.
 */
package com.dranoro.bluetoothletool.screens.scanner.info.model;

import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

public class ScanResultInfo implements Parcelable {

    ScanResult scanResult;
    String label;

    public ScanResultInfo(ScanResult scanResult, String label) {
        this.scanResult = scanResult;
        this.label = label;
    }

    protected ScanResultInfo(Parcel in) {
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        label = in.readString();
    }

    /**
     * Creator the platform uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ScanResultInfo> CREATOR = new Creator<ScanResultInfo>() {

        @Override
        public ScanResultInfo createFromParcel(Parcel in) {
            return new ScanResultInfo(in);
        }

        @Override
        public ScanResultInfo[] newArray(int size) {
            return new ScanResultInfo[size];
        }
    };

    public ScanResult getScanResult() {
        return scanResult;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(scanResult, flags);
        dest.writeString(label);
    }
}
