// Stand-in for Huawei AGConnect Auth (com.huawei.agconnect.auth), a sign-in service that is not
// rebuilt here. No SMS is sent: a phone number and any code sign in a user whose uid comes from the
// phone. The signed-in user is kept on this device until sign-out or deletion.
package com.huawei.agconnect.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hmf.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AGConnectAuth {
    private static AGConnectAuth instance;

    public static synchronized AGConnectAuth getInstance() {
        if (instance == null) {
            instance = new AGConnectAuth();
        }
        return instance;
    }

    private SharedPreferences store() {
        return AGConnectInstance.getInstance().getContext().getSharedPreferences("agconnect_auth", Context.MODE_PRIVATE);
    }

    public AGConnectUser getCurrentUser() {
        String uid = store().getString("uid", null);
        return uid == null ? null : new AGConnectUser(uid);
    }

    public Task<Void> requestVerifyCode(String phone) {
        return Task.forResult(null);
    }

    public Task<AGConnectUser> signInWithVerifyCode(String phone, String verifyCode) {
        String uid = UUID.nameUUIDFromBytes(phone.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        store().edit().putString("uid", uid).apply();
        return Task.forResult(new AGConnectUser(uid));
    }

    public void signOut() {
        store().edit().clear().apply();
    }

    /**
     * Only clears the sign-in on this device; Huawei's AGConnect Auth also deletes the account
     * from its server.
     */
    public Task<Void> deleteUser() {
        signOut();
        return Task.forResult(null);
    }
}
