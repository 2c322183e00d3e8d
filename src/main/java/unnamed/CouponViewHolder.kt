/*
 * Fills one coupon row from a Ticket. The ticket type picks the type label, the placeholder behind
 * the cover image loaded with Glide, and how the amount text is built and which end of it is
 * shrunk. The validity dates and the selection mark are then set for every type. An unusable
 * coupon has its background swapped last, so that swap wins over the cover load. Both formatters
 * sit in the companion object and are shared by every holder.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide as ImageLoader
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.pelrarix.R
import cn.pelrarix.data.entity.Ticket

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class CouponViewHolder(view:View) : RecyclerView.ViewHolder(view){
    /**
     * select has a default but canUse after it does not, so a caller that skips select must pass
     * canUse by name.
     */
    fun bindData(ticket:Ticket,select:Boolean = false,canUse:Boolean){
        // Only types 1, 2 and 3 are handled; for any other type the type label, background, amount
        // and tvLabel keep what a previously bound ticket left in this recycled view.
        when (ticket.type){
            1->{
                itemView.findViewById<TextView>(R.id.tvCouponType)
                        .setText("满减券")
                ImageLoader.with(itemView.context).load(ticket.cover).placeholder(R.drawable.bg_coupon_reduction).into(itemView.findViewById<ImageView>(R.id.couponBg))
                val str = "￥${decimalFormat.format(ticket.saleAmount?.toDouble())}"
                val spannable = SpannableString(str)
                // Span 0..1 covers only the leading currency sign, drawing it at 40% of the text
                // size while the digits stay full size.
                spannable.setSpan(RelativeSizeSpan(0.4f),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.tvDesc)
                        .setText(spannable)
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setText("满${decimalFormat.format(ticket.minAmount?.toDouble())}元可用")
                // Made visible again because types 2 and 3 hide tvLabel and this view may be
                // recycled from one of them.
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setVisibility(View.VISIBLE)
            }
            2->{
                itemView.findViewById<TextView>(R.id.tvCouponType)
                        .setText("折扣券")
                ImageLoader.with(itemView.context).load(ticket.cover).placeholder(R.drawable.bg_coupon_discount).into(itemView.findViewById<ImageView>(R.id.couponBg))
                // the sale rate is a fraction; shown as tenths ("8折" = 80%)
                val str = "${decimalFormat.format(ticket.saleRate?.toDouble()?.times(10))}折"
                // With saleRate 0.85 the product 8.5 formats as "8.5"; 0.8 gives "8" because the
                // pattern drops zero decimals.
                val spannable = SpannableString(str)
                spannable.setSpan(RelativeSizeSpan(0.4f),spannable.length-1,spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.tvDesc)
                        .setText(spannable)
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setVisibility(View.GONE)
            }
            3->{
                itemView.findViewById<TextView>(R.id.tvCouponType)
                        .setText("体验券")
                ImageLoader.with(itemView.context).load(ticket.cover).placeholder(R.drawable.bg_coupon_experience).into(itemView.findViewById<ImageView>(R.id.couponBg))
                val str = "￥${decimalFormat.format(ticket.finalAmount?.toDouble())}"
                val spannable = SpannableString(str)
                spannable.setSpan(RelativeSizeSpan(0.4f),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.tvDesc)
                        .setText(spannable)
                itemView.findViewById<TextView>(R.id.tvLabel)
                        .setVisibility(View.GONE)
            }
        }
        itemView.findViewById<TextView>(R.id.tvTime)
                .setText("使用期限：" + format.format(ticket.createTime) + " ~ " + format.format(ticket.validTime))

        // Both branches set visibility, so a recycled row never keeps the mark of the ticket it
        // showed before.
        if (select){
            itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
        }else{
            itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.GONE
        }

        if (!canUse){
            // A load Glide still holds back (until the screen's first Glide request starts) would
            // put the placeholder back over it, so that load is cleared first.
            ImageLoader.with(itemView.context).clear(itemView.findViewById<ImageView>(R.id.couponBg))
            // This runs after the type branch, so the disabled image replaces that type's cover;
            // when canUse is true the cover load stands.
            itemView.findViewById<ImageView>(R.id.couponBg)
                    .setImageResource(R.drawable.bg_coupon_disable)
        }
    }

    companion object {
        private val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        /**
         * At least one integer digit and at most two decimals, with no trailing zeros: 50.0 gives
         * "50" and 0.5 gives "0.5".
         */
        private val decimalFormat = DecimalFormat("#0.##")
    }
}
