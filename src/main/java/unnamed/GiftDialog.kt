/*
 * Shows a borderless, dimmed dialog fragment of fixed, density-scaled size whose image opens the
 * coupon screen and whose close icon dismisses it. Callers create it through instance(), which
 * stores the outside-tap flag in the arguments bundle. onCreateView styles the window, wires the
 * clicks and applies that flag, and onResume then sizes the window and sets its animation.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import cn.pelrarix.function.CouponActivity

class GiftDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title is removed and the background made transparent before inflating, since
        // requestFeature only takes effect before the dialog's content is set.
        val window = dialog.window
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(0.6f)
        }

        val view = inflater!!.inflate(R.layout.dialog_gift, container, false)

        view.findViewById<ImageView>(R.id.image).setOnClickListener {
            startActivity(Intent(context, CouponActivity::class.java))
            dismiss()
        }

        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        // False unless instance() was called with true, so outside taps are ignored by default.
        val canCancel = arguments.getBoolean("CancelOnOutside")
        dialog.setCanceledOnTouchOutside(canCancel)

        return view
    }

    override fun onResume() {
        super.onResume()
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        val dialog = dialog
        val window = dialog.window
        window?.let {
            val params = window.attributes
            // Converts 320 by 335 dp to pixels; at density 2.0 this gives 640 by 670 pixels.
            params.width = (320 * dm.density).toInt()
            params.height = (335 * dm.density).toInt()
            params.windowAnimations = R.style.DialogAnimation
            window.attributes = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun instance(canCancel: Boolean = false): GiftDialog {
            val fragment = GiftDialog()
            val args = Bundle()
            args.putBoolean("CancelOnOutside", canCancel)
            fragment.arguments = args
            return fragment
        }
    }
}
