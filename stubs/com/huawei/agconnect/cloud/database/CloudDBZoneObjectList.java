// Stand-in for Huawei AGConnect Cloud DB (com.huawei.agconnect.cloud.database), a server that cannot
// be had: a small working replacement that keeps each zone's objects on this device.
package com.huawei.agconnect.cloud.database;

import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;

import java.util.List;

public class CloudDBZoneObjectList<T> {
    private final List<T> objects;
    private int position;

    CloudDBZoneObjectList(List<T> objects) {
        this.objects = objects;
    }

    public boolean hasNext() {
        return position < objects.size();
    }

    public T next() throws AGConnectCloudDBException {
        if (!hasNext()) {
            throw new AGConnectCloudDBException("no more objects");
        }
        return objects.get(position++);
    }
}
