/*
 * Shared helpers: custom toasts, RxJava threading with an offline warning, a network check, MD5
 * hex hashing and a phone-number check. The toast overloads all end in the layout-based toast, and
 * rxCompose uses isNetworkConnected before work starts.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

/**
 * Each call inflates a new toast layout with no parent and writes msg into its text view.
 */
fun toast(context: Context, msg: String) {
    val toast = Toast(context).apply {
        view = LayoutInflater.from(context).inflate(R.layout.view_toast, null).apply {
            findViewById<TextView>(R.id.tv_msg).text = msg
        }
        duration = Toast.LENGTH_SHORT
        setGravity(Gravity.NO_GRAVITY, 0, 0)
    }
    toast.show()
}

/**
 * This extension and the top-level toast(Context, String) would compile to the same static JVM
 * signature, so this one needs its own JVM name.
 */
@JvmName("contextToast")
fun Context.toast(msg: String) = toast(this, msg)

fun toast(context: Context, resId: Int) {
    toast(context, context.resources.getString(resId))
}

fun <T> rxCompose(context: Context, noNetAction: (() -> Unit)? = null): ObservableTransformer<T, T> = ObservableTransformer { observable ->
    observable
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // doOnSubscribe sits below subscribeOn, so this check runs on the thread that
                // subscribes, not on io; offline it runs noNetAction and shows the message, and
                // the upstream is still subscribed.
                if (!isNetworkConnected(context)) {
                    noNetAction?.invoke()
                    val toast = Toast.makeText(context, R.string.not_network, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
}

fun isNetworkConnected(context: Context): Boolean {
    val con = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val net = con.activeNetworkInfo
    return net?.run { isAvailable } ?: false
}


fun md5(str: String): String {
    try {
        var md = MessageDigest.getInstance("MD5")
        val results = md.digest(str.toByteArray())
        val sb = StringBuffer()
        for (i in results.indices) {
            // Masking maps a signed byte to 0..255: byte -1 gives "ff", and byte 10 gives "a",
            // padded to "0a" so each byte adds two characters.
            var hex = Integer.toHexString(0xFF and results[i].toInt())
            if (hex.length < 2)
                hex = "0$hex"
            sb.append(hex)
        }
        return sb.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return ""
}

fun checkPhoneNumber(phone: String): Boolean {
    // matches() needs the whole input to fit: eleven digits, a 1, then 3, 4, 5, 7, 8 or 9, then
    // nine digits.
    val p = Pattern.compile("^1([357849])\\d{9}")
    val m = p.matcher(phone)
    return m.matches()
}
