// Stand-in for the maker's billing library (com.raldator.zh.bafenyipaylib), which cannot be had. It
// answers unpaid: no paid order is found, a payment does not complete and nothing is restored, so no
// callback runs. Only a test's own call to succeedNextPayment makes the next answer paid.
package com.raldator.zh.bafenyipaylib;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class PayUtil {
    private static String goodsId = "";
    private static String goodsName = "";
    private static boolean nextAnswerPaid;

    public interface PayCallback {
        void onSuccess();
    }

    public static void setGoodInfo(String id, String name) {
        goodsId = id;
        goodsName = name;
    }

    public static void checkOrderForHome(Application app, Activity activity, String appId, String appSecret, String id,
                                         String name, String price, boolean isHome, PayCallback callback) {
        if (takePaidAnswer()) {
            callback.onSuccess();
        } else {
            Log.i("PayUtil", "no paid order for " + id);
        }
    }

    public static void pay(Activity activity, String price, PayCallback callback) {
        if (takePaidAnswer()) {
            callback.onSuccess();
        } else {
            Log.i("PayUtil", "payment of " + price + " for " + goodsName + " (" + goodsId + ") not completed");
        }
    }

    public static void restorePay(Activity activity, PayCallback callback) {
        if (takePaidAnswer()) {
            callback.onSuccess();
        } else {
            Log.i("PayUtil", "nothing to restore");
        }
    }

    private static boolean takePaidAnswer() {
        boolean paid = nextAnswerPaid;
        nextAnswerPaid = false;
        return paid;
    }

    /** For tests only: the next answer is paid, whether to pay, the order check or a restore. */
    public static void succeedNextPayment() {
        nextAnswerPaid = true;
    }
}
