package cn.pelrarix.data.entity

/** loginType: 0 SMS code, 1 password (pwd is its md5), 2 WeChat (wxId is the openid). */
data class User(
    var userID: Int = 0,
    var loginType: Int = 0,
    var phone: String? = null,
    var pwd: String? = null,
    var wxId: String? = null,
    var wxUnionId: String? = null
)

/**
 * Both fields have defaults, so a field the server leaves out stays 0 or null.
 */
data class Version(var versionID: Int = 0, var versionStr: String? = null)

/** The answer to login and register: the user, whether it was just made, the app's newest version. */
data class UserVersion(var user: User? = null, var isNewUser: Boolean = false, var version: Version? = null)
