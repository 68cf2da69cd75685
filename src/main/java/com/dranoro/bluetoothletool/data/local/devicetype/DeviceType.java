/*
 * Holds one DeviceType table row: an id and its category, both nullable strings.
 */
package com.dranoro.bluetoothletool.data.local.devicetype;

public class DeviceType {

    public String id;


    public String category;

    public DeviceType(String id, String category) {
        this.id = id;
        this.category = category;
    }
}
