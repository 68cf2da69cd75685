package com.dranoro.bluetoothletool.screens.broadcast;

public abstract class BroadcastFragmentSubcomponent {
    /**
     * Builder types bound to BroadcastFragment. They declare no members of their own.
     */
    public interface Builder extends a.a.b_2<BroadcastFragment> {
        abstract class BuilderBase extends a.a.b_2.a_2<BroadcastFragment> {}
    }
}
