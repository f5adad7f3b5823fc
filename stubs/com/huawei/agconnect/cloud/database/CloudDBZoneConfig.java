// Stand-in for Huawei AGConnect Cloud DB (com.huawei.agconnect.cloud.database), a server that cannot
// be had: a small working replacement that keeps each zone's objects on this device.
package com.huawei.agconnect.cloud.database;

public class CloudDBZoneConfig {
    public enum CloudDBZoneSyncProperty { CLOUDDBZONE_CLOUD_CACHE }

    public enum CloudDBZoneAccessProperty { CLOUDDBZONE_PUBLIC }

    private final String cloudDBZoneName;

    /**
     * Sync and access properties are ignored here; Cloud DB uses them to pick cache sync and
     * access rights.
     */
    public CloudDBZoneConfig(String cloudDBZoneName, CloudDBZoneSyncProperty syncProperty, CloudDBZoneAccessProperty accessProperty) {
        this.cloudDBZoneName = cloudDBZoneName;
    }

    public String getCloudDBZoneName() {
        return cloudDBZoneName;
    }

    public void setPersistenceEnabled(boolean persistenceEnabled) {
        // this replacement always keeps the zone on the device
    }
}
