package cn.pelrarix.data.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * A coupon. type: 1 reduction (saleAmount off at minAmount or more), 2 discount (price times
 * saleRate), 3 trial (pay finalAmount). Money is text, e.g. "30.00".
 */
@Parcelize
data class Ticket(
    var ticketID: Int = 0,
    var type: Int = 0,
    var minAmount: String? = null,
    var saleAmount: String? = null,
    var saleRate: String? = null,
    var finalAmount: String? = null,
    var cover: String? = null,
    var createTime: Date? = null,
    var validTime: Date? = null
) : Parcelable
