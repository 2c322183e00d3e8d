/*
 * Holds one process-wide Retrofit client for the API server. The constructor wires an OkHttp
 * client with body logging and 30-second timeouts, a Gson that reads Date fields through
 * DateDeserializer, and RxJava2 call adapters. Callers reach it through INSTANCE and call api() to
 * get a service proxy.
 */
package cn.pelrarix.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TpData private constructor() {
    private val retrofit: Retrofit

    init {
        //设置 Json 解析器
        val format = SimpleDateFormat("MMM dd,yyyy KK:mm:ss aa", Locale.ENGLISH)
        //Log等级
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        //设置 Http 请求
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .build()
        val gsonBuilder = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer(format))
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
            .client(okHttpClient)
            .build()
        this.retrofit = retrofit
    }

    /**
     * Each call asks Retrofit for a new proxy, while the client and converters behind it stay
     * shared.
     */
    fun api(): ApiService = retrofit.create(ApiService::class.java)

    fun <T> api(service: Class<T>): T = retrofit.create(service)

    companion object {

        // The "pelrarix.api" setting points the app at another server; the given URL is the default.
        private val BASE_URL = System.getProperty("pelrarix.api", "https://api.carwash.example/")

        // BASE_URL is declared first so it is set before this constructor reads it; if the two
        // were swapped, the init block would see null.
        val INSTANCE = TpData()


    }
}
