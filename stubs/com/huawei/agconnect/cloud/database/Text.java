// Stand-in for Huawei AGConnect Cloud DB (com.huawei.agconnect.cloud.database), a server that cannot
// be had: a small working replacement that keeps each zone's objects on this device.
package com.huawei.agconnect.cloud.database;

public class Text {
    private final String value;

    public Text(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }
}
