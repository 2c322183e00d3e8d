/*
 * Drives the sign-in screen, which has four modes held in type: Type.Sms, Type.Password,
 * Type.Register and Type.WeChat. Type.Sms sends the phone and an MD5 of the password field
 * straight to the login API. Type.Password and Type.Register first submit the SMS code to SMSSDK,
 * and only the onSubmitVerificationCode callback goes on to login or register. WeChat sign-in
 * starts in WechatApi and comes back as a local broadcast carrying the openId and unionId. Every
 * successful path ends in skip, which stores the user and opens MainActivity.
 */
package cn.pelrarix.function.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.smssdk.SMSSDK
import cn.pelrarix.R
import cn.pelrarix.App
import cn.pelrarix.WebActivity
import cn.pelrarix.data.Code
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.User
import cn.pelrarix.data.entity.UserVersion
import cn.pelrarix.main.MainActivity
import unnamed.SMSCallback
import unnamed.SMSHandler
import cn.pelrarix.utils.VerifyCodeTimer
import cn.pelrarix.wx.WechatApi

import com.google.gson.Gson

import unnamed.Action
import unnamed.toast
import unnamed.md5
import unnamed.checkPhoneNumber
import unnamed.rxCompose

class LoginActivity : AppCompatActivity() , SMSCallback {
    /**
     * Current mode, starting as Type.Sms. The login button reads it, and so does
     * onSubmitVerificationCode when the SMS callback arrives, so a mode switched between
     * submitting and the callback decides what happens next.
     */
    private var type: Type = Type.Sms

    // Resolved on first use: the view only exists after setContentView
    private val mCountDownTimer by lazy { VerifyCodeTimer(findViewById(R.id.tvSendVerifyCode)) }

    /**
     * Routes SMSSDK events back to this activity through the SMSCallback methods. It is registered
     * at the end of onCreate and unregistered in onDestroy.
     */
    private val eventHandler = SMSHandler(this)

    override fun onGetVerificationCode(success: Boolean) {
        // Wrapped in runOnUiThread so the toasts run on the UI thread whatever thread SMSHandler
        // calls from.
        runOnUiThread {
            if (success) {
                toast(this, "验证码发送成功")
            } else {
                Toast.makeText(this, "验证码获取失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onSubmitVerificationCode(success: Boolean) {
        // A verified code continues the flow that submitVerifyCode started: login for
        // Type.Password, register for Type.Register. Any other mode ignores the success.
        runOnUiThread {
            if (success) {
                if (type is Type.Password) {
                    login(type)
                } else if (type is Type.Register) {
                    register()
                }
            } else {
                Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes both registrations from the end of onCreate, so the destroyed activity no longer
        // receives SMS events or WeChat broadcasts.
        SMSSDK.unregisterEventHandler(eventHandler)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatLoginReceive)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the status bar is made translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        setContentView(R.layout.activity_login)

        // A transparent highlight keeps the link from leaving a coloured block behind after it is
        // tapped.
        findViewById<TextView>(R.id.tvRegisterMsg).highlightColor = resources.getColor(android.R.color.transparent)
        val spannableString = SpannableString(getString(R.string.register_msg_)).apply {
            // Makes characters 7 to 16 of register_msg_ (end index 17 is exclusive) a link that
            // opens WebActivity with index 4, drawn in colorPrimary.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@LoginActivity, WebActivity::class.java)
                    intent.putExtra("index", 4)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.colorPrimary)
                }
            }, 7, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        findViewById<TextView>(R.id.tvRegisterMsg).run {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
        }


        // This first call runs before the text watchers are attached, so clearing the fields here
        // does not trigger checkLoginButton.
        switchLoginType(type)

        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            // Toggles only between Type.Password and Type.Sms. In Type.Register this view is
            // invisible, and any other mode falls through the when unchanged.
            when (type) {
                is Type.Password -> {
                    type = Type.Sms
                    switchLoginType(type)
                }
                is Type.Sms -> {
                    type = Type.Password
                    switchLoginType(type)
                }
            }
        }

        findViewById<LinearLayout>(R.id.layoutLogin).setOnClickListener {
            type = Type.Sms
            switchLoginType(type)
        }

        findViewById<LinearLayout>(R.id.layoutRegister).setOnClickListener {
            type = Type.Register
            switchLoginType(type)
        }

        findViewById<TextView>(R.id.tvSendVerifyCode).setOnClickListener {
            val account = findViewById<EditText>(R.id.etAccount).text.toString()

            // The code is requested with country code 86. The countdown starts as soon as the
            // request is made and does not wait for onGetVerificationCode.
            if (checkPhoneNumber(account)) {
                SMSSDK.getVerificationCode("86", account)

                mCountDownTimer.start()
            } else {
                Toast.makeText(this, "请检查输入的手机号是否正确", Toast.LENGTH_SHORT).show()
            }
        }

        // Shared by all three input fields, so every edit re-runs checkLoginButton.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }

        findViewById<EditText>(R.id.etAccount).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etVerifyCode).addTextChangedListener(textWatcher)

        // Type.Sms logs in at once. The two code-based modes wait for SMSSDK to verify the code,
        // and their result arrives in onSubmitVerificationCode.
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            when (type) {
                is Type.Register -> submitVerifyCode()
                is Type.Password -> submitVerifyCode()
                is Type.Sms -> login(Type.Sms)
            }
        }

