/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask). It charges nothing and
 * shows nothing: payV2 answers as if the user cancelled (resultStatus "6001"). Only a test may
 * call PayTask.setPaid(true), to get a paid answer (resultStatus "9000"); nothing in the app
 * sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes every later payV2 answer paid (true) or cancelled (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Meant to be called off the main thread; answers only the resultStatus. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo is ignored, and Alipay's answer also holds result and memo.
        return Collections.singletonMap("resultStatus", paid ? "9000" : "6001");
    }
}
