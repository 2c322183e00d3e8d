/*
 * Bottom dialog that offers three navigation apps and starts the chosen one with a route to a
 * Terminal's address and coordinates. instance() packs the Terminal and an outside-cancel flag
 * into the fragment arguments, and onCreateView reads them back and wires each button to its
 * launcher. onResume stretches the window across the bottom of the screen. Each launcher builds a
 * URI from address and geoCode and shows a toast if no activity handles it; every button tap
 * dismisses the dialog either way.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import cn.pelrarix.data.entity.Terminal
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class SelectMapDialog : DialogFragment() {


    /**
     * Set from arguments in onCreateView; because it is lateinit, reading it before that throws.
     */
    private lateinit var terminal: Terminal

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is requested here, before the inflated view becomes the dialog's
        // content, because Android only accepts feature requests before content is set.
        dialog.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.6f)
        }
        val view = inflater.inflate(R.layout.select_map_dialog, container, false)
        // The key strings must match the ones written in instance().
        terminal = arguments.getParcelable("terminal")


        //腾讯地图按钮
        view.findViewById<TextView>(R.id.tencentMap).setOnClickListener {
            startTencentMap(it.context, terminal)
            dismiss()
        }

        //高德地图按钮
        view.findViewById<TextView>(R.id.gaodeMap).setOnClickListener {
            startGaodeMap(it.context, terminal)
            dismiss()
        }

        //百度地图按钮
        view.findViewById<TextView>(R.id.baiduMap).setOnClickListener {
            startBaiduMap(it.context, terminal)
            dismiss()
        }

        arguments.getBoolean("CancelOnOutside").let {
            dialog.setCanceledOnTouchOutside(it)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        val dm = DisplayMetrics()
        val manager = activity.windowManager
        manager.defaultDisplay.getMetrics(dm)
        dialog.window?.apply {
            // Full display width plus bottom gravity makes the dialog span the screen's lower
            // edge.
            attributes = attributes.apply {
                width = dm.widthPixels
                gravity = Gravity.BOTTOM
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    private fun startTencentMap(context: Context, terminal: Terminal) {
        try {
            val intent = Intent()
            // geoCode is passed whole as tocoord here, while the other two launchers split it at
            // the comma.
            intent.data = Uri.parse("qqmap://map/routeplan?type=drive&to=" + terminal.address + "&tocoord=" + terminal.geoCode)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "腾讯地图未安装", Toast.LENGTH_SHORT).show()
        }

    }

    private fun startGaodeMap(context: Context, terminal: Terminal) {
        try {
            // The first comma-separated part is used as latitude and the second as longitude; only
            // ActivityNotFoundException is caught around this.
            val geoCode = terminal.geoCode!!.split(",")
            val intent = Intent()
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" + "示例应用" + "&dname=" + terminal.address +
                    "&dlat=" + geoCode[0] +
                    "&dlon=" + geoCode[1] +
                    "&dev=0" + "&t=0"))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "高德地图未安装", Toast.LENGTH_SHORT).show()
        }

    }

    private fun startBaiduMap(context: Context, terminal: Terminal) {
        try {
            val intent = Intent()
            val geoCode = terminal.geoCode!!.split(",")

            // The coordinates are converted first, and the resulting "lat,lng" text follows
            // latlng: in the URI.
            val lat = toBaiduMapLoc(geoCode[0].toDouble(), geoCode[1].toDouble())
            intent.data = Uri.parse("baidumap://map/direction?origin=" + "我的位置" + "&destination=" + "latlng:" + lat + "|name:" + terminal.address)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "百度地图未安装", Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Treats (lon, lat) as a plane point and takes its radius and angle, nudges each by a small
     * sine or cosine term, converts back and adds fixed offsets, then returns the result as
     * "lat,lng" text.
     */
    private fun toBaiduMapLoc(lat: Double, lon: Double): String {
        val xPi = PI * 3000.0 / 180.0
        val z = sqrt(lon * lon + lat * lat) + 0.00002 * sin(lat * xPi)
        val theta = atan2(lat, lon) + 0.000003 * cos(xPi * lon)
        val baidu_lat = z * sin(theta) + 0.006
        val baidu_lng = z * cos(theta) + 0.0065
        return "$baidu_lat,$baidu_lng"
    }

    companion object {
        fun instance(terminal: Terminal, canCancel: Boolean = true): SelectMapDialog {
            val fragment = SelectMapDialog()
            val args = Bundle().apply {
                putParcelable("terminal", terminal)
                putBoolean("CancelOnOutside", canCancel)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
