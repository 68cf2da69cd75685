/*
 * Marks the basic-info card; its layout id 100 makes InfoAdapter create a BasicHolder.
 */
package com.dranoro.bluetoothletool.screens.scanner.info.model;

import com.dranoro.bluetoothletool.base.LayoutProvider;

public class BasicInfoItem implements LayoutProvider {

    public BasicInfoItem() {
    }

    @Override
    public int getLayoutId() {
        return 100;
    }
}
