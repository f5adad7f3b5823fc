/*
 * Reports the outcome of a cloud write: either the written record, or a failure with no detail.
 */
package account;

import com.raldator.login.UserInfo;

public interface SyncCallback {
    void onSuccess(UserInfo userInfo);
    void onFailure();
}
