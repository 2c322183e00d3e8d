/*
 * Passes the SMS SDK's verification events to SMSCallback as booleans, true only when result
 * equals RESULT_COMPLETE; other events and the data argument are ignored.
 */
package unnamed

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK

/** 验证码结果回调 */
class SMSHandler(call: SMSCallback) : EventHandler() {
    private val callback = call

    override fun afterEvent(event: Int, result: Int, data: Any) {
        when (event) {
            SMSSDK.EVENT_GET_VERIFICATION_CODE -> {
                callback.onGetVerificationCode(result == SMSSDK.RESULT_COMPLETE)
            }
            SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE -> {
                callback.onSubmitVerificationCode(result == SMSSDK.RESULT_COMPLETE)
            }
        }
    }
}
