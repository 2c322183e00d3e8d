/*
 * Prices the first service of the terminal passed as "terminal", lets the user pick a coupon
 * through CouponActivity and a pay way through the radio group, then pays. Alipay answers through
 * an Observable over the SDK's result map. WeChat Pay answers through an Action.WechatPay local
 * broadcast caught by wechatPayReceive. Both paths end in paid, which on success posts an AppOrder
 * to createOrder and opens PayMessageActivity with the order the server returns. mTicket and price
 * are the shared state that amount() reads each time, so the shown and the charged amounts come
 * from one calculation.
 */
package cn.pelrarix.function.order

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import cn.pelrarix.App
import cn.pelrarix.R
import cn.pelrarix.alipay.buildOrderParam
import cn.pelrarix.alipay.genOrderInfoMap
import cn.pelrarix.alipay.getOutTradeNo
import cn.pelrarix.data.Code
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.AppOrder
import cn.pelrarix.data.entity.Terminal
import cn.pelrarix.data.entity.Ticket
import cn.pelrarix.function.CouponActivity
import cn.pelrarix.wx.WechatApi
import com.alipay.sdk.app.PayTask
import io.reactivex.Observable
import unnamed.Action
import unnamed.PayWay
import unnamed.rxCompose
import java.util.Locale

/**
 * Pays the terminal's first service, less the chosen coupon, by Alipay or WeChat Pay; once paid
 * the order is recorded and shown in PayMessageActivity.
 */
