/*
 * The SyncCallback that ProVipActivity passes on when it writes the new VIP deadline to the user's
 * cloud record.
 */
package app;

import com.blankj.utilcode.util.ToastUtils;
import com.raldator.login.UserInfo;
import com.selvatra.zwxg.i7k.ProVipActivity;

import account.SyncCallback;

/**
 * After a purchase the new deadline is written to the cloud record: on success the VIP page
 * returns RESULT_OK, on failure the user is told.
 */
public class UserInfoUpdateCallback implements SyncCallback {
    public final ProVipActivity activity;

    public UserInfoUpdateCallback(ProVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        activity.finishWithResult();
    }

    @Override
    public void onFailure() {
        // On failure the VIP page stays open, so the user can try again.
        ToastUtils.showShort("会员信息同步失败，请稍后重试");
    }
}
