/*
 * Lists Ticket coupons and, in select mode, remembers which one was picked. updateData replaces
 * the list and restores the preselected ticket's position. onBindViewHolder gates each row and
 * records a click in selectPos before leaving the activity, and getSelectTicket reads selectPos
 * back.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.pelrarix.data.entity.Ticket
import cn.pelrarix.function.CouponActivity

class CouponAdapter(isSelectMode: Boolean = false, money: Double = 0.0, selectId: Int = -1) :
        RecyclerView.Adapter<CouponViewHolder>() {

    private val data = mutableListOf<Ticket>()

    private val mIsSelectMode = isSelectMode

    private val mMoney = money

    /**
     * Index into data of the picked ticket; -1 means none.
     */
    private var selectPos = -1

    private var mSelectId = selectId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.car_service_coupon_layout, parent, false)
        return CouponViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val ticket = data[position]
        // Only type 1 tickets in select mode are gated: with money 50.0 and minAmount 100, enable
        // is false and a click leaves selectPos unchanged.
        val enable = if (mIsSelectMode && ticket.type == 1) {
            mMoney >= ticket.minAmount!!.toDouble()
        } else true
        val select = selectPos == position
        holder.bindData(ticket, select, enable)
        holder.itemView.setOnClickListener {
            //金额满减券是有最小使用金额的。 不满足时不能使用
            if (enable && mIsSelectMode) {
                selectPos = position
            }
            //返回
            (holder.itemView.context as? CouponActivity)?.onBackPressed()
        }
    }

    /**
     * 返回选中的卡券
     */
    fun getSelectTicket(): Ticket? {
        // Returns null for -1 or for an index past the end of the current list.
        return if (selectPos >= 0 && selectPos < data.size) {
            data[selectPos]
        } else null
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun updateData(pData: List<Ticket>) {

        //找到选择的卡券Id的位置
        if (mIsSelectMode && mSelectId > 0) {
            for (i in pData.indices) {
                if (pData[i].ticketID == mSelectId) {
                    selectPos = i
                    break
                }
            }

        }

        data.clear()
        data.addAll(pData)
        notifyDataSetChanged()
    }
}
