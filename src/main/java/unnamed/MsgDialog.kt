/*
 * Shows a borderless, dimmed confirmation dialog fragment spanning 90% of the screen width, with a
 * close icon and a confirm button. instance() stores the outside-tap flag in the arguments bundle.
 * setConfirmListener optionally attaches a callback and returns the same dialog for chaining.
 * onCreateView styles the window and wires the buttons, and onResume sets the width and animation.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView

class MsgDialog : DialogFragment() {
    /**
     * Held only in this instance, not in arguments; when null, confirm just dismisses.
     */
    private var mListener: (() -> Unit)? = null

    fun setConfirmListener(confirm: () -> Unit): MsgDialog {
        this.mListener = confirm
        return this
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(0.6f)
        }

        val view = inflater!!.inflate(R.layout.dialog_msg, container, false)

        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        // The callback runs before dismiss(), so it executes while the dialog is still showing.
        view.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            mListener?.let {
                it.invoke()
            }
            dismiss()
        }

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
            // Width is 90% of the screen's pixel width, so 1080 becomes 972; the height is left
            // unchanged.
            params.width = (dm.widthPixels * 0.9).toInt()
            params.windowAnimations = R.style.DialogAnimation
            window.attributes = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        
        fun instance(canCancel: Boolean = false): MsgDialog {
            val fragment = MsgDialog()
            val args = Bundle()
            args.putBoolean("CancelOnOutside", canCancel)
            fragment.arguments = args
            return fragment
        }
    }
}
