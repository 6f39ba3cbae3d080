// Stands in for the phone that hosts the app: Robolectric runs the built app as Android would, brings up
// each activity the app starts, and the app's settings point it at the cloud stand-in on this machine.
package stubs.host

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import com.syvelix.lifeguard.lifeguardlibrary.utils.API
import com.syvelix.lifeguard.lifeguardlibrary.utils.ContextManager
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.CloudServer

object Phone {
    val app get() = RuntimeEnvironment.getApplication()
    private val started = ArrayList<Activity>()
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()
    @Volatile private var crash: Pair<Thread, Throwable>? = null

    /** The activity on top: the last one started that is still running. */
    val top: Activity get() = started.last { !it.isFinishing }

    /** What the app handed to the phone's other apps (browser, dialler, mail, settings), in order. */
    val outside = ArrayList<Intent>()

    /**
     * A fresh install: the app keeps its settings, database and session in statics, which outlive a test, so
     * they are emptied. Then the manifest's content providers start, as Android does for an app's process;
     * then the cloud stand-in, and the app's settings point at it, as a tester would set them on a device.
     */
    fun boot(server: CloudServer = CloudServer().start()): CloudServer {
        started.clear()
        controllers.clear()
        outside.clear()
        crash = null
        SharedUtils.sharedPref.edit().clear().commit()
        AppDatabase.instance = null
        // Opened now on this app's files: ViewModelProviders keeps the first test's application, whose database holds its rows.
        AppDatabase.getInstance(app)
        ContextManager.setmToken("").setmRefreshToken("").setmUserId(0)
        // Android ends an app whose thread throws; here the run stops and reports it.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> crash = t to e }
        // Android creates a bound service on its first bind and hands each client the binder that onBind returns.
        System.setProperty("robolectric.bindRealServices", "true")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
        }
        // Each phone has its own id (the app signs in to the heat pumps' cloud with it); Robolectric's has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "%016x".format(kotlin.random.Random.nextLong()))
        SharedUtils.setPref(app, SharedUtils.DEBUG_BASE_URL, server.baseUrl)
        API.GET_IP_URL.value = server.ipUrl
        API.BASE_URL_SDK.value = server.sdkUrl
        return server
    }

    /** Taps the app's icon: starts the manifest's launcher activity, then lets the app run until [done]. */
    fun launch(done: () -> Boolean = { true }): Activity {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return run(done)
    }

    /** Lets the app run, bringing up each activity it starts, until [done] holds; returns the top activity. */
    fun run(done: () -> Boolean = { true }, millis: Long = 30_000): Activity {
        val end = System.currentTimeMillis() + millis
        do {
            crash?.let { (t, e) -> throw AssertionError("the app crashed on ${t.name}: $e", e) }
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { start(it) } ?: if (done()) return top else Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("the app did not get there; on screen: " + screen())
    }

    private fun start(intent: Intent) {
        if (intent.component == null) { outside += intent; return }
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(type, intent).setup()
        started += controller.get()
        controllers[controller.get()] = controller
    }

    /** Turns the phone: Android saves the top activity's state, with its fragments, and builds it anew from it. */
    fun rotate(): Activity {
        val old = top
        val controller = controllers.remove(old)!!.recreate()
        started[started.indexOf(old)] = controller.get()
        controllers[controller.get()] = controller
        return run()
    }

    /** Android destroys a finished activity once it is off the screen. */
    fun destroy(activity: Activity) {
        controllers.remove(activity)!!.pause().stop().destroy()
    }

    /** The dialogs showing over the top activity. */
    fun dialogs(activity: Activity = top): List<DialogFragment> = (activity as? FragmentActivity)
        ?.supportFragmentManager?.fragments.orEmpty().filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }

    /** What is on screen: the top activity and the texts it shows, then each dialog over it. */
    fun screen(activity: Activity = top): String =
        (listOf(activity.javaClass.simpleName + ": " + texts(activity.window.decorView).joinToString(" | ")) +
            dialogs(activity).map { it.javaClass.simpleName + ": " + texts(it.dialog!!.window!!.decorView).joinToString(" | ") })
            .joinToString("\n")

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
