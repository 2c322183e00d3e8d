package cn.pelrarix.function.login

/**
 * The login screen's modes: Sms is the password form (its link offers SMS login), Password the
 * SMS-code form, Register the sign-up form; WeChat is a login through WeChat.
 */
sealed class Type {
    /**
     * Each name tells the link the form offers, not the form itself.
     */
    object Sms : Type()
    object Password : Type()
    object Register : Type()
    object WeChat : Type()
}
