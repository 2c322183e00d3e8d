/*
 * Follows an order from sale point to payment, wash start, coupon and refund, checking both the
 * screens and ApiServer's order and coupon records. terminal() fetches a Terminal through TpData's
 * API and blocks for the first answer, so the tests work with the server's data. Alipay's outcome
 * is set by PayTask.setPaid, which ScreenTest sets to false before each test. A WeChat answer is
 * given by calling WXPayEntryActivity.onResp directly. next() takes the next started intent and
 * requires its target class, and tests launch that intent to walk on to the following screen.
 */
package cn.pelrarix

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.AppOrder
import cn.pelrarix.data.entity.Exchange
import cn.pelrarix.data.entity.Terminal
import cn.pelrarix.function.CouponActivity
import cn.pelrarix.function.OrderRecordActivity
import cn.pelrarix.function.order.OrderMessageActivity
import cn.pelrarix.function.order.OrderPayActivity
import cn.pelrarix.function.order.PayMessageActivity
import cn.pelrarix.function.refund.RefundActivity
import cn.pelrarix.function.refund.RefundDetailActivity
import cn.pelrarix.wxapi.WXPayEntryActivity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

class OrderTest : ScreenTest() {
    /**
     * data!! throws NullPointerException if the server's answer has no data for the given id.
     */
    private fun terminal(id: Int) = TpData.INSTANCE.api().findTerminal(Terminal(terID = id)).blockingFirst().data!!

    /**
     * Every pay test pays for terminal 1 as the server returns it.
     */
    private fun payScreen() = launch<OrderPayActivity>(Intent(app, OrderPayActivity::class.java).putExtra("terminal", terminal(1)))


    private fun next(screen: Class<*>) = started()!!.also { assertEquals(screen.name, it.component!!.className) }

    @Test
    fun salePointLeadsToPay() {
        signIn()
        // sabisArray is cleared, so the two entries the pay intent must carry can only come from
        // the screen's own loading.
        val screen = launch<OrderMessageActivity>(Intent(app, OrderMessageActivity::class.java)
            .putExtra("terminal", terminal(1).copy(sabisArray = null)))
        until { screen.text(R.id.tvProjectName) == "标准洗车" }
        assertEquals("30.00", screen.text(R.id.tvMoney))
        // With resolution checking on, the map intent has no activity to take it, and the screen
        // must answer with the not-installed toast instead of crashing.
        shadowOf(app).checkActivities(true)
        screen.click(R.id.layoutLocation)
        screen.dialog("mapDialog").findViewById<View>(R.id.gaodeMap).performClick()
        awaitToast("高德地图未安装")
        screen.click(R.id.btnStartWash)
        assertEquals(2, next(OrderPayActivity::class.java).getParcelableExtra<Terminal>("terminal")!!.sabisArray!!.size)
    }

    @Test
    fun paidOrderStartsAWashOnce() {
        val user = signIn()
        // With setPaid(true) the pay click leads to a recorded order; unpaidRecordsNothing covers
        // the default false.
        PayTask.setPaid(true)
        val pay = payScreen()
        pay.click(R.id.btnPay)
        until { pay.isFinishing }
        val shown = next(PayMessageActivity::class.java)
        val order = ApiServer.orders.single()
        // All four fields sit in one list, so a failure shows them together; type is expected to
        // be 1 here and 2 in the WeChat test.
        assertEquals(listOf(user.userID, 2, 1, "30.00"), listOf(order.userID, order.status, order.type, order.amount))
        // The intent taken by next is launched here and again below, so the same payment message
        // is opened twice.
        val message = launch(PayMessageActivity::class.java, shown)
        assertEquals("标准洗车", message.text(R.id.tvProjectName))
        message.click(R.id.btnStartWash)
        message.dialog("msgDialog").findViewById<View>(R.id.btnConfirm).performClick()
        awaitToast("洗车开始")
        assertTrue(message.isFinishing)
        // Starting the wash must move the server's order to status 4.
        assertEquals(4, ApiServer.orders.single().status)
        val again = launch(PayMessageActivity::class.java, shown)
        again.click(R.id.btnStartWash)
        // Confirming again for the same order must be refused with the repeated-operation toast.
        again.dialog("msgDialog").findViewById<View>(R.id.btnConfirm).performClick()
        awaitToast("重复操作，设备已启动")
    }

    @Test
    fun wechatPayRecordsTheOrder() {
        signIn()
        val pay = payScreen()
        pay.click(R.id.rbWechatPay)
        pay.click(R.id.btnPay)
        // Robolectric has no WeChat app, so the click toasts. A successful PayResp is then given
        // straight to WXPayEntryActivity, and the open pay screen must still finish.
        assertTrue(toasted("请先安装微信"))
        Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().onResp(PayResp().apply { errCode = 0 })
        until { pay.isFinishing }
        next(PayMessageActivity::class.java)
        assertEquals(2, ApiServer.orders.single().type)
    }

