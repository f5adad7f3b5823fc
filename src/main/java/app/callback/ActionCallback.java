/*
 * Callback for an action that can start, stop or be cancelled.
 */
package app.callback;

/**
 * 回调
 */
public interface ActionCallback {
    void onStarted();

    void onStopped();

    void onCancelled();
}
