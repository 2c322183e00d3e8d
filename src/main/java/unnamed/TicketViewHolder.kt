/*
 * Fills a ticket row: position 0 shows the card background and cardNum as remaining uses, and
 * every other position shows the coupon background with couponNum.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class TicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  /**
   * Only pos 0 is special, so every row after the first renders as the coupon row.
   */
  fun bindData(pos: Int, cardNum: Int, couponNum: Int) {
    if (pos == 0) {
      itemView.findViewById<ImageView>(R.id.cardBg).setBackgroundResource(2131427363)
      val tvName = itemView.findViewById<TextView>(R.id.tvName)
      tvName.text = "洗车卡"
      val tvDesc = itemView.findViewById<TextView>(R.id.tvDesc)
      tvDesc.text = "剩余${cardNum}次"
    } else {
      itemView.findViewById<ImageView>(R.id.cardBg).setBackgroundResource(2131427335)
      val tvName = itemView.findViewById<TextView>(R.id.tvName)
      tvName.text = "优惠券"
      val tvDesc = itemView.findViewById<TextView>(R.id.tvDesc)
      tvDesc.text = "${couponNum}张"
    }
  }
}
