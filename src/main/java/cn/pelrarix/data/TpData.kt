package cn.pelrarix.data

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import unnamed.alj
import unnamed.chx
import unnamed.cia
import unnamed.ckw
import unnamed.cmz
import unnamed.cnb
import unnamed.cnk
import unnamed.coa
import unnamed.coc

class TpData private constructor() {
    private val retrofit: cnk

    /**
     * English locale is required because "MMM" and "aa" parse English month names and AM/PM. "KK"
     * takes hours 0-11, so the AM/PM marker decides the hour.
     */
    init {
        //设置 Json 解析器
        val format = SimpleDateFormat("MMM dd,yyyy KK:mm:ss aa", Locale.ENGLISH)
        //Log等级
        val httpLoggingInterceptor = ckw()
        // BODY level logs full request and response bodies.
        httpLoggingInterceptor.a(ckw.a.BODY)
        //设置 Http 请求
        val okHttpClient = cia.a()
            .a(httpLoggingInterceptor as chx)
            .a(30.toLong(), TimeUnit.SECONDS)
            .b(30.toLong(), TimeUnit.SECONDS)
            .c()
        // Every Date field in responses is parsed through DateDeserializer with the format above.
        val gsonBuilder = alj()
            .a(Date::class.java as Type, DateDeserializer(format))
        val retrofit = cnk.a()
            .a(BASE_URL)
            .a(coa.a() as cmz.a)
            .a(coc.a(gsonBuilder.j()) as cnb.a)
            .a(okHttpClient)
            .a()
        this.retrofit = retrofit
    }

    fun api(): ApiService = retrofit.a(ApiService::class.java)

    fun <T> api(service: Class<T>): T = retrofit.a(service)

    companion object {

        private const val BASE_URL = "https://api.carwash.example/"

        // Created eagerly once. All callers share this single client and retrofit instance.
        val INSTANCE = TpData()


    }
}
