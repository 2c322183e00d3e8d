/*
 * Receives WeChat's answer to a SendAuth request. For a successful answer, the code goes to
 * exchange on an io thread, and the JSON reply decides the Action.WechatLogin broadcast sent on
 * the main thread. Every other answer, and any failure of the request or the parsing, broadcasts
 * success false. The activity finishes right after onResp without waiting, so the exchange keeps
 * running and broadcasts later.
 */
package cn.pelrarix.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import cn.pelrarix.wx.WechatApi
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.Action

/**
 * WeChat's answer to a login: the auth code is exchanged at WeChat's OAuth server for the openid
 * and unionid, which go to LoginActivity in the Action.WechatLogin broadcast.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent calls onReq or onResp; when it doesn't accept the intent, the screen closes
        // at once.
        if (!WechatApi.api(this).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Taken from the application context, so the broadcast still goes out after this activity
        // has finished.
        val broadcast = LocalBroadcastManager.getInstance(applicationContext)
        // Any other response, including one that isn't a SendAuth answer, broadcasts a failed
        // login.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Observable.fromCallable { exchange(resp.code) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The reply counts only when it has an openid; unionid is optional and is sent
                    // as null when absent.
                    val ok = it.has("openid")
                    broadcast.sendBroadcast(Intent(Action.WechatLogin).putExtra("success", ok)
                        .putExtra("openId", if (ok) it.get("openid").asString else null)
                        .putExtra("unionId", if (it.has("unionid")) it.get("unionid").asString else null))
                }, {
                    broadcast.sendBroadcast(Intent(Action.WechatLogin).putExtra("success", false))
                })
        } else {
            broadcast.sendBroadcast(Intent(Action.WechatLogin).putExtra("success", false))
        }
        finish()
    }

    private fun exchange(code: String): JsonObject {
        val url = WechatApi.OAUTH_URL + "sns/oauth2/access_token?appid=" + WechatApi.APP_ID +
                "&secret=" + WechatApi.APP_SECRET + "&code=" + code + "&grant_type=authorization_code"
        // execute blocks, which is why the caller subscribes on Schedulers.io(); use closes the
        // response after the body is read. A body that isn't a JSON object throws, and the error
        // reaches the failure broadcast.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            return JsonParser().parse(it.body()!!.string()).asJsonObject
        }
    }
}
