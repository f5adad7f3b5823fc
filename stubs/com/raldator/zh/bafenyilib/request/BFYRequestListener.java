// Stand-in for the maker's base library (com.raldator.zh.bafenyilib): request callbacks.
package com.raldator.zh.bafenyilib.request;

public interface BFYRequestListener {
    interface TimeStampResult {
        void onResult(boolean isSuccess, String timeStamp);
    }

    interface GetParamsResult {
        void onResult(boolean isSuccess);
    }
}
