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
            CloudDBManager.setUserInfo(CloudDBManager.getInstance(), info);
            manager.closeZone(zone);
        } else {
            // 查询成功，但没有当前用户信息
            CloudDBManager.setUserInfo(CloudDBManager.getInstance(), new UserInfo());
            CloudDBManager.getUserInfo(CloudDBManager.getInstance()).setUid(LoginManager.getInstance().getUid());
            CloudDBManager.getUserInfo(CloudDBManager.getInstance()).setCreateDate(new Date());
            manager.upsertUserInfoOf(manager,CloudDBManager.getUserInfo(CloudDBManager.getInstance()), zone, new SyncCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    manager.closeZoneOf(manager,zone);
                }

                @Override
                public void onFailure() {
                    manager.closeZoneOf(manager,zone);
                }
            });
        }
    }

    @Override
    public void onError() {
        manager.closeZoneOf(manager,zone);
    }
}
