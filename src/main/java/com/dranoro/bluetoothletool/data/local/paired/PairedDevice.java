/*
 * Plain holder for a saved device's address, name, last-seen text and location text. Its getters
 * give the same fields under map-marker names: getTitle is the name, getSnippet the last-seen
 * text, getType the address and getCoordinates the location.
 */
package com.dranoro.bluetoothletool.data.local.paired;

/**
 * A row of the Paired table: a saved device, keyed by its address. location holds the "lat;lon"
 * text where the device was saved.
 */
public class PairedDevice {

    public String address;

    public String name;

    public String lastSeen;

    public String location;

    /**
     * No argument is checked, so any field may be null.
     */
    public PairedDevice(String address, String name, String lastSeen, String location) {
        this.address = address;
        this.name = name;
        this.lastSeen = lastSeen;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    /**
     * What identifies the device beside its name: its address.
     */
    public String getType() {
        return address;
    }

    /**
     * The stored "lat;lon" text, as DataUtils.parseLatLng reads it.
     */
    public String getCoordinates() {
        return location;
    }

    public String getTitle() {
        return name;
    }

    public String getSnippet() {
        return lastSeen;
    }
}
