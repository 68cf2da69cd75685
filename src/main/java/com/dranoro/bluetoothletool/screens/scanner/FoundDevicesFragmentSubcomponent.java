package com.dranoro.bluetoothletool.screens.scanner;

public abstract class FoundDevicesFragmentSubcomponent {

    /**
     * Typed to FoundDevicesFragment; the nested Builder carries the same type argument.
     */
    public interface Injector extends a.a.b_2<FoundDevicesFragment> {
        abstract class Builder extends a.a.b_2.a_2<FoundDevicesFragment> { }
    }
}
