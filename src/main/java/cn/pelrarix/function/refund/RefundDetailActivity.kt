/*
 * Shows a refund's progress as four step rows. The amount comes from "money" and the account name
 * from "payway", and every StepViewHolder gets its position, that name and the refund "status".
 * Only PAY_WECHAT names WeChat; any other value, including 0 when the extra is missing, names
 * Alipay. The anonymous adapter has a fixed count of four, so the rows don't depend on any list.
 */
package cn.pelrarix.function.refund

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.pelrarix.R
import cn.pelrarix.function.order.OrderPayActivity
import unnamed.StepViewHolder

/** The four steps of a refund ("money", "payway", "status"), the account named after the pay way. */
class RefundDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_detail)
        // For example, payway 2 gives 微信 and payway 1 gives 支付宝.
        val account = if (intent.getIntExtra("payway", 0) == OrderPayActivity.PAY_WECHAT) "微信" else "支付宝"
        val status = intent.getIntExtra("status", 0)
        findViewById<TextView>(R.id.tvMoney).text = "￥" + intent.getStringExtra("money")
        findViewById<ImageView>(R.id.icBack).setOnClickListener { onBackPressed() }
        findViewById<RecyclerView>(R.id.rvStep).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvStep).adapter = object : RecyclerView.Adapter<StepViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                StepViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_step, parent, false))

            override fun onBindViewHolder(holder: StepViewHolder, position: Int) = holder.bindData(position, account, status)

            override fun getItemCount() = 4
        }
    }
}
