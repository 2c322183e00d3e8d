package cn.pelrarix.data.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A sale point (wash terminal); geoCode is "lat,lon". */
@Parcelize
data class Terminal(
    var terID: Int = 0,
    var name: String? = null,
    var address: String? = null,
    var geoCode: String? = null,
    var cover: String? = null,
    var online: Boolean = false,
    var sabisArray: List<Sabis>? = null
) : Parcelable

/** A service a terminal sells. */
@Parcelize
data class Sabis(var title: String? = null, var intros: String? = null, var price: String? = null) : Parcelable
