package cn.pelrarix.function

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.pelrarix.R
import unnamed.TicketViewHolder

/** The two cards of MyTicketActivity: the wash card and the coupon card. */
class TicketAdapter : RecyclerView.Adapter<TicketViewHolder>() {
    /**
     * Both counts go to every row; the holder is given its position to tell the cards apart.
     */
    private var cardNum = 0
    private var couponNum = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder =
        TicketViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ticket, parent, false))

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        holder.bindData(position, cardNum, couponNum)
    }

    /**
     * Always two rows, even before updateData is called.
     */
    override fun getItemCount() = 2

    /** nums: the wash card's count, then the number of coupons. */
    fun updateData(nums: Array<Int>) {
        // nums needs at least two items. A shorter array throws, and notifyDataSetChanged is then
        // never reached.
        cardNum = nums[0]
        couponNum = nums[1]
        notifyDataSetChanged()
    }
}
