/*
 * Marks the physical-layer card; its layout id 300 makes InfoAdapter create a PhysicalHolder.
 */
package com.dranoro.bluetoothletool.screens.scanner.info.model;

import com.dranoro.bluetoothletool.base.LayoutProvider;

public class PhysicalInfoItem implements LayoutProvider {

    public PhysicalInfoItem() {
    }

    @Override
    public int getLayoutId() {
        return 300;
    }
}
