/*
 * Checks helpers and list rows outside any screen: the Alipay order-string functions, the order
 * and refund-step view holders, the coupon adapter's background, and Glide image options. Rows are
 * inflated against a FrameLayout that is created lazily and never attached, so their layout params
 * resolve without being shown. Adapters are bound by calling onCreateViewHolder and
 * onBindViewHolder directly, as a RecyclerView would.
 */
package cn.pelrarix

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.pelrarix.alipay.buildOrderParam
import cn.pelrarix.alipay.genOrderInfoMap
import cn.pelrarix.alipay.getOutTradeNo
import cn.pelrarix.alipay.mapToString
import cn.pelrarix.data.entity.AppOrder
import cn.pelrarix.data.entity.Refund
import cn.pelrarix.data.entity.Ticket
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.CouponAdapter
import unnamed.ImageLoadOptions
import unnamed.OrderAdapter
import unnamed.OrderViewHolder
import unnamed.StepViewHolder
import java.util.Date

/** The rules the screens rest on, each through its own class. */
class RulesTest : ScreenTest() {
    private val parent by lazy { FrameLayout(app) }

    private fun row(layout: Int) = LayoutInflater.from(app).inflate(layout, parent, false)

    @Test
    fun alipayOrderStrings() {
        val map = linkedMapOf("b" to "x y&", "a" to "1")
        // mapToString sorts by key and leaves values raw, so b-then-a gives "a=1&b=x y&".
        // buildOrderParam keeps insertion order and URL-encodes values, turning the space into +
        // and & into %26.
        assertEquals("a=1&b=x y&", mapToString(map))
        assertEquals("b=x+y%26&a=1", buildOrderParam(map))
        assertTrue(getOutTradeNo().matches(Regex("\\d{17}0\\d{3}")))
        val info = genOrderInfoMap("标准洗车", "24.00", "T1")
        assertEquals("alipay.trade.app.pay", info["method"])
        // biz_content is a JSON string and is parsed with Gson to compare its fields; the subject
        // must carry the project name behind the merchant prefix.
        val biz = JsonParser().parse(info["biz_content"]).asJsonObject
        assertEquals(listOf("示例商户-标准洗车", "24.00", "T1"), listOf("subject", "total_amount", "out_trade_no").map { biz.get(it).asString })
    }

    @Test
    fun orderLabels() {
        val holder = OrderViewHolder(row(R.layout.item_order))
        // Binds an order with the given status and a Refund with the given status, and returns
        // tvLabel's text, or "gone" when the label is hidden. So status 2 with refund 2 gives the
        // in-refund label, and status 3 with refund 1 gives "gone".
        fun label(status: Int, refund: Int = 0): String {
            holder.bindData(AppOrder(status = status, createTime = Date(), refundID = refund, refund = Refund(status = refund)))
            val view = holder.itemView.findViewById<View>(R.id.tvLabel)
            return if (view.visibility == View.VISIBLE) holder.itemView.text(R.id.tvLabel) else "gone"
        }
        assertEquals(listOf("已完成", "gone", "退款中", "已退款", "已受理", "gone"),
            listOf(label(4), label(3), label(2, 2), label(4, 3), label(2, 5), label(3, 1)))
    }

    @Test
    fun orderWithoutItsRefundOpensNothing() {
        val adapter = OrderAdapter()
        // refundID is set but the order carries no Refund object; clicking the row must start
        // nothing.
        adapter.updateData(listOf(AppOrder(status = 2, createTime = Date(), refundID = 7)))
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        assertEquals(null, started())
    }

    @Test
    fun refundStepIcons() {
        // With arguments (0, "微信", 2) the point must use step_point_done; with 3 as the first
        // argument the connecting view must be GONE.
        val done = StepViewHolder(row(R.layout.item_step)).apply { bindData(0, "微信", 2) }
        assertEquals(R.drawable.step_point_done, done.itemView.findViewById<View>(R.id.ivPoint).imageRes())
        val last = StepViewHolder(row(R.layout.item_step)).apply { bindData(3, "微信", 2) }
        assertEquals(View.GONE, last.itemView.findViewById<View>(R.id.view).visibility)
    }

    @Test
    fun reductionCouponNeedsItsMinimum() {
        fun background(money: Double): Int {
            val adapter = CouponAdapter(true, money)
            adapter.updateData(listOf(Ticket(1, 1, "30.00", "5.00", createTime = Date(), validTime = Date())))
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, 0)
            return holder.itemView.findViewById<View>(R.id.couponBg).imageRes()
        }
        // The adapter gets true and 30.0 for a ticket of "30.00" and "5.00", and the row must then
        // use the reduction background.
        assertEquals(R.drawable.bg_coupon_reduction, background(30.0))
    }

    @Test
    fun imageOptionsCarryTheirTransformation() {
        // Glide keys transformations by resource class, so the Bitmap entry must be a FitCenter.
        assertTrue(ImageLoadOptions.fitCenterOptions().transformations[Bitmap::class.java] is FitCenter)
    }
}
