/*
 * Receives the current user's cloud record, or null when none exists, or an error.
 */
package account;

import com.raldator.login.UserInfo;

public interface UserInfoCallback {

    /**
     * 得到当前用户信息
     * @param info 当前数据库用户信息
     */
    void onResult(UserInfo info);

    /**
     * 出现异常
     */
    void onError();
}