        findViewById<TextView>(R.id.btnWechatLogin).setOnClickListener {
            WechatApi.login(this)
        }

        SMSSDK.registerEventHandler(eventHandler)
        // Receives the result that WechatApi.login broadcasts under Action.WechatLogin.
        LocalBroadcastManager.getInstance(this).registerReceiver(wechatLoginReceive, IntentFilter(Action.WechatLogin))
    }

    private fun submitVerifyCode() {
        val account = findViewById<EditText>(R.id.etAccount).text.toString()
        val code = findViewById<EditText>(R.id.etVerifyCode).text.toString()

        // Only checks that the phone is valid and the code is non-empty. Whether the code is
        // correct comes back asynchronously in onSubmitVerificationCode.
        if (checkPhoneNumber(account) && code.isNotEmpty()) {
            SMSSDK.submitVerificationCode("86", account, code)
        } else {
            Toast.makeText(this, "请检查输入是否正确", Toast.LENGTH_SHORT).show()
        }
    }

    private fun writeToSP(user: User) {
        // Stores the user as a JSON string under key "user" in the private "app_user" preferences.
        // apply() writes in the background and does not wait.
        getSharedPreferences("app_user", Context.MODE_PRIVATE).run {
            val content = Gson().toJson(user)
            edit().putString("user", content).apply()
        }
    }

    /**
     * wxId and wxUnionId are used only by Type.WeChat; other callers leave them as empty defaults.
     */
    private fun login(pType: Type, wxId: String = "", wxUnionId: String = "") {
        val account = findViewById<EditText>(R.id.etAccount).text.toString()
        val password = findViewById<EditText>(R.id.etPassword).text.toString()

        // WeChat skips the account check. Type.Sms also needs a password. Type.Password needs only
        // the account here, because its code was already verified.
        if (pType !is Type.WeChat && account.isEmpty()) {
            Toast.makeText(this, "请检查输入是否正确", Toast.LENGTH_SHORT).show()
        } else if (pType is Type.Sms && password.isEmpty()) {
            Toast.makeText(this, "请检查输入是否正确", Toast.LENGTH_SHORT).show()
        } else {
            // loginType is 0 for Type.Password, 1 for Type.Sms and 2 for Type.WeChat; only
            // Type.Sms sends a hashed password. Type.Register builds an empty User.
            val user = when (pType) {
                is Type.Register -> {
                    User()
                }
                is Type.WeChat -> {
                    User(loginType = 2, phone = account, wxId = wxId, wxUnionId = wxUnionId)
                }
                is Type.Sms -> {
                    User(loginType = 1, phone = account, pwd = md5(password))
                }
                is Type.Password -> {
                    User(loginType = 0, phone = account)
                }
            }

            // Success needs all three: code 200, non-null data and a non-null data.user. Anything
            // else shows the message that Code maps from the code.
            TpData.INSTANCE.api().login(user).compose(rxCompose(this)).subscribe({ response ->
                if (response.code == 200 && response.data != null && response.data!!.user != null) {
                    skip(response.data!!)
                } else {
                    Toast.makeText(this, Code.getExceptionMsg(response.code), Toast.LENGTH_SHORT).show()

                    // Clearing these fields fires the text watcher, which can disable the login
                    // button again.
                    findViewById<EditText>(R.id.etPassword).text.clear()
                    findViewById<EditText>(R.id.etVerifyCode).text.clear()
                }
            }, {
                Toast.makeText(this, "登录出错,请重试", Toast.LENGTH_SHORT).show()

                findViewById<EditText>(R.id.etPassword).text.clear()
                findViewById<EditText>(R.id.etVerifyCode).text.clear()
            })
        }
    }

    /**
     * Both callers reach this only after checking that user is non-null, so the !! below holds on
     * those paths.
     */
    private fun skip(it : UserVersion) {
        (application as App).setCurrentUser(it.user)
        writeToSP(it.user!!)

        toast(this@LoginActivity, "登录成功")

        val intent = Intent(this@LoginActivity, MainActivity::class.java)
        intent.putExtra("isNewUser", it.isNewUser)

        // Update extras are added only when versionID is above 3. For example, versionID 4 adds
        // NeedUpdate and VersionUpdate, while versionID 3 or a null version adds neither.
        if (it.version != null && it.version!!.versionID > 3) {
            intent.putExtra("NeedUpdate", true)
            intent.putExtra("VersionUpdate", it.version!!.versionStr)
        }

        startActivity(intent)
        // finish() removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        finish()
    }

    private fun register() {
        val account = findViewById<EditText>(R.id.etAccount).text.toString()
        val password = findViewById<EditText>(R.id.etPassword).text.toString()
        val code = findViewById<EditText>(R.id.etVerifyCode).text.toString()

        // Needs all three fields filled, although the code has already been verified before this
        // runs.
        if (account.isEmpty() || password.isEmpty() || code.isEmpty()) {
            Toast.makeText(this, "请检查输入的信息是否正确", Toast.LENGTH_SHORT).show()
        } else {
            // Registers with the same shape as a Type.Sms login: loginType 1 and the MD5 of the
            // password. Unlike login, a failure leaves the fields as they are.
            TpData.INSTANCE.api().registerUser(User(loginType = 1, phone = account, pwd = md5(password))).compose(rxCompose(this))
                    .subscribe({ resp ->
                        if (resp.code == 200 && resp.data != null && resp.data!!.user != null) {
                            toast(this@LoginActivity, "注册成功")
                            skip(resp.data!!)
                        } else {
                            Toast.makeText(this, Code.getExceptionMsg(resp.code), Toast.LENGTH_SHORT).show()
                        }
                    }, {
                        Toast.makeText(this, "注册出现问题,请重试", Toast.LENGTH_SHORT).show()
                    })
        }
    }


    /**
     * Ignores the mode. For example, an account plus a code with an empty password enables the
     * button, as does an account plus a password with no code.
     */
    private fun checkLoginButton() {
        val account = findViewById<EditText>(R.id.etAccount).text.toString()
        val password = findViewById<EditText>(R.id.etPassword).text.toString()
        val verifyCode = findViewById<EditText>(R.id.etVerifyCode).text.toString()

        findViewById<Button>(R.id.btnLogin).isEnabled = account.isNotEmpty() && (password.isNotEmpty() || verifyCode.isNotEmpty())
    }

    private fun switchLoginType(type: Type) {
        // Every mode switch starts with both secret fields empty.
        findViewById<EditText>(R.id.etPassword).setText("")
        findViewById<EditText>(R.id.etVerifyCode).setText("")

        // Type.Password shows the code row and hides the password row, and the toggle text then
        // offers "密码登录".
        if (type is Type.Password) {
            findViewById<TextView>(R.id.tvMessage).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.layoutPassword).visibility = View.GONE
            findViewById<TextView>(R.id.tvMessage).text = "密码登录"

            findViewById<LinearLayout>(R.id.layoutVerifyCode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSendVerifyCode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRegisterMsg).visibility = View.INVISIBLE

            findViewById<View>(R.id.verifyCodeLine).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnLogin).text = "登录"

            switchLoginRegisterTab(true)
        } else if (type is Type.Sms) {
            findViewById<TextView>(R.id.tvMessage).visibility = View.VISIBLE

            // Type.Sms shows the password row and hides the code row. The send-code view is set
            // visible and then invisible, so it ends up hidden.
            findViewById<LinearLayout>(R.id.layoutVerifyCode).visibility = View.INVISIBLE

            findViewById<TextView>(R.id.tvMessage).text = "短信快捷登录"

            findViewById<LinearLayout>(R.id.layoutPassword).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSendVerifyCode).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvRegisterMsg).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvSendVerifyCode).visibility = View.INVISIBLE

            findViewById<View>(R.id.verifyCodeLine).visibility = View.INVISIBLE
            findViewById<Button>(R.id.btnLogin).text = "登录"

            switchLoginRegisterTab(true)
        } else if (type is Type.Register) {
            // Register shows both rows, the send-code view and the clickable terms text, and hides
            // the mode toggle.
            findViewById<LinearLayout>(R.id.layoutPassword).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.layoutVerifyCode).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvMessage).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvSendVerifyCode).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvRegisterMsg).visibility = View.VISIBLE

            findViewById<View>(R.id.verifyCodeLine).visibility = View.VISIBLE

            findViewById<Button>(R.id.btnLogin).text = "注册"

            switchLoginRegisterTab(false)
        }
    }

    private val wechatLoginReceive = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only acts when the broadcast carries success = true; otherwise it is ignored.
            if (intent != null && intent.getBooleanExtra("success", false)) {
                val openId = intent.getStringExtra("openId")
                val unionId = intent.getStringExtra("unionId")

                login(Type.WeChat, wxId = openId, wxUnionId = unionId)
            }
        }
    }

    /**
     * The chosen tab gets colorPrimary text at 20sp and its underline is shown; the other tab gets
     * colorNone text at 14sp and its underline is hidden.
     */
    private fun switchLoginRegisterTab(isLogin: Boolean) {
        if (isLogin) {
            findViewById<TextView>(R.id.tvLogin).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            findViewById<TextView>(R.id.tvLogin).textSize = 20f
            findViewById<View>(R.id.loginBottom).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))

            findViewById<TextView>(R.id.tvRegister).setTextColor(ContextCompat.getColor(this, R.color.colorNone))
            findViewById<TextView>(R.id.tvRegister).textSize = 14f

            findViewById<View>(R.id.registerBottom).visibility = View.INVISIBLE
            findViewById<View>(R.id.loginBottom).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvRegister).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            findViewById<TextView>(R.id.tvRegister).textSize = 20f

            findViewById<View>(R.id.registerBottom).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))

            findViewById<TextView>(R.id.tvLogin).setTextColor(ContextCompat.getColor(this, R.color.colorNone))
            findViewById<TextView>(R.id.tvLogin).textSize = 14f

            findViewById<View>(R.id.loginBottom).visibility = View.INVISIBLE
            findViewById<View>(R.id.registerBottom).visibility = View.VISIBLE
        }
    }
}
