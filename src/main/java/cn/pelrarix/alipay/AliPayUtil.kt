/*
 * Builds the parameter strings for an app payment order. genOrderInfoMap puts the order fields and
 * request settings into a map, and getOutTradeNo makes a trade number to pass into it. The map is
 * then joined either sorted with raw values by mapToString, or in map order with URL-encoded
 * values by buildOrderParam. Both joiners use buildKeyValue for each pair and need a non-empty
 * map.
 */
package cn.pelrarix.alipay

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random

import com.google.gson.Gson

/**
 * The order details go into biz_content as one JSON string, while the 30m timeout stays inside it
 * and the local timestamp sits beside it as a top-level key.
 */
fun genOrderInfoMap(title: String, amount: String, tradeNo: String): Map<String, String> {
    val content = BizContent()
    content.subject = "示例商户-" + title
    content.body = "示例商户-" + title
    content.out_trade_no = tradeNo
    content.total_amount = amount//订单总价
    content.timeout_express = "30m"
    val curTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        .format(System.currentTimeMillis())
    return mapOf(
        "app_id" to "YOUR_ALIPAY_APP_ID",
        "biz_content" to Gson().toJson(content),
        "method" to "alipay.trade.app.pay",
        "charset" to "utf-8",
        "sign_type" to "RSA2",
        "timestamp" to curTime,
        "version" to "1.0"
    )
}

/**
 *获取订单号
 */
fun getOutTradeNo(): String {
    // A 17-digit millisecond timestamp plus a zero-padded random number from 0 to 999 gives 21
    // characters, so r1 = 42 becomes the suffix 0042.
    val format = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
    val date = Date()
    val key = format.format(date)
    val r = Random()
    val r1 = r.nextInt(1000)
    val decimalFormat = DecimalFormat("0000")
    val r2 = decimalFormat.format(r1)
    return key + r2
}

fun mapToString(map: Map<String, String>): String {
    val keys = ArrayList(map.keys)
    //排序
    Collections.sort(keys)
    val stringBuilder = StringBuilder()
    // Every key but the last gets a trailing &, so {b=2, a=1} becomes a=1&b=2, and an empty map
    // makes keys[-1] throw IndexOutOfBoundsException.
    for (i in 0 until keys.size - 1) {
        val key = keys[i]
        val value = map[key]!!
        stringBuilder.append(buildKeyValue(key, value, false))
        stringBuilder.append("&")
    }
    val tailKey = keys[keys.size - 1]
    val tailValue = map[tailKey]!!
    stringBuilder.append(buildKeyValue(tailKey, tailValue, false))
    return stringBuilder.toString()
}

fun buildOrderParam(map: Map<String, String>): String {
    // Keys keep the map's own iteration order, which is insertion order for a map from mapOf; only
    // values are encoded, so a b is written as a+b.
    val keys = ArrayList(map.keys)
    val stringBuilder = StringBuilder()
    for (i in 0 until keys.size - 1) {
        val key = keys[i]
        val value = map[key]!!
        stringBuilder.append(buildKeyValue(key, value, true))
        stringBuilder.append("&")
    }
    val tailKey = keys[keys.size - 1]
    val tailValue = map[tailKey]!!
    stringBuilder.append(buildKeyValue(tailKey, tailValue, true))
    return stringBuilder.toString()
}

/**
 * 拼接键值对
 */
private fun buildKeyValue(key: String, value: String, isEncode: Boolean): String {
    val stringBuilder = StringBuilder()
    stringBuilder.append(key)
    stringBuilder.append("=")
    if (isEncode) {
        try {
            stringBuilder.append(URLEncoder.encode(value, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            stringBuilder.append(value)
        }
    } else {
        stringBuilder.append(value)
    }
    return stringBuilder.toString()
}
