/*
 * Handles the query result during login. If a record is found, it becomes the shared userInfo, the
 * zone closes, the activity finishes and the listener hears false. If no record exists, a new one
 * is built from a server timestamp and the local VIP state, then upserted; LoginSuccessCallback
 * completes the login with true. A query error closes the zone and signs the user out.
 */
package account;

import android.app.Activity;
import android.util.Log;

import com.raldator.login.UserInfo;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.huawei.agconnect.cloud.database.CloudDBZone;

import account.listener.LoginStateListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.main.AppHelper;

import java.util.Date;

public class LoginFlow implements UserInfoCallback {
    public final CloudDBZone zone;
    public final CloudDBManager manager;
    public final Activity activity;
    public final LoginStateListener callback;

    public LoginFlow(CloudDBManager manager, CloudDBZone zone,
                     Activity activity, LoginStateListener callback) {
        this.manager = manager;
        this.zone = zone;
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public void onResult(UserInfo info) {
        if (info != null) {
            CloudDBManager.getInstance().userInfo = info;
            manager.closeZone(zone);
            ToastUtils.showShort("登录成功");
            activity.finish();
            callback.onLoginFinished(false);
        } else {
            BFYRequest.getTimeStamp((success, timeStamp) -> {
                Log.i("Bfy-account", "onSuccess: " + success + "sss" + timeStamp);
                CloudDBManager.getInstance().userInfo = new UserInfo();
                CloudDBManager.getInstance().userInfo.setUid(LoginManager.getInstance().getUid());
                if (success) {
                    // The timestamp is in seconds and is multiplied into milliseconds: a value of
                    // 1000 becomes 1,000,000 ms.
                    CloudDBManager.getInstance().userInfo.setCreateDate(new Date(Long.parseLong(timeStamp) * 1000));
                } else {
                    // Without a server time, the device clock supplies the creation date.
                    CloudDBManager.getInstance().userInfo.setCreateDate(new Date());
                }
                //此处将会员的到期时间传到账户
                boolean isVip = SPUtils
                        .getInstance()
                        .getBoolean("isVip", false);
                // A saved permanent VIP flag is copied into the record. Otherwise the saved expiry
                // date is copied only when compareDates, given today's server date and that expiry
                // date, returns 3. In every other case no VIP fields are set.
                if (isVip){
                    Log.d("wqm1", "is permanent vip" );
                    CloudDBManager.getInstance().userInfo.setGoodCodes(AppHelper.getUserIdentifier());
                    CloudDBManager.getInstance().userInfo.setVipDeadline("permanentVip");
                } else if (AppHelper.compareDates(TimeUtils.millis2String(AppHelper.getServerTime(),"yyyy.MM.dd"),AppHelper.getExpireDate())==3){
                    CloudDBManager.getInstance().userInfo.setGoodCodes(AppHelper.getUserIdentifier());
                    Log.d("wqm3", "is time limit vip, set deadline: " + AppHelper.getExpireDate());
                    CloudDBManager.getInstance().userInfo.setVipDeadline(AppHelper.getExpireDate());
                }

                // upsertUserInfo creates a Handler on the calling thread, so it is started from
                // the UI thread.
                activity.runOnUiThread(() -> manager.upsertUserInfo(CloudDBManager.getInstance().userInfo,
                        zone, new LoginSuccessCallback(LoginFlow.this, zone, callback, activity)));
            });

        }
    }

    @Override
    public void onError() {
        // The zone did open on this path, so it is closed before the user is signed out.
        manager.closeZone(zone);
        loginFailed();
    }

    /** Without the user's record the login fails: it is signed out, told so and may try again. */
    public static void loginFailed() {
        // Static so that CloudDBManager.login can pass it as the Runnable for a failed zone open,
        // when no LoginFlow exists yet.
        LoginManager.getInstance().logout();
        ToastUtils.showShort("登录失败，请稍后重试");
    }
}
