/*
 * Shows a list of AppOrder rows and opens a detail screen when a row is tapped. The adapter keeps
 * its own list, which only updateData replaces, followed by a full refresh. Each bind hands the
 * order to OrderViewHolder and sets a click listener that reads the same list.
 */
package unnamed

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.pelrarix.R
import cn.pelrarix.data.entity.AppOrder
import cn.pelrarix.function.order.PayMessageActivity
import cn.pelrarix.function.refund.RefundDetailActivity

class OrderAdapter :RecyclerView.Adapter<OrderViewHolder>(){
    /**
     * Only updateData changes this list; it copies the items, so later changes to the caller's
     * list are not seen until the next call.
     */
    private val data: MutableList<AppOrder> = ArrayList()
    override fun onCreateViewHolder(parent : ViewGroup?, viewType :Int) : OrderViewHolder {
        val view = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.item_order, parent, false)
        return OrderViewHolder(view)
    }

    override fun getItemCount() : Int {
        return data.size
    }

    override fun onBindViewHolder(holder : OrderViewHolder?, position :Int) {
        holder!!.bindData(data[position])
        // A new listener replaces the old one on every bind and reads data with the position
        // captured at that bind.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (data[position].refundID == 0){
                    // An order with refundID 0 opens the payment screen with the whole order as
                    // the "order" extra.
                    val intent = Intent(holder.itemView.context, PayMessageActivity::class.java)
                    intent.putExtra("order",data[position])
                    holder.itemView.context.startActivity(intent)
                }else{
                    // refund details are only shown while the refund is not finished
                    if (data[position].refund != null && data[position].refund!!.status < 3){
                        // The order's type goes out as "payway"; with a null refund or a status of
                        // 3 or above, the click does nothing.
                        val intent = Intent(holder.itemView.context, RefundDetailActivity::class.java)
                        intent.putExtra("money",data[position].refund!!.amount)
                        intent.putExtra("payway",data[position].type)
                        intent.putExtra("status",data[position].refund!!.status)
                        holder.itemView.context.startActivity(intent)
                    }
                }
            }
        })
    }

    fun updateData(pData:List<AppOrder>){
        data.clear()
        data.addAll(pData)
        notifyDataSetChanged()
    }
}
