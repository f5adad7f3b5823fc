// Stand-in for the MSA device id SDK (com.bun.miitmdid), a device service that is not rebuilt here.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
