/*
 * Redeems a typed exchange code for a coupon. The confirm button sends the code and the value from
 * App.b() to exchangeCoupon, and the outcome is reported by toast. Both clickable views share one
 * onClick dispatcher keyed on view id.
 */
package cn.pelrarix.function

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import cn.pelrarix.App
import cn.pelrarix.data.Code
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.Exchange
import kotlinx.android.synthetic.main.activity_exchange.*
import unnamed.R
import unnamed.rxCompose
import unnamed.toast

class ExchangeTicketActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange)
        icBack.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.icBack -> onBackPressed()
            R.id.btnConfirm -> exchange()
        }
    }

    @SuppressLint("CheckResult")
    private fun exchange() {
        val exchangeCode = etTicket.text.toString()
        // Only an empty string is rejected here; whitespace-only input is still sent to the
        // server.
        if (exchangeCode.isEmpty()) {
            Toast.makeText(this, "请输入正确的兑换码", Toast.LENGTH_SHORT).show()
            return
        }
        val userID = (this.application as App).b()
        val exchange = Exchange(
            exchangeCode = exchangeCode,
            userId = userID
        )
        TpData.INSTANCE.api().exchangeCoupon(exchange)
            .compose(rxCompose(this))
            .subscribe({
                // Success only shows a toast and leaves the screen open; any other code is mapped
                // to a message through Code.getExceptionMsg.
                if (it.code == 200) {
                    toast("兑换成功")
                } else {
                    Toast.makeText(this, Code.getExceptionMsg(it.code), Toast.LENGTH_SHORT).show()
                }
            }, {
                // Errors from the request stream end up here and are shown as a generic hint to
                // check the code.
                Toast.makeText(this, "兑换失败，请确认兑换码是否正确", Toast.LENGTH_SHORT).show()
            })
    }
}
