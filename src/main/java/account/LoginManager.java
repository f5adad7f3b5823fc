/*
 * A single LoginManager wraps AGConnect phone sign-in and passes the signed-in user on to
 * CloudDBManager, which loads or creates that user's cloud record. init must run before anything
 * else: it fills agConnectAuth. isLoggedIn and getUid treat a missing agConnectAuth as signed out,
 * while sendVerifyCode, the code login, logout and deleteAccount use it directly. The screen login
 * stores loginListener and closeListener, which are shared across calls. A later code login given
 * a null listener reports to that stored listener. logout and deleteAccount clear both the session
 * and the cached record.
 */
package account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.raldator.login.BfyAccountSecurityActivity;
import com.raldator.login.BfyLoginGetVerifyCodeActivity;
import com.raldator.login.UserInfo;

import account.listener.LoginStateListener;

/**
 * The account manager: phone sign-in through AGConnect, then the user's cloud record through
 * CloudDBManager. agConnectInstance stays null until init runs.
 */
public class LoginManager {
    /**
     * Public and static so it can be reset to null; the next getInstance then builds a manager
     * whose auth fields stay null until init runs again.
     */
    public static LoginManager instance;
    public AGConnectInstance agConnectInstance;
    public AGConnectAuth agConnectAuth;
    /** The listener of the login in progress; the login screens report to it. */
    public LoginStateListener loginListener;
    /** Run when a login screen is closed without signing in. */
    public CloseListener closeListener;

    public interface CloseListener {
        void onClose();
    }

    public interface VerifyCodeCallback {
        void onSent();
    }

    /**
     * Synchronized so that two threads calling this for the first time still end up with one
     * manager.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Sets up sign-in, then loads a signed-in user's cloud record. */
    public void init(Application app) {
        // initialize runs first so that the two getInstance lookups below find an SDK that is
        // already set up.
        AGConnectInstance.initialize(app);
        agConnectInstance = AGConnectInstance.getInstance();
        agConnectAuth = AGConnectAuth.getInstance();
        // The cloud database is set up last, once the auth instance it relies on for the current
        // user is in place.
        CloudDBManager.getInstance().init(app);
    }

    public boolean isLoggedIn() {
        // Returns false both before init and when nobody is signed in.
        return agConnectAuth != null && agConnectAuth.getCurrentUser() != null;
    }

    public String getUid() {
        AGConnectUser user = agConnectAuth == null ? null : agConnectAuth.getCurrentUser();
        // Returns an empty string rather than null when signed out or before init, so callers can
        // compare or store the uid without a null check.
        return user == null ? "" : user.getUid();
    }

    /** Opens the phone login screen; the listener hears how it ends. */
    public void login(Activity activity, LoginStateListener listener) {
        loginListener = listener;
        // Binds this listener's onLoginCancelled. Both fields are replaced on every call, so only
        // the most recent login hears a close or a finish.
        closeListener = listener::onLoginCancelled;
        activity.startActivity(new Intent(activity, BfyLoginGetVerifyCodeActivity.class));
    }

    public void sendVerifyCode(Activity activity, String phone, VerifyCodeCallback callback) {
        // callback runs only when the code was sent. A failure shows the SDK's message as a toast
        // and never calls back, so the caller's screen stays where it was.
        agConnectAuth.requestVerifyCode(phone)
                .addOnSuccessListener(result -> callback.onSent())
                .addOnFailureListener(e -> ToastUtils.showShort(e.getMessage()));
    }

    /** Signs in with the code, then loads or creates the cloud record; null uses the login's listener. */
    public void login(Activity activity, String phone, String code, LoginStateListener listener) {
        // A null listener falls back to the one stored by the screen login. If that one is also
        // null, CloudDBManager receives null.
        LoginStateListener callback = listener != null ? listener : loginListener;
        agConnectAuth.signInWithVerifyCode(phone, code)
                .addOnSuccessListener(user -> {
                    // The phone is saved only after a successful sign-in, so a wrong code leaves
                    // the previous number in place.
                    SPUtils.getInstance().put("userPhoneNum", phone);
                    CloudDBManager.getInstance().login(activity, callback);
                })
                .addOnFailureListener(e -> ToastUtils.showShort(e.getMessage()));
    }

    public void logout() {
        agConnectAuth.signOut();
        // Dropping the cached record means the next user does not see the previous user's data
        // before their own record loads.
        CloudDBManager.getInstance().userInfo = null;
    }

    /** Deletes the cloud record and the user, signs out and closes the screen. */
    public void deleteAccount(Activity activity) {
        // The cloud record is deleted first. Only if that succeeds are the AGConnect user deleted,
        // the session ended and the screen closed; on failure the account and the screen stay as
        // they were.
        CloudDBManager.getInstance().deleteCurrentUser(new SyncCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                agConnectAuth.deleteUser();
                logout();
                activity.finish();
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort("注销失败，请稍后重试");
            }
        });
    }

    public void openAccountSecurity(Activity activity) {
        activity.startActivity(new Intent(activity, BfyAccountSecurityActivity.class));
    }
}
