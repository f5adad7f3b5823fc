// Stand-in for the maker's base library (com.raldator.zh.bafenyilib): BFYMethod's callbacks.
package com.raldator.zh.bafenyilib;

import com.raldator.zh.bafenyilib.util.Enum;

public interface BFYMethodListener {
    interface ITenseCityCallback {
        void onShowResult(boolean showResult, boolean leave, String subChannel, String cityId);
    }

    interface GetUpdateResult {
        void onResult(Enum.ShowUpdateType showUpdateType);
    }
}
