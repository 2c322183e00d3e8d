/*
 * Shows one order passed in the intent as "order": the terminal, the order number, the first
 * project, the coupon label, the amount and the times. It also offers feedback, refund and
 * start-wash actions. The order's status decides whether the start button or the finish-time row
 * is visible. Starting a wash goes through a confirm dialog, and startWash then sends an
 * operationStart request, closing the screen when the server answers 200.
 */
package cn.pelrarix.function.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.pelrarix.App
import cn.pelrarix.R
import cn.pelrarix.data.Code
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.AppOrder
import cn.pelrarix.data.entity.Operation
import cn.pelrarix.function.FeedbackActivity
import cn.pelrarix.function.refund.RefundActivity

import java.text.SimpleDateFormat
import java.util.Locale

import unnamed.MsgDialog
import unnamed.rxCompose
import unnamed.toast

class PayMessageActivity : AppCompatActivity() {
    private var appOrder: AppOrder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_message)
        appOrder = intent.getParcelableExtra("order")

        findViewById<ImageView>(R.id.icBack).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnFeedback).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        // This listener is replaced a few lines below, so a click opens only the dialog that has
        // the confirm callback.
        findViewById<Button>(R.id.btnStartWash).setOnClickListener {
            MsgDialog.instance(false).show(supportFragmentManager, "msgDialog")
        }
        findViewById<Button>(R.id.btnRefund).setOnClickListener { refund() }
        findViewById<Button>(R.id.btnStartWash).setOnClickListener {
            MsgDialog.instance(false)
                    .setConfirmListener { startWash() }
                    .show(supportFragmentManager, "msgDialog")
        }
        // Falls back to an empty string when the order, its terminal or the terminal name is null.
        findViewById<TextView>(R.id.tvName).text = if (appOrder != null && appOrder?.ter != null && appOrder?.ter?.name != null) {
            appOrder?.ter?.name
        } else {
            ""
        }
        // Formatting a null orderID with "%s" shows the text "null".
        findViewById<TextView>(R.id.tvOrderNo).text = String.format("%s", appOrder?.orderID)
        // The size check, with ?: 0 for a null list, is what makes the !! on the next line hold.
        if ((appOrder?.sabisArray?.size ?: 0) > 0) {
            findViewById<TextView>(R.id.tvProjectName).text = appOrder?.sabisArray!!.get(0).title
        }
        findViewById<TextView>(R.id.tvLocation).text = appOrder?.ter?.address
        // Default label, kept when there is no ticket or its ticketID is 0.
        findViewById<TextView>(R.id.tvCouponUse).text = "未使用"
        if (appOrder?.ticket != null && appOrder!!.ticket!!.ticketID != 0) {
            // Ticket types 1, 2 and 3 each get their own coupon label, and any other type falls
            // back to the default label.
            findViewById<TextView>(R.id.tvCouponUse).text = when (appOrder?.ticket!!.type) {
                1 -> {
                    "满减券"
                }
                2 -> {
                    "折扣券"
                }
                3 -> {
                    "体验券"
                }
                else -> {
                    "未使用"
                }
            }
        }
        // A null amount, or a null order, displays as "￥0.00".
        findViewById<TextView>(R.id.tvMoney).text = "￥" + (appOrder?.amount ?: "0.00")

        // The pattern is fixed, but the date is formatted in the device's default locale. Each
        // time view is filled only when its timestamp is non-null.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        if (appOrder?.createTime != null) {
            findViewById<TextView>(R.id.tvOrderTime).text = dateFormat.format(appOrder?.createTime)
        }
        if (appOrder?.operation?.createTime != null) {
            findViewById<TextView>(R.id.tvOrderFinishTime).text = dateFormat.format(appOrder!!.operation!!.createTime)
        }
        // Status 4 hides the start button and shows the finish-time row with its divider. Any
        // other status, or a missing order, does the reverse.
        if (appOrder != null && appOrder?.status == 4) {
            findViewById<Button>(R.id.btnStartWash).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutFinishTime).visibility = View.VISIBLE
            findViewById<View>(R.id.divLayoutFinishTime).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btnStartWash).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutFinishTime).visibility = View.GONE
            findViewById<View>(R.id.divLayoutFinishTime).visibility = View.GONE
        }
    }

    /**
     * Throws if the activity was opened without an order. RefundActivity receives the orderID
     * under "refundId".
     */
    private fun refund() {
        Intent(this, RefundActivity::class.java).apply {
            putExtra("refundId", appOrder!!.orderID)
            putExtra("amount", appOrder!!.amount)
            startActivity(this)
        }
    }

    /**
     * Needs a logged-in user on App, or the !! throws. The request sends the user's ID with the
     * order's orderID and terminalID. A 200 shows a toast and closes the screen; any other code
     * shows the message from Code.getExceptionMsg. A failed request shows a generic retry toast.
     */
    private fun startWash() {
        val userID = (application as App).user!!.userID
        TpData.INSTANCE.api()
                .operationStart(Operation(userID = userID, orderID = appOrder!!.orderID, terminalID = appOrder!!.terminalID))
                .compose(rxCompose(this))
                .subscribe({
                    if (it.code == 200) {
                        toast("洗车开始")
                        finish()
                    } else {
                        Toast.makeText(this@PayMessageActivity, Code.getExceptionMsg(it.code), Toast.LENGTH_SHORT).show()
                    }
                }, {
                    Toast.makeText(this@PayMessageActivity, "请求出错，请重试", Toast.LENGTH_SHORT).show()
                })
    }
}
