// Stand-in for the ad library (com.bfy.adlibrary), an ad service that is not rebuilt here.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void OnClose();

    void error(boolean isForward, String message, int errorCode);

    void onRewardSuccessShow();
}
