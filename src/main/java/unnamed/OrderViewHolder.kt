/*
 * Writes one order row: amount, creation time, outlet name and a status label. The label is first
 * reset to visible with the incomplete background. The order status then sets its text, or hides
 * it. A present refund then overwrites the text, and for status 3 also the background.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.pelrarix.R
import cn.pelrarix.data.entity.AppOrder

import java.text.SimpleDateFormat
import java.util.Locale

class OrderViewHolder(view:View) : RecyclerView.ViewHolder(view) {
    /**
     * Each holder has its own formatter, which shows time to the second in the default locale.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    fun bindData(appOrder: AppOrder){
        itemView.findViewById<TextView>(R.id.tvMoney)
                .setText("消费：${appOrder.amount}")
        itemView.findViewById<TextView>(R.id.tvTime)
                .setText("时间：${timeFormat.format(appOrder.createTime)}")
        itemView.findViewById<TextView>(R.id.tvPoint)
                .setText("网点：${appOrder.ter?.name}")
        // The reset is needed because holders are recycled; only order status 4 and refund status
        // 3 switch to the complete background.
        itemView.findViewById<TextView>(R.id.tvLabel)
                .setBackgroundResource(R.drawable.bg_order_label_uncomplete)
        itemView.findViewById<TextView>(R.id.tvLabel)
                .setVisibility(View.VISIBLE)

        when(appOrder.status){
            2->{
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setText("已付款")
            }
            4->{
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setText("已完成")
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setBackgroundResource(R.drawable.bg_order_label_complete)
            }
            else ->{
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setVisibility(View.GONE)
            }
        }

        // a refund overrides the label text set from the order status
        if (appOrder.refundID != 0 && appOrder.refund != null){
            // The refund branch changes only text and background, not visibility, so the label
            // stays hidden when the order status is not 2 or 4. Any refund status other than 1, 2
            // or 3 falls to the last text.
            if (appOrder.refund!!.status == 1 || appOrder.refund!!.status == 2){
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setText("退款中")
            }else if (appOrder.refund!!.status == 3){
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setText("已退款")
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setBackgroundResource(R.drawable.bg_order_label_complete)
            }else{
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setText("已受理")
            }
        }
    }
}
