/*
 * Holds one ManufacturerInformation table row, an id and a name, as public nullable strings.
 */
package com.dranoro.bluetoothletool.data.local.manufacturer;

public class ManufacturerInformation {

    public String id;

    public String name;

    public ManufacturerInformation(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
