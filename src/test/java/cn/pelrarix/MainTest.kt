/*
 * Exercises MainActivity and the screens it leads to. It covers the dialogs its launch extras
 * open, the sale-point list loaded from ApiServer, the entry buttons, the help pages, invite
 * sharing, and the refresh header of the order records. Most tests sign in first through signIn,
 * so the screens have a current user. Every check of an opened screen takes the next started
 * intent and removes it, so clicks and reads have to alternate one for one.
 */
package cn.pelrarix

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import cn.pelrarix.data.entity.Terminal
import cn.pelrarix.function.CouponActivity
import cn.pelrarix.function.ExchangeTicketActivity
import cn.pelrarix.function.FeedbackActivity
import cn.pelrarix.function.InviteFriendActivity
import cn.pelrarix.function.MyTicketActivity
import cn.pelrarix.function.OrderRecordActivity
import cn.pelrarix.function.QuestionActivity
import cn.pelrarix.function.order.OrderMessageActivity
import cn.pelrarix.main.MainActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.ApiServer

class MainTest : ScreenTest() {
    private fun main(vararg extras: Pair<String, Any>): MainActivity {
        val intent = Intent(app, MainActivity::class.java)
        // Boolean values go in as booleans and everything else is cast to String, so passing an
        // Int, for example, throws ClassCastException.
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        return launch(intent)
    }


    /**
     * Compares only the target class name; extras are not checked through this helper.
     */
    private fun startedScreen() = started()!!.component!!.className

    @Test
    fun newUserGiftLeadsToCoupons() {
        signIn()
        // dialog() waits until the fragment tagged giftDialog has a view, and clicking its image
        // must open CouponActivity.
        val gift = main("isNewUser" to true).dialog("giftDialog")
        gift.findViewById<View>(R.id.image).performClick()
        assertEquals(CouponActivity::class.java.name, startedScreen())
    }

    @Test
    fun updateDialogOpensTheMarket() {
        signIn()
        val update = main("NeedUpdate" to true, "VersionUpdate" to "修复已知问题").dialog("updateDialog")
        assertEquals("修复已知问题", update.findViewById<android.widget.TextView>(R.id.tvDesc).text.toString())
        update.findViewById<View>(R.id.btnUpdate).performClick()
        // The update button must start an intent whose data is the market details URI for the
        // app's package.
        assertEquals("market://details?id=cn.pelrarix", started()!!.data.toString())
        // With checkActivities(true), Robolectric makes starting an intent that no activity
        // resolves throw, as on a device without a market app.
        shadowOf(app).checkActivities(true) // no market app to take it: a message, not a crash
        // A fresh MainActivity is clicked once checking is on, because the first dialog was
        // clicked while it was off.
        main("NeedUpdate" to true, "VersionUpdate" to "").dialog("updateDialog").findViewById<View>(R.id.btnUpdate).performClick()
        assertTrue(toasted("应用市场未安装"))
    }

    @Test
    fun salePointsAndEntries() {
        signIn()
        val screen = main()
        val points = screen.findViewById<RecyclerView>(R.id.rvSalePoint)
        // The list fills from a server answer off the main thread, so the test waits for three
        // rows; the first must hide isOnLine and the third must show it.
        until { points.childCount == 3 }
        assertEquals(View.GONE, points.getChildAt(0).findViewById<View>(R.id.isOnLine).visibility)
        assertEquals(View.VISIBLE, points.getChildAt(2).findViewById<View>(R.id.isOnLine).visibility)
        points.getChildAt(1).performClick()
        val open = started()!!
        assertEquals(OrderMessageActivity::class.java.name, open.component!!.className)
        // The second row must pass its Terminal as a parcelable extra, and that Terminal must have
        // terID 2.
        assertEquals(2, open.getParcelableExtra<Terminal>("terminal")!!.terID)
        // Each entry view is clicked in turn and must start its own activity; a click that started
        // nothing, or two activities, would misalign the later checks.
        mapOf(R.id.tvMyTicket to MyTicketActivity::class.java, R.id.tvOrderRecord to OrderRecordActivity::class.java,
            R.id.tvExchange to ExchangeTicketActivity::class.java, R.id.tvInvite to InviteFriendActivity::class.java,
            R.id.tvQuestion to QuestionActivity::class.java).forEach { (id, screenClass) ->
            screen.click(id)
            assertEquals(screenClass.name, startedScreen())
        }
    }

    @Test
    fun helpRowsLoadTheirPages() {
        val help = launch<QuestionActivity>()
        help.click(R.id.tvRefundProcess)
        val page = launch<WebActivity>(started()!!)
        assertEquals("退款流程", page.text(R.id.tvTitle))
        val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        val asset = app.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
        assertTrue(asset.contains("<h3>退款流程</h3>"))
        help.click(R.id.tvSuggest)
        assertEquals(FeedbackActivity::class.java.name, startedScreen())
    }

    @Test
    fun shareSendsTheInvitePage() {
        val user = signIn()
        val invite = launch<InviteFriendActivity>()
        // tvWechatFriends must share to the timeline scene and tvWechat to the session scene; each
        // click's extras are read back into a SendMessageToWX.Req.
        listOf(R.id.tvWechatFriends to SendMessageToWX.Req.WXSceneTimeline, R.id.tvWechat to SendMessageToWX.Req.WXSceneSession)
            .forEach { (button, scene) ->
                invite.click(button)
                val toWechat = started()!!
                assertEquals("com.tencent.mm", toWechat.component!!.packageName)
                val req = SendMessageToWX.Req().apply { fromBundle(toWechat.extras) }
                assertEquals(scene, req.scene)
                // The shared page URL must end with the signed-in user's ID as its userID
                // parameter.
                assertTrue((req.message.mediaObject as WXWebpageObject).webpageUrl.endsWith("userID=${user.userID}"))
            }
    }

    @Test
    fun refreshRunsTheHeader() {
        signIn()
        ShadowChoreographer.setPaused(true) // frames run only as the clock moves
        lateinit var records: OrderRecordActivity
        lateinit var header: View
        synchronized(ApiServer) { // the server answers once the car was seen running along the line
            records = launch()
            header = (records.findViewById<View>(R.id.refreshLayout) as android.view.ViewGroup).getChildAt(0)
            // Ten samples, each taken after 20 ms of looper time; the car must be further right at
            // the tenth sample than at the sixth.
            val xs = List(10) { idle(20); header.findViewById<View>(R.id.car).x }
            assertTrue(xs[9] > xs[5])
        }
        // Outside the synchronized block, the empty-list view must appear once the answer is
        // handled.
        until { records.findViewById<LinearLayout>(R.id.layoutNoRecord).visibility == View.VISIBLE }
        // finishing slides the car, which the pull set moving, off the screen and hides the drop
        val screenWidth = app.resources.displayMetrics.widthPixels.toFloat()
        // The car must end at an x equal to the display width in pixels, which puts its left edge
        // at the right edge of the screen.
        until { header.findViewById<View>(R.id.car).x == screenWidth }
        assertEquals(View.INVISIBLE, header.findViewById<View>(R.id.water).visibility)
    }
}