    @Test
    fun unpaidRecordsNothing() {
        signIn()
        // PayTask is left unpaid from setup, so the click must end in the unfinished toast with no
        // order recorded.
        payScreen().click(R.id.btnPay)
        awaitToast("支付未完成")
        assertTrue(ApiServer.orders.isEmpty())
    }

    @Test
    fun couponLowersTheAmount() {
        val user = signIn()
        // Exchanging the code gives the user a coupon before the pay screen opens. The amount must
        // go from 30.00 to 24.00 once the coupon is picked, and paying must use the coupon up.
        TpData.INSTANCE.api().exchangeCoupon(Exchange("WASH2024", user.userID)).blockingFirst()
        val pay = payScreen()
        assertEquals("￥30.00", pay.text(R.id.tvAmount))
        pay.click(R.id.layoutCoupon)
        val ask = next(CouponActivity::class.java)
        val coupons = launch(CouponActivity::class.java, ask)
        coupons.rows(R.id.rvCoupon, 1).getChildAt(0).performClick()
        // The two activities were built separately, so CouponActivity's result code and intent are
        // handed to the pay screen by hand through receiveResult with the request intent.
        shadowOf(pay).receiveResult(ask, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        assertEquals("￥24.00", pay.text(R.id.tvAmount))
        PayTask.setPaid(true)
        pay.click(R.id.btnPay)
        until { pay.isFinishing }
        assertEquals("24.00", ApiServer.orders.single().amount)
        assertTrue(ApiServer.couponsOf(user.userID).isEmpty())
    }

    @Test
    fun pullRefreshesTheRecords() {
        val user = signIn()
        val records = launch<OrderRecordActivity>()
        // The list is first seen empty; the order is then created straight through the API, so
        // only a refresh can bring it onto the screen.
        until { records.findViewById<View>(R.id.layoutNoRecord).visibility == View.VISIBLE }
        TpData.INSTANCE.api().createOrder(AppOrder(userID = user.userID, terminalID = 1, amount = "30.00", type = 1)).blockingFirst()
        val layout = records.findViewById<View>(R.id.refreshLayout)
        val car = layout.findViewById<View>(R.id.car)
        // The pull distance is 60 times the display density in pixels, so at density 2.0 it is 120
        // px. The car must move further right between 80% and 100% of that pull.
        val height = 60 * app.resources.displayMetrics.density
        fun touch(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        touch(MotionEvent.ACTION_MOVE, 10 + height * 0.8f)
        val x = car.x
        touch(MotionEvent.ACTION_MOVE, 10 + height)
        assertTrue(car.x > x)
        touch(MotionEvent.ACTION_UP, 10 + height)
        // After the release, rows waits until the list shows the newly created order as its single
        // row.
        records.rows(R.id.rvOrder, 1)
    }

    @Test
    fun refundShowsInRecordsAndSteps() {
        val user = signIn()
        TpData.INSTANCE.api().createOrder(AppOrder(userID = user.userID, terminalID = 1, amount = "30.00", type = 2)).blockingFirst()
        var row = launch<OrderRecordActivity>().rows(R.id.rvOrder, 1).getChildAt(0)
        // The row must show the amount with its prefix and the paid label.
        assertEquals(listOf("消费：30.00", "已付款"), listOf(row.text(R.id.tvMoney), row.text(R.id.tvLabel)))
        row.performClick()
        // The row opens PayMessageActivity, and its refund button must lead to RefundActivity.
        launch(PayMessageActivity::class.java, next(PayMessageActivity::class.java)).click(R.id.btnRefund)
        val refund = launch(RefundActivity::class.java, next(RefundActivity::class.java))
        assertEquals("￥30.00", refund.text(R.id.tvMoney))
        refund.click(R.id.btnConfirm)
        awaitToast("退款申请已提交")
        row = launch<OrderRecordActivity>().rows(R.id.rvOrder, 1).getChildAt(0)
        // A freshly opened record list must, once loaded, label the refunded order as in refund.
        until { row.text(R.id.tvLabel) == "退款中" }
        row.performClick()
        // The refund detail must show four steps; the first point is current, the second is still
        // to do, and the third has the WeChat title.
        val steps = launch(RefundDetailActivity::class.java, next(RefundDetailActivity::class.java)).rows(R.id.rvStep, 4)
        assertEquals("微信到账处理", steps.getChildAt(2).text(R.id.title))
        assertEquals(listOf(R.drawable.step_point_current, R.drawable.step_point_todo),
            listOf(steps.getChildAt(0), steps.getChildAt(1)).map { it.findViewById<View>(R.id.ivPoint).imageRes() })
    }
}
