/*
 * Turns WeChat Pay's answer into a single Action.WechatPay local broadcast. Its "success" is true
 * only for a PayResp with ERR_OK, so a cancel or an error reports false. OrderPayActivity's
 * receiver passes the result to paid. The activity closes once it has answered, or at once when
 * handleIntent doesn't accept the intent.
 */
package cn.pelrarix.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import cn.pelrarix.wx.WechatApi
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import unnamed.Action

/** WeChat's answer to a payment, handed to OrderPayActivity in the Action.WechatPay broadcast. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!WechatApi.api(this).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent(Action.WechatPay)
            .putExtra("success", resp is PayResp && resp.errCode == BaseResp.ErrCode.ERR_OK))
        finish()
    }
}
