// Stand-in for Huawei AGConnect Auth (com.huawei.agconnect.auth), a sign-in service that is not
// rebuilt here: the signed-in user.
package com.huawei.agconnect.auth;

public class AGConnectUser {
    private final String uid;
    private final String phone;

    AGConnectUser(String uid, String phone) {
        this.uid = uid;
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }
}
