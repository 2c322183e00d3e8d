/*
 * Shows a common-questions menu whose rows open other screens. The activity is the single click
 * listener for the back icon and six rows, and onClick routes by view id. Four rows start
 * WebActivity with an index extra, one opens FeedbackActivity, and the back icon calls
 * onBackPressed.
 */
package cn.pelrarix.function

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.pelrarix.R
import cn.pelrarix.WebActivity

/**
 * 常见问题
 */
class QuestionActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question)

        findViewById<ImageView>(R.id.icBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUseProcess).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSituation).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTicket).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRefundProcess).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSuggest).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDial).setOnClickListener(this)

    }

    /**
     * One Intent is built on every click, but only the four rows that pass an index use it.
     */
    override fun onClick(view: View?) {
        val intent = Intent(this, WebActivity::class.java)
        // A null view or an id not listed here matches no branch, so the click does nothing.
        when (view?.id) {
            // 使用流程
            R.id.tvUseProcess -> {
                // The index values 0 to 3 are the only difference between the four WebActivity
                // launches.
                intent.putExtra("index", 0)
                startActivity(intent)
            }
            // 线路情况
            R.id.tvSituation -> {
                intent.putExtra("index", 1)
                startActivity(intent)
            }
            // 票券须知
            R.id.tvTicket -> {
                intent.putExtra("index", 2)
                startActivity(intent)
            }
            // 退款流程
            R.id.tvRefundProcess -> {
                intent.putExtra("index", 3)
                startActivity(intent)
            }
            // 意见反馈
            R.id.tvSuggest -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            // 拨打电话
            R.id.tvDial -> {

            }
            // 返回
            R.id.icBack -> {
                onBackPressed()
            }
        }
    }

}
