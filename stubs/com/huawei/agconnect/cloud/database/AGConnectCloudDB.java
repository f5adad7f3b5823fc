// Stand-in for Huawei AGConnect Cloud DB (com.huawei.agconnect.cloud.database), a server that cannot
// be had: a small working replacement that keeps each zone's objects on this device.
package com.huawei.agconnect.cloud.database;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;
import com.huawei.hmf.tasks.Task;

import java.util.HashSet;
import java.util.Set;

public class AGConnectCloudDB {
    private static Context appContext;
    private static AGConnectCloudDB instance;
    private final Set<Class<? extends CloudDBZoneObject>> objectTypes = new HashSet<>();

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized AGConnectCloudDB getInstance(AGConnectInstance agConnectInstance, AGConnectAuth auth) {
        if (instance == null) {
            instance = new AGConnectCloudDB();
        }
        return instance;
    }

    public void createObjectType(ObjectTypeInfo objectTypeInfo) throws AGConnectCloudDBException {
        objectTypes.addAll(objectTypeInfo.getObjectTypes());
    }

    /**
     * Returns a task that is already finished and ignores isAllowToCreate, where Cloud DB opens
     * the zone asynchronously.
     */
    public Task<CloudDBZone> openCloudDBZone2(CloudDBZoneConfig config, boolean isAllowToCreate) {
        if (appContext == null) {
            return Task.forException(new AGConnectCloudDBException("Cloud DB is not initialized"));
        }
        return Task.forResult(new CloudDBZone(appContext, config, objectTypes));
    }

    public void closeCloudDBZone(CloudDBZone zone) throws AGConnectCloudDBException {
        zone.open = false;
    }
}
