/*
 * Binds one Terminal into a list row: it loads the cover through Glide with a placeholder and
 * rounded corners, sets the name and address, and shows the isOnLine view only when the terminal
 * is offline.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide as ImageLoader
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.pelrarix.data.entity.Terminal

class SalePointViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  fun bindData(data: Terminal) {
    // The placeholder is shown until the cover image has loaded.
    val request = ImageLoader.with(itemView.context).load(data.cover).placeholder(2131427359)
    val transformed = request.transform(RoundedCornerTransform(itemView.context, 15))
    transformed.into(itemView.findViewById<ImageView>(R.id.ivShow))
    val tvName = itemView.findViewById<TextView>(R.id.tvName)
    tvName.text = data.name
    val tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
    tvLocation.text = data.address
    // Both branches set visibility, so a recycled row never keeps the previous terminal's state.
    if (data.online) {
      itemView.findViewById<TextView>(R.id.isOnLine).visibility = View.GONE
    } else {
      itemView.findViewById<TextView>(R.id.isOnLine).visibility = View.VISIBLE
    }
  }
}
