/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask). It charges nothing and
 * shows nothing: payV2 answers as if the user cancelled (resultStatus "6001"). Only a test may
 * call PayTask.setPaid(true), to get a paid answer (resultStatus "9000") built from the order;
 * nothing in the app sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: makes every later payV2 answer paid (true) or cancelled (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Meant to be called off the main thread; orderInfo is "k=v&k=v" with URL-encoded values. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new LinkedHashMap<>();
        if (!paid) {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
            answer.put("result", "");
            return answer;
        }
        JSONObject biz = bizContent(orderInfo);
        String result;
        try {
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("out_trade_no", biz.optString("out_trade_no"));
            response.put("total_amount", biz.optString("total_amount"));
            result = new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer.put("resultStatus", "9000");
        answer.put("memo", "");
        answer.put("result", result);
        return answer;
    }

    /** The decoded biz_content object of orderInfo, or an empty object if there is none. */
    private static JSONObject bizContent(String orderInfo) {
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("biz_content")) {
                    try {
                        return new JSONObject(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
                        return new JSONObject();
                    }
                }
            }
        }
        return new JSONObject();
    }
}
