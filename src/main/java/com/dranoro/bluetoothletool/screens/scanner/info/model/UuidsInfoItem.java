/*
 * Marks the UUIDs card; its layout id 500 makes InfoAdapter create a UuidsHolder.
 */
package com.dranoro.bluetoothletool.screens.scanner.info.model;

import com.dranoro.bluetoothletool.base.LayoutProvider;

public class UuidsInfoItem implements LayoutProvider {

    public UuidsInfoItem() {
    }

    @Override
    public int getLayoutId() {
        return 500;
    }
}
