package cn.pelrarix.utils

import android.os.CountDownTimer
import android.widget.TextView

/** Counts down on the send-code button for a minute; the button is off until the count ends. */
class VerifyCodeTimer(private val view: TextView) : CountDownTimer(60_000, 1_000) {
    override fun onTick(millisUntilFinished: Long) {
        view.isEnabled = false
        // Whole seconds, rounded down: 59_400 ms left reads as 59.
        view.text = "${millisUntilFinished / 1000}秒后重发"
    }

    override fun onFinish() {
        view.isEnabled = true
        view.text = "获取验证码"
    }
}
