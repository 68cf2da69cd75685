/*
 * Contract for looking up a DeviceType by id and storing one or many.
 */
package com.dranoro.bluetoothletool.data.local.devicetype;

import java.util.ArrayList;

public interface DeviceTypeDao {

    DeviceType findById(String id);


    void insertAll(ArrayList<DeviceType> deviceModels);

    long insert(DeviceType deviceModel);

}
