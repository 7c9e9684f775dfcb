/*
 * Walks the app's start path under Robolectric with native graphics. It launches the privacy
 * screen, agrees and follows the splash to MainActivity, printing each screen's texts. It then
 * draws the main window's decor view into a PNG. Ui.next takes the activity started by the
 * previous one, so the steps must run in this order, and the idles give the splash and the main
 * screen's loads time to finish.
 */
package com.landarix.hnxy

import android.graphics.Bitmap
import android.graphics.Canvas
import com.landarix.hnxy.ui.common.activity.MainActivity
import com.landarix.hnxy.ui.common.activity.PrivacyDialogActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (README): launcher to main screen against the backend stand-in; prints the screen and saves a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("backend stand-in at ${TestApp.server.baseUrl()}")
        val privacy = Ui.launch(PrivacyDialogActivity::class.java)
        println("== ${privacy.javaClass.simpleName}: ${Ui.texts(privacy)}")
        Ui.click(privacy, "同意")
        val splash = Ui.next()
        println("== ${splash.javaClass.simpleName}")
        Ui.idle(1500)
        val main = Ui.next() as MainActivity
        Ui.idle(3000)
        println("== ${main.javaClass.simpleName}:")
        Ui.texts(main).forEach { println("  $it") }
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path comes from the start.png system property, defaulting to target/start.png under
        // the working directory; missing parent directories are created before writing.
        val png = File(System.getProperty("start.png", "target/start.png")).absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to ${png.absolutePath}")
    }
}
