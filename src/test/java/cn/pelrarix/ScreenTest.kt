package cn.pelrarix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.pelrarix.data.entity.User
import com.alipay.sdk.app.PayTask
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.ApiServer
import java.time.Duration

/** The app against the server stand-in: screens are driven as a user would, answers awaited on the main looper. */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun server() {
        ApiServer.start()
        ApiServer.reset()
        // Payments fail unless a test turns this on.
        PayTask.setPaid(false)
    }

    /** A user of the server, signed in as LoginActivity leaves it. */
    fun signIn(phone: String = "13800000000", pwd: String = "secret1"): User =
        ApiServer.addUser(phone, pwd).also { app.setCurrentUser(it) }

    private val screens = mutableListOf<ActivityController<*>>()

    inline fun <reified T : Activity> launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)): T =
        launch(T::class.java, intent)

    fun <T : Activity> launch(screen: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(screen, intent).also { screens += it }.setup().get()

    /** Screens left open would still hear broadcasts and SMS answers in the next test. */
    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    /** Runs the main looper for ms of its clock. */
    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until cond holds: the server answers off the main thread. */
    fun until(cond: () -> Boolean) {
        // This is a 30 s wall-clock limit. Each pass runs 10 ms of looper clock, then sleeps 5 ms
        // so server threads can answer.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            idle(10)
            if (cond()) return
            Thread.sleep(5)
        }
        fail("timed out")
    }

    /** Whether a toast said text, the app's own (view_toast) toasts included. */
    fun toasted(text: String) = ShadowToast.showedToast(text) ||
        shadowOf(app).shownToasts.any { it.view?.findViewById<TextView>(R.id.tv_msg)?.text == text }

    /**
     * `toasted` checks once, while `awaitToast` keeps running the looper until the toast appears
     * or the limit passes.
     */
    fun awaitToast(text: String) = until { toasted(text) }

    /** The next screen the app started, or null. */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** A click a user can make: the view must be shown and enabled. */
    fun Activity.click(id: Int) = shadowOf(findViewById<View>(id)).checkedPerformClick()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The view of the dialog shown under tag, once it is shown. */
    fun AppCompatActivity.dialog(tag: String): View {
        until { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        // Both are non-null here, because `until` returned only once the view existed.
        return supportFragmentManager.findFragmentByTag(tag)!!.view!!
    }

    /** The list once it shows count rows. */
    fun Activity.rows(id: Int, count: Int): RecyclerView = findViewById<RecyclerView>(id).also { until { it.childCount == count } }

    /** The resource an ImageView's image, or a view's background, was made from. */
    fun View.imageRes() = shadowOf((this as? ImageView)?.drawable ?: background).createdFromResId
}
