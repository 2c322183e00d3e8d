/*
 * Stand-in for Mob's SMS SDK (cn.smssdk): no SMS is sent. getVerificationCode makes a random
 * 4-digit code per country+phone and logs it (tag "SMSSDK") as the SMS it stands for;
 * submitVerificationCode checks a code against it. Every registered EventHandler is answered
 * on a new thread, off the main thread, as the real SDK does.
 */
package cn.smssdk;

import android.util.Log;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final CopyOnWriteArrayList<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    /** Latest unused code per "country phone"; a new request replaces the older code. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.addIfAbsent(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        String key = key(country, phone);
        CODES.put(key, code);
        Log.i(TAG, "SMS to " + key + ": 验证码 " + code);
        // This always answers success. The real SDK can answer RESULT_ERROR here, for example when
        // it cannot send the SMS.
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, String.valueOf(phone));
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        // remove(key, value) compares and uses the code up in one step.
        if (CODES.remove(key(country, phone), code)) {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, String.valueOf(phone));
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new IllegalArgumentException("wrong verification code for " + phone));
        }
    }

    private static String key(String country, String phone) {
        return "+" + country + " " + phone;
    }

    private static void answer(final int event, final int result, final Object data) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : HANDLERS) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, "SMSSDK-event");
        thread.start();
    }
}
