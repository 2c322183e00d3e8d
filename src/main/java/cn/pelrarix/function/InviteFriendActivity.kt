/*
 * Shows a rounded invitation image and offers two WeChat share buttons, each calling
 * WechatApi.share with the value from App.b() and a boolean that differs between them.
 */
package cn.pelrarix.function

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import cn.pelrarix.App
import cn.pelrarix.wx.WechatApi
import kotlinx.android.synthetic.main.activity_invite_friend.*
import com.bumptech.glide.Glide
import unnamed.R
import unnamed.RoundedCornerTransform

class InviteFriendActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Read once in onCreate and reused by both share listeners.
     */
    private var userID: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_friend)
        userID = (application as App).b()
        icBack.setOnClickListener(this)
        // Loads the bundled background through Glide with RoundedCornerTransform applied before it
        // is shown.
        Glide.with(this).load(R.drawable.img_invite_bg).transform(RoundedCornerTransform(this, 12)).into(ivInviteBg)
        tvWechat.setOnClickListener {
            // Passing false here versus true for tvWechatFriends is the only difference between
            // the two shares.
            WechatApi.share(this, userID, false)
        }
        tvWechatFriends.setOnClickListener {
            WechatApi.share(this, userID, true)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.icBack -> onBackPressed()
        }
    }
}
