/*
 * Centered dialog announcing an app update and sending the user to an app store page. instance()
 * stores the message and the outside-cancel flag in the arguments. onCreateView reads them to fill
 * the description and set cancelling, and onResume fixes the window size and animation. The update
 * button opens a market URI and dismisses the dialog whether or not a store app was found.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

/**
 * 版本更新 弹出窗口
 */
class VersionUpdateDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.6f)
        }
        val view = inflater.inflate(R.layout.app_update_layout, container, false)


        //版本跟新按钮
        view.findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            update()
            dismiss()
        }

        // This is true when instance() is called without canCancel.
        arguments.getBoolean("CancelOnOutside").let {
            dialog.setCanceledOnTouchOutside(it)
        }

        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        // A null or empty message leaves tvDesc showing the layout's own text.
        arguments.getString("Message").let {
            if (!it.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.tvDesc).text = it
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        val dm = DisplayMetrics()
        val manager = activity.windowManager
        manager.defaultDisplay.getMetrics(dm)
        dialog.window?.apply {
            attributes = attributes.apply {
                // The size is 304 by 350 density-independent units converted to pixels; at density
                // 3.0 that is 912 by 1050.
                width = (304 * dm.density).toInt()
                height = (350 * dm.density).toInt()
                windowAnimations = R.style.CenterDialogAnimation
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun update() {
        //进入应用市场进行更新
        Intent(Intent.ACTION_VIEW).let { intent ->
            intent.data = Uri.parse("market://details?id=cn.pelrarix")
            // With no app to handle the market URI, ActivityNotFoundException is turned into a
            // toast instead of a crash.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "应用市场未安装", Toast.LENGTH_SHORT).show()
            }
        }

    }

    companion object {
        fun instance(msg: String, canCancel: Boolean = true): VersionUpdateDialog {
            val fragment = VersionUpdateDialog()
            val args = Bundle().apply {
                putBoolean("CancelOnOutside", canCancel)
                putString("Message", msg)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
