/*
 * Exposes a layout resource id for implementers to supply.
 */
package com.dranoro.bluetoothletool.base;

public interface LayoutProvider {
    int getLayoutId();
}
