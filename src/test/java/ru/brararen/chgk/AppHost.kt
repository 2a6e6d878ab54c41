package ru.brararen.chgk

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.brararen.chgk.data.network.ServerAddress

/**
 * Does the host's part of starting the app under Robolectric, as Android would: the question server's
 * stand-in on a free port with the server setting pointing at it, the manifest's providers created
 * with the Application as their context (Robolectric creates none by itself), the manifest's
 * launcher activity started.
 */
object AppHost {

    fun startServer(): HttpServer {
        val server = QuestionServer.start(0)
        ServerAddress.baseUrl = "http://127.0.0.1:${server.address.port}"
        return server
    }

    @Suppress("UNCHECKED_CAST")
    fun launch(): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val packageManager = app.packageManager
        for (info in packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(app, info)
        }
        val launcher = packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launcher.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activityClass, launcher).setup()
    }

    /** Runs the main looper until the condition holds (the app loads on background threads). */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(50)
        }
    }
}
