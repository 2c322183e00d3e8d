package unnamed

/** What SMSHandler reports: whether a code was sent, whether a submitted code was right. */
interface SMSCallback {
    /**
     * Only a success flag is passed; no code or error detail reaches the callback.
     */
    fun onGetVerificationCode(success: Boolean)

    fun onSubmitVerificationCode(success: Boolean)
}
