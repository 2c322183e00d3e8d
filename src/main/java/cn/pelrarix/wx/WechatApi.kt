package cn.pelrarix.wx

import android.content.Context
import cn.pelrarix.alipay.mapToString
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import unnamed.md5
import java.util.UUID

/**
 * WeChat login, share and pay through WeChat's OpenSDK. Each returns whether WeChat took the
 * request; its answers come back through cn.pelrarix.wxapi.
 */
object WechatApi {
    /**
     * APP_ID serves the SDK registration, the pay request and the OAuth exchange. APP_SECRET goes
     * into the OAuth URL.
     */
    const val APP_ID = "YOUR_WECHAT_APP_ID"
    const val APP_SECRET = "YOUR_WECHAT_APP_SECRET"
    private const val PARTNER_ID = "YOUR_WECHAT_PARTNER_ID"
    private const val PAY_KEY = "YOUR_WECHAT_PAY_KEY"

    /** WeChat's OAuth server; the "pelrarix.wechat" setting points it elsewhere. */
    val OAUTH_URL: String = System.getProperty("pelrarix.wechat", "https://api.weixin.qq.com/")

    /**
     * Every call makes a new IWXAPI and registers APP_ID again before it is used.
     */
    fun api(context: Context): IWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, false).apply { registerApp(APP_ID) }

    fun login(context: Context): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        return api(context).sendReq(req)
    }

    /** Sends the invite page of userID to a chat, or to the friends feed when timeline is true. */
    fun share(context: Context, userID: Int, timeline: Boolean): Boolean {
        val message = WXMediaMessage(WXWebpageObject("https://www.carwash.example/invite?userID=$userID"))
        message.title = "邀请你一起来洗车"
        message.description = "注册即送洗车优惠券"
        val req = SendMessageToWX.Req()
        // The transaction tag carries the user, e.g. "invite42" for userID 42.
        req.transaction = "invite$userID"
        req.message = message
        req.scene = if (timeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        return api(context).sendReq(req)
    }

    /** Asks WeChat to pay the order tradeNo. */
    fun pay(context: Context, tradeNo: String): Boolean {
        val req = PayReq()
        req.appId = APP_ID
        req.partnerId = PARTNER_ID
        req.prepayId = tradeNo
        req.packageValue = "Sign=WXPay"
        // 32 hex characters: the UUID with its four dashes removed.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "")
        // Seconds since the epoch, as text.
        req.timeStamp = (System.currentTimeMillis() / 1000).toString()
        // The keys are the names WeChat signs, not PayReq's field names.
        val params = mapOf("appid" to req.appId, "noncestr" to req.nonceStr, "package" to req.packageValue,
            "partnerid" to req.partnerId, "prepayid" to req.prepayId, "timestamp" to req.timeStamp)
        // md5 gives lowercase hex, so the sign is uppercased.
        req.sign = md5(mapToString(params) + "&key=" + PAY_KEY).toUpperCase()
        return api(context).sendReq(req)
    }
}
