/*
 * Renders one of four refund-progress steps: bindData picks the title and summary by position,
 * fills their %s slots with account, hides the connector view on the last step and chooses the
 * point icon by comparing status with position + 1.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class StepViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  @JvmField
  val titles = arrayOf("退款申请已提交", "小P处理中", "%s到账处理", "退款成功")
  @JvmField
  val summaries = arrayOf("您的退款申请已成功提交",
      "您的退款申请已受理，小P会尽快完成审核，审核间预计1小时左右，特殊情况需要1-2个工作日",
      "小P审核通过后退款申请将提交至支付宝，%s将会在1-3个工作日内完成处理",
      "%s处理完成后，退款会在3-5个工作日内退回您的%s账户")

  /**
   * Position must be 0 to 3 to index the arrays; with status 2, position 0 is past, position 1 is
   * current and positions 2 and 3 are ahead.
   */
  fun bindData(position: Int, account: String, status: Int) {

    val title = itemView.findViewById<TextView>(R.id.title)
    // Kotlin's format ignores surplus arguments, so strings without %s render unchanged.
    title.text = titles[position].format(account)

    val summary = itemView.findViewById<TextView>(R.id.summary)
    summary.text = summaries[position].format(account, account)

    if (position == 3) {
      itemView.findViewById<View>(R.id.view).visibility = View.GONE
    }

    // point icon depends on whether the current status is before, at or past this step
    if (status < position + 1) {
      itemView.findViewById<ImageView>(R.id.ivPoint).setImageResource(2131165300)
    } else if (status == position + 1) {
      itemView.findViewById<ImageView>(R.id.ivPoint).setImageResource(2131165298)
    } else {
      itemView.findViewById<ImageView>(R.id.ivPoint).setImageResource(2131165299)
    }
  }
}
