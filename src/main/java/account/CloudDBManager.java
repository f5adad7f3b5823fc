/*
 * Keeps one shared CloudDB client and the signed-in user's record, and runs every cloud operation
 * through openZone. openZone creates the client on first use, opens the zone and hands it to a
 * callback. Queries read the record whose uid matches LoginManager's uid. Upserts and deletes run
 * 200 ms later on a Handler and report through SyncCallback wrappers, which store the record and
 * close the zone. login, init, upsertCurrentUser and deleteCurrentUser each choose which follow-up
 * callback receives the opened zone.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.raldator.login.UserInfo;
import com.huawei.agconnect.cloud.database.AGConnectCloudDB;
import com.huawei.agconnect.cloud.database.CloudDBZone;
import com.huawei.agconnect.cloud.database.CloudDBZoneConfig;
import com.huawei.agconnect.cloud.database.CloudDBZoneObjectList;
import com.huawei.agconnect.cloud.database.CloudDBZoneQuery;
import com.huawei.agconnect.cloud.database.CloudDBZoneSnapshot;
import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;
import com.huawei.hmf.tasks.Task;

import account.listener.LoginStateListener;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudDBManager {
    /**
     * Set by getInstance. The callback classes read and write userInfo through this shared
     * instance rather than through their own manager field.
     */
    public static CloudDBManager instance;
    /**
     * Created on the first openZone call and reused afterwards. closeZone relies on it already
     * being set.
     */
    public AGConnectCloudDB cloudDB;
    /**
     * Replaced with a fresh config on every openZone call.
     */
    public CloudDBZoneConfig zoneConfig;
    // 用户信息
    public UserInfo userInfo;

    /**
     * Synchronized so that two first calls from different threads still get the same instance.
     */
    public static synchronized CloudDBManager getInstance() {
        if (instance == null) {
            instance = new CloudDBManager();
        }
        return instance;
    }

    /**
     * Runs a cloud-only query for the current uid. It reports the first matching record, or null
     * when none match. An error while iterating the snapshot, or a failed task, goes to onError
     * instead.
     */
    public final void queryUserInfo(CloudDBZone zone, UserInfoCallback callback) {
        CloudDBZoneQuery<UserInfo> query = CloudDBZoneQuery.where(UserInfo.class)
                .equalTo("uid", LoginManager.getInstance().getUid());
        Task<CloudDBZoneSnapshot<UserInfo>> queryTask =
                zone.executeQuery(query, CloudDBZoneQuery.CloudDBZoneQueryPolicy.POLICY_QUERY_FROM_CLOUD_ONLY);
        queryTask.addOnSuccessListener(snapshot -> {
            // 查询成功
            CloudDBZoneObjectList<UserInfo> users = snapshot.getSnapshotObjects();
            List<UserInfo> list = new ArrayList<>();
            try {
                while (users.hasNext()) {
                    list.add(users.next());
                }
                // Only the first record is used: two records with the same uid give the one that
                // comes first in the snapshot.
                if (list.size() > 0) {
                    callback.onResult(list.get(0));
                } else {
                    callback.onResult(null);
                }
            } catch (AGConnectCloudDBException e) {
                // 查询失败
                Log.i("Bfy-account", "onFailure: 查询失败" + e.getMessage());
                callback.onError();
            }
            // Reached after the callback even when reading the objects threw, because the catch
            // does not rethrow.
            snapshot.release();
        }).addOnFailureListener(e -> {
            // queryTask failure.
            Log.i("Bfy-account", "onFailure: 查询失败" + e.getMessage());
            callback.onError();
        });
    }

    /**
     * 重新上传数据库
     *
     * @param callback 数据同步回调
     */
    public void upsertCurrentUser(SyncCallback callback) {
        // If the zone fails to open, the caller's onFailure runs directly. Otherwise the result
        // goes through UpsertZoneCallback, which stores the record and closes the zone.
        openZone((zone) -> {
            upsertUserInfo(getInstance().userInfo, zone, new UpsertZoneCallback(this, callback, zone));
        }, callback::onFailure);
    }

    /* 更新用户到数据库 */
    public final void upsertUserInfo(UserInfo userInfo, CloudDBZone zone, SyncCallback callback) {
        // The record gets the current uid before it is sent, so the stored uid always matches the
        // logged-in account.
        userInfo.setUid(LoginManager.getInstance().getUid());
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one. LoginFlow calls it through runOnUiThread.
        new Handler().postDelayed(() -> {
            Task<Integer> upsertTask = zone.executeUpsert(userInfo);
            upsertTask.addOnSuccessListener(cloudDBZoneResult -> {
                // Upsert successfully.
                callback.onSuccess(userInfo);
            }).addOnFailureListener(e -> {
                // 数据更新失败
                Log.i("Bfy-account", "upsertUserInfo: " + e.getMessage());
                callback.onFailure();
            });
        }, 200);
    }

    /**
     * A failure to close is only logged, so callers never learn of it.
     */
    public final void closeZone(CloudDBZone zone) {
        try {
            cloudDB.closeCloudDBZone(zone);
        } catch (AGConnectCloudDBException e) {
            Log.w("Bfy-account", "closeCloudDBZone: " + e.getMessage());
        }
    }

    /**
     * 删除用户信息
     *
     * @param callback 数据操作回调
     */
    public void deleteCurrentUser(SyncCallback callback) {
        // Same shape as upsertCurrentUser, with DeleteZoneCallback as the follow-up.
        openZone((zone) -> deleteUserInfo(getInstance().userInfo, zone, new DeleteZoneCallback(this, callback, zone)), callback::onFailure);
    }

    public final void deleteUserInfo(UserInfo userInfo, CloudDBZone zone, SyncCallback callback) {
        // Same 200 ms delay and Looper requirement as upsertUserInfo. The record is deleted as
        // given, without its uid being stamped again.
        new Handler().postDelayed(() -> {
            Task<Integer> deleteTask = zone.executeDelete(userInfo);
            deleteTask.addOnSuccessListener(cloudDBZoneResult -> {
                // Delete successfully.
                callback.onSuccess(userInfo);
            }).addOnFailureListener(e -> {
                // delete数据更新失败
                Log.i("Bfy-account", "upsertUserInfo: " + e.getMessage());
                callback.onFailure();
            });
        }, 200);
    }

    /* 获取当前用户信息 */
    public UserInfo currentUserInfo() {
        // Returns an empty record when nothing is loaded, so callers never get null. That empty
        // record is not stored.
        if (userInfo == null) {
            return new UserInfo();
        }
        return userInfo;
    }

    public void login(Activity activity, LoginStateListener callback) {
        // Saves the login time in milliseconds before the zone is opened.
        SPUtils.getInstance().put("UserLoginDate", new Date().getTime());
        // If the zone fails to open, LoginFlow.loginFailed signs the user out. If it opens, the
        // query runs with LoginFlow handling the result.
        openZone((zone) -> queryUserInfo(zone, new LoginFlow(this, zone, activity, callback)), LoginFlow::loginFailed);
    }

    /** onFailed runs when the zone cannot be opened, so the caller hears of the failure. */
    public final void openZone(ZoneOpenCallback callback, Runnable onFailed) {
        // The client is created and the object types registered only once. A failed registration
        // is only logged, and the zone is still opened.
        if (cloudDB == null) {
            cloudDB = AGConnectCloudDB.getInstance(LoginManager.getInstance().agConnectInstance,
                    LoginManager.getInstance().agConnectAuth);
            try {
                cloudDB.createObjectType(ObjectTypeInfoHelper.getObjectTypeInfo());
            } catch (AGConnectCloudDBException e) {
                Log.i("Bfy-account", "init: " + e.getMessage());
            }
        }
        // Zone name and properties are fixed, so every caller opens the same zone.
        zoneConfig = new CloudDBZoneConfig("FocusAlarmClock",
                CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE,
                CloudDBZoneConfig.CloudDBZoneAccessProperty.CLOUDDBZONE_PUBLIC);
        zoneConfig.setPersistenceEnabled(true);
        Task<CloudDBZone> openDBZoneTask = cloudDB.openCloudDBZone2(zoneConfig, true);
        openDBZoneTask.addOnSuccessListener((zone) -> {
            Log.i("Bfy-account", "Open cloudDBZone success");
            callback.onOpened(zone);
        }).addOnFailureListener(e -> {
            Log.w("Bfy-account", "Open cloudDBZone failed for " + e.getMessage());
            // The zone never opened on this path, so there is nothing to close.
            onFailed.run();
        });
    }


    /**
     * initialize runs before any openZone, whether or not a user is logged in. For a logged-in
     * user, UserInfoLoader then loads the record in the background.
     */
    public void init(Context context) {
        AGConnectCloudDB.initialize(context);
        if (LoginManager.getInstance().isLoggedIn()) {
            // 用户已登录,加载用户信息
            // Nobody waits for this load, so a zone that does not open is only logged.
            openZone((zone) -> queryUserInfo(zone, new UserInfoLoader(this, zone)), () -> {
            });
        }
    }
}
