// Stand-in for the MSA device-id SDK: the ids of this device.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
