/*
 * Gson adapter that turns each JSON string into a Date with the SimpleDateFormat it is given.
 */
package cn.pelrarix.data

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

class DateDeserializer(
    private val format: SimpleDateFormat
) : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): Date? {
        return deserializeDate(json, type, context)
    }

    fun deserializeDate(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): Date? {
        val jsonPrimitive = json!!.asJsonPrimitive
        val jsonString = jsonPrimitive.asString
        // SimpleDateFormat is not thread-safe, so the shared instance is locked while parsing; a
        // null element fails at json!!, and a mismatched string throws ParseException.
        return synchronized(format) { format.parse(jsonString) }
    }
}
