/*
 * Marks the flags card; its layout id 200 makes InfoAdapter create a FlagsHolder.
 */
package com.dranoro.bluetoothletool.screens.scanner.info.model;

import com.dranoro.bluetoothletool.base.LayoutProvider;

public class FlagsInfoItem implements LayoutProvider {

    public FlagsInfoItem() {
    }

    @Override
    public int getLayoutId() {
        return 200;
    }


}
