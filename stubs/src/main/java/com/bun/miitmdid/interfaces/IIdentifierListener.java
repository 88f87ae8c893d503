// Stand-in for the MSA device-id SDK: receives the device ids once known.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier ids);
}
