/*
 * Marks the manufacturer card; its layout id 400 makes InfoAdapter create a ManufacturerHolder.
 */
package com.dranoro.bluetoothletool.screens.scanner.info.model;

import com.dranoro.bluetoothletool.base.LayoutProvider;

public class ManufacturerInfoItem implements LayoutProvider {

    public ManufacturerInfoItem() {
    }

    @Override
    public int getLayoutId() {
        return 400;
    }
}
