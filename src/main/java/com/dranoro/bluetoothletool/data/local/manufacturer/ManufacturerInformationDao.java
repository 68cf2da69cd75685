/*
 * Contract to fetch one ManufacturerInformation by id or every row, and to store a batch.
 */
package com.dranoro.bluetoothletool.data.local.manufacturer;

import java.util.ArrayList;
import java.util.List;

public interface ManufacturerInformationDao {


    ManufacturerInformation findById(String id);

    List<ManufacturerInformation> findAll();


    void insertAll(ArrayList<ManufacturerInformation> informations);

}
