/*
 * Declares the two payment methods as singleton subtypes of a sealed type.
 */
package unnamed

sealed class PayWay {
    object WechatPay : PayWay()
    object AliPay : PayWay()
}
