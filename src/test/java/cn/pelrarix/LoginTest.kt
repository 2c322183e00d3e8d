/*
 * Drives LoginActivity through password login, SMS-code login, registration, a WeChat answer and
 * the agreement link, using ApiServer users that each test adds first. Each test opens the screen
 * the manifest marks as launcher, then types and clicks as a user would. Server answers come off
 * the main thread, so the tests wait on toasts, or on the screen finishing, before they read what
 * it started. mainIntent takes the next started intent and requires it to target MainActivity.
 * sendCode reads the code from the SMSSDK log rather than from the screen.
 */
package cn.pelrarix

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import cn.pelrarix.function.login.LoginActivity
import cn.pelrarix.main.MainActivity
import cn.pelrarix.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import stubs.server.ApiServer

class LoginTest : ScreenTest() {
    /** LoginActivity as the manifest launches it. */
    private fun login(): LoginActivity {
        // Asking the package manager for the launch intent ties the test to the manifest, so the
        // check below fails if another activity becomes the launcher.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return launch(LoginActivity::class.java, intent)
    }

    /** Sends a code to phone, once an earlier code's countdown has run out, and reads it from the SMS the stand-in logged. */
    private fun LoginActivity.sendCode(phone: String): String {
        // Moving the main clock on by 60,000 ms lets a countdown from an earlier call re-enable
        // tvSendVerifyCode; click() requires an enabled view, so a second call in the same test
        // would fail without this.
        idle(60_000)
        type(R.id.etAccount, phone)
        click(R.id.tvSendVerifyCode)
        awaitToast("验证码发送成功")
        assertFalse(findViewById<TextView>(R.id.tvSendVerifyCode).isEnabled)
        // The code is the last four characters of the newest message under tag SMSSDK, so that
        // message must end with the code.
        return ShadowLog.getLogsForTag("SMSSDK").last().msg.takeLast(4)
    }

    /**
     * started() removes the intent it returns, so each launch can be checked here only once.
     */
    private fun mainIntent() = started()!!.also { assertEquals(MainActivity::class.java.name, it.component!!.className) }

    @Test
    fun passwordLoginKeepsTheUser() {
        val user = ApiServer.addUser("13800000001", "secret1")
        // This version's text must come back in MainActivity's VersionUpdate extra after the
        // login.
        ApiServer.version = cn.pelrarix.data.entity.Version(4, "新版本")
        val screen = login()
        screen.type(R.id.etAccount, "13800000001")
        screen.type(R.id.etPassword, "wrong")
        screen.click(R.id.btnLogin)
        awaitToast("密码错误")
        // A rejected password must leave the password field empty.
        assertEquals("", screen.text(R.id.etPassword))
        screen.type(R.id.etPassword, "secret1")
        screen.click(R.id.btnLogin)
        until { screen.isFinishing }
        val main = mainIntent()
        // The default passed is true, so only an explicit false extra passes this check.
        assertFalse(main.getBooleanExtra("isNewUser", true))
        assertEquals("新版本", main.getStringExtra("VersionUpdate"))
        assertEquals(user.userID, app.b())
        // Clearing the current user and running App.onCreate again acts as a restart; b() must
        // still equal the user's ID and app.user must hold the phone, so the sign-in has to
        // outlive the in-memory user.
        app.setCurrentUser(null)
        app.onCreate()
        assertEquals(user.userID, app.b())
        assertEquals("13800000001", app.user!!.phone)
    }

