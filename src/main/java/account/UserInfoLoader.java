/*
 * Handles the startup load for a user who is already logged in. A found record becomes the shared
 * userInfo. When none exists, a new record with the current uid and the device time as creation
 * date is stored and upserted. Every path closes the zone, and nobody is told the outcome.
 */
package account;

import com.raldator.login.UserInfo;
import com.huawei.agconnect.cloud.database.CloudDBZone;

import java.util.Date;

/**
 * 查询数据库用户信息
 */
public class UserInfoLoader implements UserInfoCallback {
    public final CloudDBZone zone;
    public final CloudDBManager manager;

    public UserInfoLoader(CloudDBManager manager, CloudDBZone zone) {
        this.manager = manager;
        this.zone = zone;
    }

    @Override
    public void onResult(UserInfo info) {
        if (info != null) {
            // 查询成功
            CloudDBManager.getInstance().userInfo = info;
            manager.closeZone(zone);
        } else {
            // 查询成功，但没有当前用户信息
            CloudDBManager.getInstance().userInfo = new UserInfo();
            CloudDBManager.getInstance().userInfo.setUid(LoginManager.getInstance().getUid());
            CloudDBManager.getInstance().userInfo.setCreateDate(new Date());
            // The shared userInfo is set before the upsert, so it stays in place even if the write
            // fails.
            manager.upsertUserInfo(CloudDBManager.getInstance().userInfo, zone, new SyncCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    manager.closeZone(zone);
                }

                @Override
                public void onFailure() {
                    manager.closeZone(zone);
                }
            });
        }
    }

    @Override
    public void onError() {
        manager.closeZone(zone);
    }
}
