package cn.pelrarix.data

/**
 * The server's answer: code 200 is success, any other code maps to a message through Code.
 */
data class RespBean<T>(var code: Int = 0, var data: T? = null)
