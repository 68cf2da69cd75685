/*
 * Holds one notification rule as five strings and lets it travel between components as a
 * Parcelable. The private Parcel constructor, reached through CREATOR, reads the strings back in
 * exactly the order writeToParcel writes them: adress, deviceName, name, description, type. The
 * getters give fields under other names: getTitle returns name and getDeviceType returns the
 * address.
 */
package com.dranoro.bluetoothletool.data.local.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the NotificationModel table: an alert rule for one saved device, keyed by that
 * device's address (adress). name is the rule's title.
 */
public class NotificationEntity implements Parcelable {

    /**
     * Android needs this public static CREATOR field to rebuild the object from a Parcel, as when
     * it is read back with getParcelableExtra.
     */
    public static final Creator<NotificationEntity> CREATOR = new Creator<NotificationEntity>() {
        @Override
        public NotificationEntity createFromParcel(Parcel in) {
            return new NotificationEntity(in);
        }

        @Override
        public NotificationEntity[] newArray(int size) {
            return new NotificationEntity[size];
        }
    };

    public String adress;

    public String deviceName;

    public String name;

    public String description;

    public String type;

    public NotificationEntity(String adress, String deviceName, String name, String description, String type) {
        this.adress = adress;
        this.deviceName = deviceName;
        this.name = name;
        this.description = description;
        this.type = type;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    private NotificationEntity(Parcel in) {
        adress = in.readString();
        deviceName = in.readString();
        name = in.readString();
        description = in.readString();
        type = in.readString();
    }

    public String getAddress() {
        return adress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * What identifies the device beside its name: its address, as PairedDevice.getType() gives it.
     */
    public String getDeviceType() {
        return adress;
    }

    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order, or adding a field here without reading it in the Parcel constructor,
     * shifts every later string when the object is read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adress);
        dest.writeString(deviceName);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(type);
    }
}
