// Stand-in for Huawei AGConnect Cloud DB (com.huawei.agconnect.cloud.database), a server that cannot
// be had: a small working replacement that keeps each zone's objects on this device.
package com.huawei.agconnect.cloud.database;

public class CloudDBZoneObject {
    private final Class<? extends CloudDBZoneObject> objectType;

    public CloudDBZoneObject(Class<? extends CloudDBZoneObject> objectType) {
        this.objectType = objectType;
    }

    public Class<? extends CloudDBZoneObject> getObjectType() {
        return objectType;
    }
}