class OrderPayActivity : AppCompatActivity() {
    /**
     * Set from the required "terminal" extra in onCreate, before any other method reads it.
     */
    private lateinit var mTerminal: Terminal
    /**
     * null means no coupon; only the result of CouponActivity changes it.
     */
    private var mTicket: Ticket? = null
    /**
     * Starts as Alipay and changes only through the radio group's listener.
     */
    private var payWay: PayWay = PayWay.AliPay
    /**
     * The undiscounted price of the first service; 0.0 when the terminal lists no service or no
     * price.
     */
    private var price = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_pay)
        mTerminal = intent.getParcelableExtra("terminal")
        val sabis = mTerminal.sabisArray?.firstOrNull()
        price = sabis?.price?.toDouble() ?: 0.0
        findViewById<TextView>(R.id.tvProjectName).text = sabis?.title
        findViewById<TextView>(R.id.tvMoney).text = "￥" + money(price)
        showAmount()

        findViewById<ImageView>(R.id.icBack).setOnClickListener { onBackPressed() }
        findViewById<LinearLayout>(R.id.layoutCoupon).setOnClickListener {
            // Passes the undiscounted price so the list can judge each coupon's minimum, and the
            // current coupon's id, -1 for none, so it can mark that row.
            startActivityForResult(Intent(this, CouponActivity::class.java)
                .putExtra("isSelectMode", true)
                .putExtra("money", price)
                .putExtra("coupon", mTicket?.ticketID ?: -1), REQUEST_COUPON)
        }
        findViewById<RadioGroup>(R.id.rgPayWay).setOnCheckedChangeListener { _, id ->
            payWay = if (id == R.id.rbWechatPay) PayWay.WechatPay else PayWay.AliPay
        }
        findViewById<Button>(R.id.btnPay).setOnClickListener { pay() }
        // Registered here and unregistered in onDestroy, so WeChat's answer reaches this screen
        // only while it exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(wechatPayReceive, IntentFilter(Action.WechatPay))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatPayReceive)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_COUPON) {
            // Cancel answers "no coupon".
            mTicket = if (resultCode == Activity.RESULT_OK) data?.getParcelableExtra("ticket_coupon") else null
            // Refreshes both the label and the amount, since the coupon may have changed or been
            // cleared.
            showAmount()
        }
    }

    /** The price after the coupon: reduction takes saleAmount off, discount multiplies by saleRate, trial costs finalAmount. */
    private fun amount(): String {
        val ticket = mTicket
        // With price 30.0: a reduction with saleAmount "20.00" gives 10.0, a discount with
        // saleRate "0.80" gives 24.0, and a trial with finalAmount "10.00" gives 10.0 whatever the
        // price.
        val pay = when (ticket?.type) {
            // Each branch reads only the field that belongs to its coupon type.
            1 -> price - ticket.saleAmount!!.toDouble()
            2 -> price * ticket.saleRate!!.toDouble()
            3 -> ticket.finalAmount!!.toDouble()
            else -> price
        }
        // Clamped at zero, so taking 20 off a price of 15.0 shows "0.00" instead of a negative
        // amount.
        return money(Math.max(pay, 0.0))
    }

    /**
     * Locale.US keeps a dot as the decimal separator on every device, so 24.0 always becomes
     * "24.00".
     */
    private fun money(value: Double) = String.format(Locale.US, "%.2f", value)

    private fun showAmount() {
        findViewById<TextView>(R.id.tvCoupon).text = when (mTicket?.type) {
            1 -> "满减券"
            2 -> "折扣券"
            3 -> "体验券"
            else -> "不使用优惠券"
        }
        findViewById<TextView>(R.id.tvAmount).text = "￥" + amount()
    }

    private fun pay() {
        // Made once per tap and used by both pay ways; WeChat Pay receives it as the prepay id.
        val tradeNo = getOutTradeNo()
        val title = mTerminal.sabisArray?.firstOrNull()?.title ?: ""
        // Computed again in paid from the same mTicket and price, so the order records the amount
        // that was charged.
        val amount = amount()
        when (payWay) {
            is PayWay.AliPay -> {
                val orderInfo = buildOrderParam(genOrderInfoMap(title, amount, tradeNo))
                // Alipay's SDK blocks while it pays, so it runs off the main thread.
                Observable.fromCallable { PayTask(this).payV2(orderInfo, true) }
                    .compose(rxCompose(this))
                    .subscribe({ paid(it["resultStatus"] == "9000", PAY_ALI) }, { paid(false, PAY_ALI) })
            }
            is PayWay.WechatPay -> {
                // A true return only means WeChat took the request; the outcome arrives later
                // through wechatPayReceive.
                if (!WechatApi.pay(this, tradeNo)) {
                    Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun paid(success: Boolean, type: Int) {
        if (!success) {
            Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show()
            return
        }
        // b() gives 0 when nobody is signed in. type records the pay way as PAY_ALI or PAY_WECHAT,
        // and RefundDetailActivity later reads it back.
        val order = AppOrder(userID = (application as App).b(), terminalID = mTerminal.terID, ticket = mTicket, amount = amount(), type = type)
        TpData.INSTANCE.api().createOrder(order).compose(rxCompose(this)).subscribe({
            // Only a 200 carrying an order opens the result screen; this screen then finishes, so
            // Back doesn't return to the paid order.
            if (it.code == 200 && it.data != null) {
                startActivity(Intent(this, PayMessageActivity::class.java).putExtra("order", it.data))
                finish()
            } else {
                Toast.makeText(this, Code.getExceptionMsg(it.code), Toast.LENGTH_SHORT).show()
            }
        }, {
            Toast.makeText(this, "订单提交失败，请联系客服", Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * A missing intent or a missing "success" extra counts as a failed payment.
     */
    private val wechatPayReceive = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            paid(intent != null && intent.getBooleanExtra("success", false), PAY_WECHAT)
        }
    }

    companion object {
        /**
         * Tags the coupon pick so onActivityResult can tell it from other results.
         */
        private const val REQUEST_COUPON = 1
        /** AppOrder.type: the pay way. */
        const val PAY_ALI = 1
        /**
         * RefundDetailActivity compares its "payway" extra with this value to name the account.
         */
        const val PAY_WECHAT = 2
    }
}
