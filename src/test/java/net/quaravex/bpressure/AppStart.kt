package net.quaravex.bpressure

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here (Robolectric is its Android host): builds the launcher activity with the Application from
 * the manifest, taps what -Dtaps names, one after another, and writes a PNG of the screen after each step to
 * target/screens. A tap names a view by its id (`createButton`, a tab: `calendar`) or by its text (`text:Save`).
 *   mvn -B test -Dtest=AppStart -Dtaps=calendar,text:15
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val user = AppUser().start()
        screenshot(user, 0, "start")
        System.getProperty("taps").orEmpty().split(",").filter { it.isNotBlank() }.forEachIndexed { i, name ->
            if (name.startsWith("text:")) {
                user.tap(name.removePrefix("text:"))
            } else {
                val root = user.root()
                user.tap(root.resources.getIdentifier(name, "id", root.context.packageName))
            }
            screenshot(user, i + 1, name)
        }
    }

    private fun screenshot(user: AppUser, step: Int, name: String) {
        val view = user.root()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(step, name.replace(Regex("[^A-Za-z0-9]"), "_")))
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${file.absolutePath} (${user.top.javaClass.simpleName})")
    }
}
