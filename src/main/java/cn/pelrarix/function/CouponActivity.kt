/*
 * Shows the coupon list fetched from the ticketSearch API, either for browsing or, when launched
 * with isSelectMode, for picking one during payment. Intent extras set the mode, the order total
 * and any preselected coupon id, and these are handed to CouponAdapter once at creation.
 * Pull-to-refresh drives initData, which fills the adapter. Leaving through back returns the
 * adapter's selection as the activity result, while the dontUseCoupon button cancels.
 */
package cn.pelrarix.function

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import cn.pelrarix.App
import cn.pelrarix.data.Code
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.TicketSearch
import kotlinx.android.synthetic.main.activity_coupon.*
import unnamed.CouponAdapter
import unnamed.R
import unnamed.rxCompose

/**
 * 优惠券
 * 单独一个页面的时候是显示用户的优惠券
 * 用于支付的时候可以选择{可用的，不可用的优惠券}
 */
class CouponActivity : AppCompatActivity() {

    private var isSelectMode = false //是否是选择模式
    private var money = 0.0 //目前总金额
    private var selectTicketId = -1 //已经选取了的券的id
    private lateinit var mAdapter: CouponAdapter

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        isSelectMode = intent.getBooleanExtra("isSelectMode", false)
        money = intent.getDoubleExtra("money", 0.0)
        // Missing extras fall back to false, 0.0 and -1, so a plain launch gives the browse view
        // with nothing preselected.
        selectTicketId = intent.getIntExtra("coupon", -1)

        refreshLayout.setOnRefreshListener {
            initData()
        }
        // Starts the first load through the same listener that pull-to-refresh uses.
        refreshLayout.autoRefresh()
        icBack.setOnClickListener { onBackPressed() }

        // Cancelling here returns no ticket, so the caller proceeds without a coupon; the button
        // is only visible in select mode.
        dontUseCoupon.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        if (isSelectMode) {
            tvTitle.text = "选择优惠券"
            dontUseCoupon.visibility = View.VISIBLE
        } else {
            dontUseCoupon.visibility = View.GONE
            tvTitle.text = "优惠券"
        }

        // Mode, total and preselected id reach the adapter only here, so later changes to these
        // fields would not be seen by it.
        mAdapter = CouponAdapter(isSelectMode, money, selectTicketId)
        rvCoupon.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvCoupon.adapter = mAdapter
    }

    /**
     * icBack also routes here. In select mode a null selection gives RESULT_CANCELED, otherwise
     * RESULT_OK with the ticket under "ticket_coupon"; outside select mode no result is set before
     * finishing.
     */
    public override fun onBackPressed() {
        if (isSelectMode) {
            val selectedTicket = mAdapter.getSelectTicket()
            if (selectedTicket == null) {
                setResult(Activity.RESULT_CANCELED)
            } else {
                val intent = Intent()
                intent.putExtra("ticket_coupon", selectedTicket)
                setResult(Activity.RESULT_OK, intent)
            }
        }
        finish()
    }

    @SuppressLint("CheckResult")
    private fun initData() {
        val userID = (this.application as App).b()
        val ticketSearch = TicketSearch(userId = userID)
        TpData.INSTANCE.api().ticketSearch(ticketSearch)
                .compose(rxCompose(this))
                .subscribe({
                    refreshLayout.finishRefresh()
                    // Success needs both code 200 and non-null data; any other code is shown
                    // through Code.getExceptionMsg and the current list is left unchanged.
                    if (it.code == 200 && it.data != null) {
                        // An empty list still clears the adapter so stale coupons disappear, and
                        // it reveals the layoutNoCoupon placeholder.
                        if (it.data!!.isEmpty()) {
                            mAdapter.updateData(emptyList())
                            layoutNoCoupon.visibility = View.VISIBLE
                        } else {
                            mAdapter.updateData(it.data!!)
                            layoutNoCoupon.visibility = View.GONE
                        }
                    } else {
                        Toast.makeText(this, Code.getExceptionMsg(it.code), Toast.LENGTH_SHORT).show()
                    }
                }, {
                    // The refresh indicator is stopped on both paths so it does not keep spinning
                    // after an error.
                    refreshLayout.finishRefresh()
                    Toast.makeText(this, "获取券信息失败", Toast.LENGTH_SHORT).show()
                })
    }
}
