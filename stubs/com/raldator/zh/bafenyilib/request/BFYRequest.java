// Stand-in for the maker's config server (com.raldator.zh.bafenyilib.request): the server cannot be
// had, so the time stamp is this machine's clock and the parameters come from the file that ships
// with BFYConfig.
package com.raldator.zh.bafenyilib.request;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class BFYRequest {

    /** Answers this machine's clock, in seconds. */
    public static void getTimeStamp(BFYRequestListener.TimeStampResult listener) {
        listener.onResult(true, String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** Loads the shipped parameters. */
    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult listener) {
        listener.onResult(BFYConfig.loadParams(timeStamp));
    }
}
