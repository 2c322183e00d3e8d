/*
 * Starts ApiServer, then launches whatever activity the manifest names as launcher, with its
 * launch intent and the app's own Application class. It then prints every visible text on that
 * screen. The decor view is drawn into a bitmap and written as a PNG, so the screen can be seen
 * without a device.
 */
package cn.pelrarix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ApiServer
import java.io.File

/**
 * The start command (README): starts the server stand-in, launches the manifest's launcher
 * activity in Robolectric with the app's own App class, and prints what the screen shows; the
 * screen is also drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    fun start() {
        println("server stand-in at " + ApiServer.start())
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        println("${app.javaClass.name} started ${screen.name}; the screen shows:")
        texts(activity.window.decorView).forEach { println("  $it") }
        val root = activity.window.decorView
        // Each side is raised to at least 1, because createBitmap rejects a zero width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Writing throws if the target directory does not exist, since the file is opened
        // directly.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("drawn to target/screen.png")
    }

    /**
     * Hidden views are skipped together with all their children. An empty TextView prints its hint
     * in brackets, so an empty field with hint "phone" gives "[phone]"; with neither text nor
     * hint, nothing is printed.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.let { "[$it]" } ?: "" }).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
