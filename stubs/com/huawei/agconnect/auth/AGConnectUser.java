// Stand-in for Huawei AGConnect Auth (com.huawei.agconnect.auth), a sign-in service that is not
// rebuilt here: the signed-in user.
package com.huawei.agconnect.auth;

public class AGConnectUser {
    private final String uid;

    AGConnectUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
