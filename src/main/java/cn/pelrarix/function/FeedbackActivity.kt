/*
 * Submits free-text feedback to the feedback API with the value from App.b() as userId, and closes
 * the screen once the server answers with code 200.
 */
package cn.pelrarix.function

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import cn.pelrarix.App
import cn.pelrarix.data.Code
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.Feedback
import kotlinx.android.synthetic.main.activity_feedback.*
import unnamed.R
import unnamed.rxCompose
import unnamed.toast

class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        icBack.setOnClickListener { onBackPressed() }
        tvSend.setOnClickListener {
            feedback()
        }
    }

    @SuppressLint("CheckResult")
    private fun feedback() {
        val userId = (application as App).b()
        val text = etFeedback.text.toString()
        // isBlank also rejects whitespace-only input; the field is then cleared so the stray
        // spaces do not stay behind.
        if (text.isBlank()) {
            Toast.makeText(this, "请输入您所反馈的信息", Toast.LENGTH_SHORT).show()
            etFeedback.setText("")
            return
        }
        val feedback = Feedback(userId = userId, content = text)
        TpData.INSTANCE.api().feedback(feedback)
                .compose(rxCompose(this))
                .subscribe({
                    if (it.code == 200) {
                        toast("反馈成功")
                        // The screen is left only on success, so after a failure the typed text
                        // stays for a retry.
                        onBackPressed()
                    } else {
                        Toast.makeText(this, Code.getExceptionMsg(it.code), Toast.LENGTH_SHORT).show()
                    }
                }, { Toast.makeText(this, "请求出错，请重试", Toast.LENGTH_SHORT).show() })
    }
}
