/*
 * Pull-to-refresh header that slides a car image along a line image while a water-drop image
 * circles the car. onPullingDown sizes the drop offsets and car radius from the laid-out views and
 * places the car by pull percent; onStartAnimator loops the car across the line, and onFinish
 * cancels the loop, drives the car to the screen width and hides the drop. notifyCarXChange runs
 * after each car move and sets the drop's position and tilt from the car's progress along the
 * line.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class Header(context: Context) : RefreshHeader {
    private val mContext = context
    /**
     * Created on the first onPullingDown; onStartAnimator and onFinish use it unchecked, so a pull
     * must come first.
     */
    private lateinit var tranAnim: ValueAnimator

    /**
     * Zero means not yet measured, so the sizes are recomputed on each pull until the views report
     * nonzero sizes.
     */
    private var waterOffsetX = 0f
    private var waterOffsetY = 0f
    private var carRadius = 0f
    private val waterStartAngle = 0
    private val waterInnerAngle = atan(0.65 / 0.9) // 用于计算水滴中心偏移的角度

    private val mView: View = LayoutInflater.from(mContext).inflate(R.layout.header, null)
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    // 初始化
    override fun onInitialized(kernel: RefreshKernel?, height: Int, extendHeight: Int) {
        Log.d("header", "init")
        // requestDrawBackgroundForHeader is called with an opaque light grey colour; it is skipped when no kernel is
        // passed.
        kernel?.requestDrawBackgroundForHeader(0xfff9f9f9.toInt())
    }

    // 下拉
    override fun onPullingDown(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
        mView.findViewById<ImageView>(R.id.water).visibility = View.VISIBLE
        if (!this::tranAnim.isInitialized) {
            val startX = mView.findViewById<ImageView>(R.id.line).x
            // stopX puts the car's right edge on the line's right edge; both ends are read from
            // the layout once and stay fixed for the animator's life.
            val stopX = mView.findViewById<ImageView>(R.id.line).width + mView.findViewById<ImageView>(R.id.line).x -
                    mView.findViewById<ImageView>(R.id.car).width
            tranAnim = ValueAnimator.ofFloat(startX, stopX).apply {
                duration = 1100
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
            }
            tranAnim.addUpdateListener {
                (mView.findViewById<ImageView>(R.id.car)).x = (it.animatedValue as Float)
                notifyCarXChange()
            }
        }

        if (waterOffsetX == 0f || waterOffsetY == 0f) {
            // Radius is half the drop's diagonal, e.g. a 30×40 view gives 25; the offsets split it
            // along the fixed inner angle and are later subtracted from the orbit point.
            val waterRadius = (sqrt((mView.findViewById<ImageView>(R.id.water).width
                    * mView.findViewById<ImageView>(R.id.water).width
                    + mView.findViewById<ImageView>(R.id.water).height
                    * mView.findViewById<ImageView>(R.id.water).height).toDouble())).toFloat() / 2
            waterOffsetX = waterRadius * cos(waterInnerAngle).toFloat()
            waterOffsetY = waterRadius * sin(waterInnerAngle).toFloat()
        }
        if (carRadius == 0f) {
            // Half the car's diagonal plus 3 px, e.g. 60×80 gives 53, is the drop's orbit radius.
            carRadius = (sqrt((mView.findViewById<ImageView>(R.id.car).width
                    * mView.findViewById<ImageView>(R.id.car).width
                    + mView.findViewById<ImageView>(R.id.car).height
                    * mView.findViewById<ImageView>(R.id.car).height).toDouble())).toFloat() / 2 + 3
        }

        var mPercent = percent
        if (mPercent < 0.55) {
            mPercent = 0.55f
        }
        if (mPercent > 1.1) {
            mPercent = 1.1f
        }
        val car = mView.findViewById<ImageView>(R.id.car)
        val line = mView.findViewById<ImageView>(R.id.line)
        // The clamped percent maps linearly onto the track: 0.55 leaves the car at line.x, 0.825
        // puts it halfway, and 1.1 or more puts it at line.x + line.width - car.width.
        car.x = line.x + ((mPercent - 0.55) / 0.55).toFloat() * (line.width - car.width)
        notifyCarXChange()
    }

    // 释放
    override fun onRefreshReleased(layout: RefreshLayout?, headerHeight: Int, extendHeight: Int) {}

    /**
     * The car loops from start to end every 1100 ms until onFinish cancels it.
     */
    override fun onStartAnimator(layout: RefreshLayout?, height: Int, extendHeight: Int) {
        this.tranAnim.start()
    }

    // 结束
    override fun onFinish(layout: RefreshLayout?, success: Boolean): Int {
        tranAnim.cancel()
        // Starts from the loop's last value so the car leaves from where it stopped.
        ValueAnimator.ofFloat(tranAnim.animatedValue as Float, screenWidth).apply {
            duration = 500
            repeatCount = 0
            interpolator = AccelerateInterpolator()
        }.also {
            it.addUpdateListener {
                mView.findViewById<ImageView>(R.id.car).x = it.animatedValue as Float
            }
        }.start()
        mView.findViewById<ImageView>(R.id.water).visibility = View.INVISIBLE
        // The value returned matches the 500 ms exit animation.
        return 500

    }

    // 状态改变
    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {}

    // 下面方法暂时没用到
    override fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {}
    override fun isSupportHorizontalDrag() = false
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}
    override fun getView(): View = mView
    override fun setPrimaryColors(vararg colors: Int) {}

    /**
     * 更新水滴位置
     */
    private fun notifyCarXChange() {
        // 水滴位置
        var percent = ((mView.findViewById<ImageView>(R.id.car).x -
                mView.findViewById<ImageView>(R.id.line).x) /
                (mView.findViewById<ImageView>(R.id.line).width - mView.findViewById<ImageView>(R.id.car).width))
        // percent runs from 0 at the line's start to 1 at its end; with waterStartAngle 0 the
        // angle spans 0° to 180°.
        val angle = waterStartAngle + (180 - waterStartAngle * 2) * percent
        // The drop sits on a circle of carRadius around the car's centre: at 0° to its right, at
        // 90° straight above (y decreases), at 180° to its left.
        mView.findViewById<ImageView>(R.id.water).x =
                mView.findViewById<ImageView>(R.id.car).x +
                        mView.findViewById<ImageView>(R.id.car).width / 2 +
                        (carRadius * cos(angle / 180 * Math.PI)).toFloat() - waterOffsetX
        // Rotation below follows the same percent, from -30° at the start to -150° at the end.
        mView.findViewById<ImageView>(R.id.water).y =
                mView.findViewById<ImageView>(R.id.car).y
                        + mView.findViewById<ImageView>(R.id.car).height / 2 -
                        (carRadius * sin(angle / 180 * Math.PI)).toFloat() - waterOffsetY

        //旋转
        mView.findViewById<ImageView>(R.id.water).rotation = -(30 + percent * 120)
    }

    /**
     * Only depends on mContext, which is initialised above, and is read only in onFinish.
     */
    private val screenWidth = mContext.resources.displayMetrics.widthPixels.toFloat()
}
