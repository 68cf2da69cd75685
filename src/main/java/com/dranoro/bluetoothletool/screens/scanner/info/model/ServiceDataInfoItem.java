/*
 * Marks the service-data card; its layout id 600 makes InfoAdapter create a ServiceDataHolder.
 */
package com.dranoro.bluetoothletool.screens.scanner.info.model;

import com.dranoro.bluetoothletool.base.LayoutProvider;

public class ServiceDataInfoItem implements LayoutProvider {

    public ServiceDataInfoItem() {
    }

    @Override
    public int getLayoutId() {
        return 600;
    }
}
