/*
 * Robolectric tests of CouponActivity, ExchangeTicketActivity, MyTicketActivity and
 * FeedbackActivity, run against the stub ApiServer through the app's own TpData layer. Each test
 * signs in and gives coupons by exchange code where needed. It then launches a screen with
 * ScreenTest's helpers and checks the views, toasts and activity results, plus what ApiServer
 * recorded. Asynchronous loads are awaited with until or awaitToast.
 */
package cn.pelrarix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.Exchange
import cn.pelrarix.data.entity.Ticket
import cn.pelrarix.function.CouponActivity
import cn.pelrarix.function.ExchangeTicketActivity
import cn.pelrarix.function.FeedbackActivity
import cn.pelrarix.function.MyTicketActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CouponTest : ScreenTest() {
    /** Coupons from exchange codes, through the app's own data layer. */
    private fun give(userId: Int, vararg codes: String) =
        codes.forEach { assertEquals(200, TpData.INSTANCE.api().exchangeCoupon(Exchange(it, userId)).blockingFirst().code) }

    /**
     * Opens the list the way OrderPayActivity does: select mode, a price of 30.0 and the current
     * coupon id, -1 for none.
     */
    private fun select(coupon: Int = -1) = launch<CouponActivity>(Intent(app, CouponActivity::class.java)
        .putExtra("isSelectMode", true).putExtra("money", 30.0).putExtra("coupon", coupon))

    @Test
    fun listShowsEachCouponType() {
        give(signIn().userID, "WASH2024", "FREE10", "MINUS20")
        val list = launch<CouponActivity>()
        assertEquals("优惠券", list.text(R.id.tvTitle))
        // The rows are checked in the order the list shows them, not the order the codes were
        // given.
        val rows = list.rows(R.id.rvCoupon, 3)
        val shown = (0..2).map { rows.getChildAt(it) }.map { listOf(it.text(R.id.tvCouponType), it.text(R.id.tvDesc), it.text(R.id.tvLabel)) }
        assertEquals(listOf("折扣券", "8折"), shown[0].take(2))
        assertEquals(listOf("体验券", "￥10"), shown[1].take(2))
        // Only the reduction row's third view is checked: its minimum-spend label.
        assertEquals(listOf("满减券", "￥20", "满100元可用"), shown[2])
        // the server's dates arrive as text, parsed by TpData's DateDeserializer
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The expected validity runs from today to 30 days later, compared by day only, so the
        // time of the run doesn't matter.
        val valid = day.format(Date()) + " ~ " + day.format(Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000))
        assertEquals("使用期限：$valid", rows.getChildAt(0).text(R.id.tvTime))
    }

    @Test
    fun emptyListAndFailedLoad() {
        signIn()
        val none = launch<CouponActivity>()
        // Polls because the list loads asynchronously; an empty result shows layoutNoCoupon.
        until { none.findViewById<View>(R.id.layoutNoCoupon).visibility == View.VISIBLE }
        // Signing out makes the next load fail with the 用户不存在 toast.
        app.setCurrentUser(null)
        launch<CouponActivity>()
        awaitToast("用户不存在")
    }

    @Test
    fun selectModeAnswersThePick() {
        give(signIn().userID, "WASH2024", "MINUS20")
        var screen = select()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.dontUseCoupon).visibility)
        // With a price of 30.0, the second row's minimum isn't met, so it gets the disabled
        // background, and tapping it cancels instead of picking.
        val belowMinimum = screen.rows(R.id.rvCoupon, 2).getChildAt(1)
        assertEquals(R.drawable.bg_coupon_disable, belowMinimum.findViewById<View>(R.id.couponBg).imageRes())
        belowMinimum.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        screen = select()
        screen.rows(R.id.rvCoupon, 2).getChildAt(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getParcelableExtra<Ticket>("ticket_coupon")!!
        assertEquals(2, picked.type)
        // Reopening with the picked id marks that row with ivSelect, and Back then returns the
        // same coupon instead of clearing it.
        screen = select(picked.ticketID)
        assertEquals(View.VISIBLE, screen.rows(R.id.rvCoupon, 2).getChildAt(0).findViewById<View>(R.id.ivSelect).visibility)
        screen.onBackPressed()
        assertEquals(picked, shadowOf(screen).resultIntent.getParcelableExtra<Ticket>("ticket_coupon"))
        screen = select(picked.ticketID)
        // dontUseCoupon cancels, which OrderPayActivity reads as no coupon.
        screen.click(R.id.dontUseCoupon)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun exchangeCodes() {
        val user = signIn()
        val screen = launch<ExchangeTicketActivity>()
        // The empty-code check is read at once with toasted, while the server's answers below are
        // awaited with awaitToast.
        screen.click(R.id.btnConfirm)
        assertTrue(toasted("请输入正确的兑换码"))
        screen.type(R.id.etTicket, "WASH2024")
        screen.click(R.id.btnConfirm)
        awaitToast("兑换成功")
        assertEquals("0.80", ApiServer.couponsOf(user.userID).single().saleRate)
        // Sending the same code a second time is refused by the server.
        screen.click(R.id.btnConfirm)
        awaitToast("重复操作/提交")
    }

    @Test
    fun myTicketsCountCoupons() {
        give(signIn().userID, "WASH2024", "FREE10")
        val rows = launch<MyTicketActivity>().rows(R.id.rvTicket, 2)
        // Waits until the coupon card shows both given coupons before checking names and
        // backgrounds.
        until { rows.getChildAt(1).text(R.id.tvDesc) == "2张" }
        assertEquals(listOf("洗车卡", "剩余0次"), listOf(rows.getChildAt(0).text(R.id.tvName), rows.getChildAt(0).text(R.id.tvDesc)))
        assertEquals("优惠券", rows.getChildAt(1).text(R.id.tvName))
        assertEquals(R.mipmap.ic_card_wash, rows.getChildAt(0).findViewById<View>(R.id.cardBg).imageRes())
        assertEquals(R.mipmap.ic_card_coupon, rows.getChildAt(1).findViewById<View>(R.id.cardBg).imageRes())
    }

    @Test
    fun feedbackIsSent() {
        val user = signIn()
        val screen = launch<FeedbackActivity>()
        // Blank input is rejected, and the test expects the field to be cleared.
        screen.type(R.id.etFeedback, "   ")
        screen.click(R.id.tvSend)
        assertTrue(toasted("请输入您所反馈的信息"))
        assertEquals("", screen.findViewById<EditText>(R.id.etFeedback).text.toString())
        screen.type(R.id.etFeedback, "水枪压力不足")
        screen.click(R.id.tvSend)
        awaitToast("反馈成功")
        assertTrue(screen.isFinishing)
        // The stub recorded exactly one feedback, carrying this user's id and text.
        assertEquals(user.userID to "水枪压力不足", ApiServer.feedbacks.single().let { it.userId to it.content })
    }
}
