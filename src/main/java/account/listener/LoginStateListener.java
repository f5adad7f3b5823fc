/*
 * The two outcomes that a login started by LoginManager reports.
 */
package account.listener;

/**
 * Told how a login that LoginManager started ended: cancelled when a login screen is closed, or
 * finished once the cloud record is loaded or created.
 */
public interface LoginStateListener {
    void onLoginCancelled();

    void onLoginFinished(boolean didJump);
}
