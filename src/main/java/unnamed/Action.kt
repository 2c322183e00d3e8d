/*
 * Defines three static string constants naming login, logout and pay actions, also reachable from
 * Java.
 */
package unnamed

class Action {
    companion object {
        @JvmStatic
        val WechatLogin = "cn.pelrarix.action.login"
        @JvmStatic
        val Logout = "cn.pelrarix.action.logout"
        @JvmStatic
        val WechatPay = "cn.pelrarix.action.wechatpay"
    }
}
