/*
 * Holds one advertisement configuration as fourteen public, mutable fields that match the columns
 * of the Simulate table. SimulateDaoImpl builds instances through the public constructor and reads
 * them back through the getters and fields. The Parcel constructor and writeToParcel must read and
 * write the fields in the same order so that an instance can be passed through a Parcel. Instances
 * can be compared with or without the key, and describeTxPower and describeAdvertiseMode turn the
 * stored ints into labels based on AdvertiseSettings constants.
 */
package com.dranoro.bluetoothletool.data.local.a;

import android.bluetooth.le.AdvertiseSettings;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SimulatedAdvertisement implements Parcelable {

    /**
     * Required by Parcelable; createFromParcel rebuilds an instance through the private Parcel
     * constructor, and newArray only allocates an empty array.
     */
    public static final Creator<com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement> CREATOR = new Creator<com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement>() {
        @Override
        public com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement createFromParcel(Parcel in) {
            return new com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement(in);
        }

        @Override
        public com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement[] newArray(int size) {
            return new com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement[size];
        }
    };

    /**
     * A value of 0 is written as NULL by the DAO insert; this field is included in equals and
     * hashCode but left out of equalsIgnoringKey.
     */
    public long primaryKey;

    public String serviceUuid;

    public String name;

    public int txPower;

    public boolean connectable;

    public int advertiseMode;

    public int timeout;

    public boolean includeName;

    public boolean includeTxPower;

    public int manufacturerId;

    /**
     * Stored as a String rather than as bytes, both in the table and in the Parcel.
     */
    public String manufacturerData;

    public String serviceDataUuid;

    public String serviceData;

    public boolean turnedOn;

    /**
     * SimulateDaoImpl calls this with the columns in this exact order; several neighbouring
     * parameters share a type, so a wrong order still compiles.
     */
    public SimulatedAdvertisement(long primaryKey, String serviceUuid, String name, int txPower, boolean connectable, int advertiseMode, int timeout, boolean includeName, boolean includeTxPower, int manufacturerId, String manufacturerData, String serviceDataUuid, String serviceData, boolean turnedOn) {
        this.primaryKey = primaryKey;
        this.serviceUuid = serviceUuid;
        this.name = name;
        this.txPower = txPower;
        this.connectable = connectable;
        this.advertiseMode = advertiseMode;
        this.timeout = timeout;
        this.includeName = includeName;
        this.includeTxPower = includeTxPower;
        this.manufacturerId = manufacturerId;
        this.manufacturerData = manufacturerData;
        this.serviceDataUuid = serviceDataUuid;
        this.serviceData = serviceData;
        this.turnedOn = turnedOn;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one method without
     * the other shifts every value read after the change.
     */
    private SimulatedAdvertisement(Parcel in) {
        primaryKey = in.readLong();
        serviceUuid = in.readString();
        name = in.readString();
        txPower = in.readInt();
        // Booleans travel as one byte each: 1 for true, 0 for false, and any nonzero byte reads as
        // true.
        connectable = in.readByte() != 0;
        advertiseMode = in.readInt();
        timeout = in.readInt();
        includeName = in.readByte() != 0;
        includeTxPower = in.readByte() != 0;
        manufacturerId = in.readInt();
        manufacturerData = in.readString();
        serviceDataUuid = in.readString();
        serviceData = in.readString();
        turnedOn = in.readByte() != 0;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getName() {
        return name;
    }

    public int getTxPower() {
        return txPower;
    }

    public int getAdvertiseMode() {
        return advertiseMode;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public String getManufacturerData() {
        return manufacturerData;
    }

    public String getServiceDataUuid() {
        return serviceDataUuid;
    }

    // Compares every field except the primary key.
    public boolean equalsIgnoringKey(Object obj) {
        // Uses the same class test as equals, so an instance of a subclass never matches; for
        // example, a copy read back with key 7 and an edited copy with key 0 and the same other
        // values match here but not in equals.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement other = (com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement) obj;
        return txPower == other.txPower
                && connectable == other.connectable
                && advertiseMode == other.advertiseMode
                && timeout == other.timeout
                && includeName == other.includeName
                && includeTxPower == other.includeTxPower
                && manufacturerId == other.manufacturerId
                && turnedOn == other.turnedOn
                && Objects.equals(serviceUuid, other.serviceUuid)
                && Objects.equals(name, other.name)
                && Objects.equals(manufacturerData, other.manufacturerData)
                && Objects.equals(serviceDataUuid, other.serviceDataUuid)
                && Objects.equals(serviceData, other.serviceData);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement other = (com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement) obj;
        // Includes the key, so two records with the same settings but keys 3 and 4 are not equal.
        return primaryKey == other.primaryKey
                && txPower == other.txPower
                && connectable == other.connectable
                && advertiseMode == other.advertiseMode
                && timeout == other.timeout
                && includeName == other.includeName
                && includeTxPower == other.includeTxPower
                && manufacturerId == other.manufacturerId
                && turnedOn == other.turnedOn
                && Objects.equals(serviceUuid, other.serviceUuid)
                && Objects.equals(name, other.name)
                && Objects.equals(manufacturerData, other.manufacturerData)
                && Objects.equals(serviceDataUuid, other.serviceDataUuid)
                && Objects.equals(serviceData, other.serviceData);
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields that equals compares, which keeps the two consistent;
        // objects that match only under equalsIgnoringKey can still have different hash codes.
        return Objects.hash(primaryKey, serviceUuid, name, txPower, connectable, advertiseMode, timeout, includeName, includeTxPower, manufacturerId, manufacturerData, serviceDataUuid, serviceData, turnedOn);
    }

    public String describeTxPower() {
        String description;

        // Only the four AdvertiseSettings power constants get a label; any other stored value
        // falls to the default branch.
        switch (getTxPower()) {
            case AdvertiseSettings.ADVERTISE_TX_POWER_ULTRA_LOW:
                description = "Ultra Low Power";
                break;
            case AdvertiseSettings.ADVERTISE_TX_POWER_LOW:
                description = "Low Power";
                break;
            case AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM:
                description = "Medium Power";
                break;
            case AdvertiseSettings.ADVERTISE_TX_POWER_HIGH:
                description = "High Power";
                break;
            default:
                // For example, a txPower that is none of the four constants gives "Tx power:
                // Undefined" rather than an exception.
                description = "Undefined";
        }

        return "Tx power: " + description;
    }

    public String describeAdvertiseMode() {
        String description;

        // Three AdvertiseSettings mode constants are recognised; any other value, including one
        // that was never set, is described as "Undefined".
        switch (getAdvertiseMode()) {
            case AdvertiseSettings.ADVERTISE_MODE_LOW_POWER:
                description = "Low Power";
                break;
            case AdvertiseSettings.ADVERTISE_MODE_BALANCED:
                description = "Balanced";
                break;
            case AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY:
                description = "Low Latency";
                break;
            default:
                description = "Undefined";
        }

        return "Advertising mode: " + description;
    }

    @Override
    public String toString() {
        // Meant for logging; null String fields print as "null" and the ints print as raw numbers
        // rather than the labels from the describe methods.
        return "PK: " + primaryKey + " UUID: " + serviceUuid + " Name: " + name + " TX: " + txPower +
                " Connectable: " + connectable + " Adv mode: " + advertiseMode + " timeout: " +
                timeout + " Included name: " + includeName + " Included tx power: " + includeTxPower +
                " Manufacturer ID: " + manufacturerId + " Manufacturer Data: " + manufacturerData +
                " UUID data: " + serviceDataUuid + " Service data: " + serviceData +
                " Is turned on: " + turnedOn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here sets the Parcel layout that the private constructor reads; Strings
        // may be null because writeString and readString carry null through.
        dest.writeLong(primaryKey);
        dest.writeString(serviceUuid);
        dest.writeString(name);
        dest.writeInt(txPower);
        dest.writeByte((byte) (connectable ? 1 : 0));
        dest.writeInt(advertiseMode);
        dest.writeInt(timeout);
        dest.writeByte((byte) (includeName ? 1 : 0));
        dest.writeByte((byte) (includeTxPower ? 1 : 0));
        dest.writeInt(manufacturerId);
        dest.writeString(manufacturerData);
        dest.writeString(serviceDataUuid);
        dest.writeString(serviceData);
        dest.writeByte((byte) (turnedOn ? 1 : 0));
    }
}
