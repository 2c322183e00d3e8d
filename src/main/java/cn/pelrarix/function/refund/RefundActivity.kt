/*
 * Shows the amount from the "amount" extra and, on confirm, posts a Refund of that amount for the
 * order id read from "refundId". A 200 toasts and closes the screen. Any other code shows Code's
 * message, and a failed request shows a retry prompt; both leave the screen open for another tap.
 */
package cn.pelrarix.function.refund

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.pelrarix.R
import cn.pelrarix.data.Code
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.Refund
import unnamed.rxCompose
import unnamed.toast

/** Applies for the refund of order "refundId" of "amount". */
class RefundActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund)
        // A missing extra gives order id 0.
        val orderID = intent.getIntExtra("refundId", 0)
        // The same text is shown and sent, so the request asks for exactly the amount on screen.
        val amount = intent.getStringExtra("amount")
        findViewById<TextView>(R.id.tvMoney).text = "￥$amount"
        findViewById<ImageView>(R.id.icBack).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            TpData.INSTANCE.api().applyRefund(Refund(orderID = orderID, amount = amount))
                .compose(rxCompose(this))
                .subscribe({
                    if (it.code == 200) {
                        toast("退款申请已提交")
                        finish()
                    } else {
                        Toast.makeText(this, Code.getExceptionMsg(it.code), Toast.LENGTH_SHORT).show()
                    }
                }, {
                    Toast.makeText(this, "请求出错，请重试", Toast.LENGTH_SHORT).show()
                })
        }
    }
}
