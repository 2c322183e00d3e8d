package cn.pelrarix.data.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * status: 2 paid, 4 done (wash started). type: the pay way, 1 Alipay, 2 WeChat Pay. refundID 0
 * means no refund.
 */
@Parcelize
data class AppOrder(
    var orderID: Int = 0,
    var userID: Int = 0,
    var terminalID: Int = 0,
    var ter: Terminal? = null,
    var sabisArray: List<Sabis>? = null,
    var ticket: Ticket? = null,
    var amount: String? = null,
    var status: Int = 0,
    var type: Int = 0,
    var refundID: Int = 0,
    var refund: Refund? = null,
    var createTime: Date? = null,
    var operation: Operation? = null
) : Parcelable

/** The start of a wash for an order. */
@Parcelize
data class Operation(
    var userID: Int = 0,
    var orderID: Int = 0,
    var terminalID: Int = 0,
    var createTime: Date? = null
) : Parcelable

/** status: 1 applied, 2 accepted, 3 refunded. */
@Parcelize
data class Refund(var orderID: Int = 0, var amount: String? = null, var status: Int = 0) : Parcelable
