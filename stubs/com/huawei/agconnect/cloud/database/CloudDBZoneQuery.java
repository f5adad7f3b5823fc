// Stand-in for Huawei AGConnect Cloud DB (com.huawei.agconnect.cloud.database), a server that cannot
// be had: a small working replacement that keeps each zone's objects on this device.
package com.huawei.agconnect.cloud.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class CloudDBZoneQuery<T extends CloudDBZoneObject> {
    public enum CloudDBZoneQueryPolicy { POLICY_QUERY_FROM_CLOUD_ONLY }

    private final Class<T> objectType;
    private final Map<String, String> equalTo = new LinkedHashMap<>();

    private CloudDBZoneQuery(Class<T> objectType) {
        this.objectType = objectType;
    }

    public static <T extends CloudDBZoneObject> CloudDBZoneQuery<T> where(Class<T> objectType) {
        return new CloudDBZoneQuery<>(objectType);
    }

    /**
     * Takes only strings, compared with the stored field's text; Cloud DB's equalTo also has
     * numeric and boolean overloads.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, String value) {
        equalTo.put(fieldName, value);
        return this;
    }

    Class<T> getObjectType() {
        return objectType;
    }

    Map<String, String> getEqualTo() {
        return equalTo;
    }
}
