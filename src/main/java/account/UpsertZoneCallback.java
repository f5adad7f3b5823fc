/*
 * Wraps a caller's SyncCallback for an upsert. On success it stores the written record as the
 * shared userInfo and then notifies the caller. In both outcomes the zone is closed after the
 * caller returns.
 */
package account;

import com.raldator.login.UserInfo;
import com.huawei.agconnect.cloud.database.CloudDBZone;

/**
 * 执行更新后续
 */
public class UpsertZoneCallback implements SyncCallback {
    public final SyncCallback delegate;
    public final CloudDBZone zone;
    public final CloudDBManager manager;

    public UpsertZoneCallback(CloudDBManager manager,SyncCallback delegate, CloudDBZone zone) {
        this.manager = manager;
        this.delegate = delegate;
        this.zone = zone;

    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        CloudDBManager.getInstance().userInfo = userInfo;
        delegate.onSuccess(userInfo);
        manager.closeZone(zone);
    }

    @Override
    public void onFailure() {
        delegate.onFailure();
        manager.closeZone(zone);
    }
}