    @Test
    fun smsCodeLogin() {
        val user = ApiServer.addUser("13800000002", "secret1")
        val screen = login()
        // Switching to code login must show the verify-code row before a code is sent.
        screen.click(R.id.tvMessage)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layoutVerifyCode).visibility)
        val code = screen.sendCode("13800000002")
        // Picks a wrong code that always differs from the real one: "0000", unless the sent code
        // is "0000", in which case "1111".
        screen.type(R.id.etVerifyCode, "0000".takeIf { it != code } ?: "1111")
        screen.click(R.id.btnLogin)
        awaitToast("验证码错误")
        screen.type(R.id.etVerifyCode, code)
        screen.click(R.id.btnLogin)
        until { screen.isFinishing }
        mainIntent()
        assertEquals(user.userID, app.b())
    }

    @Test
    fun registerNeedsEveryFieldAndAFreePhone() {
        ApiServer.addUser("13800000003", "secret1")
        val screen = login()
        screen.click(R.id.layoutRegister)
        assertEquals("注册", screen.text(R.id.btnLogin))
        // This first attempt fills in only the code, no password, for a free phone; it must be
        // refused and must create no user with that phone.
        screen.type(R.id.etVerifyCode, screen.sendCode("13800000004"))
        screen.click(R.id.btnLogin)
        awaitToast("请检查输入的信息是否正确")
        assertTrue(ApiServer.users.none { it.phone == "13800000004" })
        // A full form for an already registered phone must be refused with the already-registered
        // toast; each attempt sends a fresh code.
        screen.type(R.id.etVerifyCode, screen.sendCode("13800000003"))
        screen.type(R.id.etPassword, "secret3")
        screen.click(R.id.btnLogin)
        awaitToast("该手机号已被注册")
        screen.type(R.id.etVerifyCode, screen.sendCode("13800000004"))
        screen.type(R.id.etPassword, "secret4")
        screen.click(R.id.btnLogin)
        awaitToast("注册成功")
        // The default passed is false, so registration must set isNewUser explicitly to true.
        assertTrue(mainIntent().getBooleanExtra("isNewUser", false))
        assertEquals("13800000004", ApiServer.users.single { it.userID == app.b() }.phone)
    }

    @Test
    fun wechatAnswerLogsIn() {
        val screen = login()
        screen.click(R.id.btnWechatLogin)
        // The WeChat button must start an activity in the com.tencent.mm package; its extras are
        // read back into a SendAuth.Req to check the scope.
        val toWechat = started()!!
        assertEquals("com.tencent.mm", toWechat.component!!.packageName)
        assertEquals("snsapi_userinfo", SendAuth.Req().apply { fromBundle(toWechat.extras) }.scope)
        // WeChat's answer is given by building WXEntryActivity directly and calling onResp with
        // errCode 0 and a code.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        entry.onResp(SendAuth.Resp().apply { errCode = 0; code = "auth-code" })
        until { screen.isFinishing }
        assertTrue(mainIntent().getBooleanExtra("isNewUser", false))
        // No user was added beforehand, so single() passes only if the WeChat login created
        // exactly one user.
        val user = ApiServer.users.single()
        assertEquals(user.userID, app.b())
        assertEquals(2, user.loginType)
        assertTrue(user.wxId!!.startsWith("o"))
    }

    @Test
    fun agreementLinkAndTabs() {
        val screen = login()
        val msg = screen.findViewById<TextView>(R.id.tvRegisterMsg).text as Spanned
        // The register message must hold exactly one ClickableSpan, and it must cover exactly the
        // agreement title.
        val link = msg.getSpans(0, msg.length, ClickableSpan::class.java).single()
        assertEquals("《用户注册服务协议》", msg.subSequence(msg.getSpanStart(link), msg.getSpanEnd(link)).toString())
        link.onClick(screen.findViewById(R.id.tvRegisterMsg))
        // getIntExtra defaults to 0, so a missing index extra fails this check as surely as a
        // wrong one.
        assertEquals(4, started()!!.getIntExtra("index", 0))
        screen.click(R.id.layoutRegister)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvRegisterMsg).visibility)
        // Going back to the login tab must restore the button label and the password row, and the
        // code row must become INVISIBLE rather than GONE.
        screen.click(R.id.layoutLogin)
        assertEquals("登录", screen.text(R.id.btnLogin))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layoutPassword).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.layoutVerifyCode).visibility)
    }
}
