// Stand-in for Huawei AGConnect Cloud DB (com.huawei.agconnect.cloud.database), a server that cannot
// be had: a small working replacement that keeps each zone's objects on this device.
package com.huawei.agconnect.cloud.database;

import java.util.List;

public class CloudDBZoneSnapshot<T> {
    private final CloudDBZoneObjectList<T> objects;

    CloudDBZoneSnapshot(List<T> objects) {
        this.objects = new CloudDBZoneObjectList<>(objects);
    }

    public CloudDBZoneObjectList<T> getSnapshotObjects() {
        return objects;
    }

    /**
     * Does nothing here; Cloud DB frees the snapshot's resources.
     */
    public void release() {
    }
}
