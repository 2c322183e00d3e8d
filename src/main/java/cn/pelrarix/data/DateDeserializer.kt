package cn.pelrarix.data

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date

import unnamed.alm
import unnamed.aln
import unnamed.alo

class DateDeserializer(
    private val format: SimpleDateFormat
) : aln {
    override fun a(json: alo?, type: Type?, context: alm?): Any? {
        return deserializeDate(json, type, context)
    }

    /**
     * A null json throws here. Text that does not match the format makes parse throw rather than
     * return null.
     */
    fun deserializeDate(json: alo?, type: Type?, context: alm?): Date? {
        val jsonPrimitive = json!!.v()
        val jsonString = jsonPrimitive.d()
        return format.parse(jsonString)
    }
}
