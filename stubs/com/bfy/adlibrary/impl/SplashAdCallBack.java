// Stand-in for the ad library (com.bfy.adlibrary), an ad service that is not rebuilt here.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnShow(boolean isSuccess);

    void OnClick();

    void OnError(boolean isSuccess, String msg, int code);

    void skipNextPager();
}
