/*
 * Completes a first login after the new record's upsert, whatever the outcome: it closes the zone,
 * tells the listener true, shows the success toast and finishes the activity. Only a successful
 * upsert also clears the locally saved VIP flag, expiry date and subscription flag.
 */
package account;

import android.app.Activity;

import com.raldator.login.UserInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.huawei.agconnect.cloud.database.CloudDBZone;

import account.listener.LoginStateListener;
import app.main.AppHelper;

/**
 * 登录结束后续
 */
public class LoginSuccessCallback implements SyncCallback {

    public final LoginFlow flow;
    public final CloudDBZone zone;
    public final LoginStateListener callback;
    public final Activity activity;

    public LoginSuccessCallback(LoginFlow flow, CloudDBZone zone,
                                LoginStateListener callback, Activity activity) {
        this.flow = flow;
        this.zone = zone;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // Cleared only after the record carrying the VIP fields has been stored.
        AppHelper.saveIsVip(false);
        AppHelper.saveExpireDate("");
        AppHelper.saveHasSubscribed(false);
        flow.manager.closeZone(zone);
        callback.onLoginFinished(true);
        ToastUtils.showShort("登录成功");
        activity.finish();
    }

    @Override
    public void onFailure() {
        flow.manager.closeZone(zone);
        callback.onLoginFinished(true);
        ToastUtils.showShort("登录成功");
        activity.finish();
    }
}
