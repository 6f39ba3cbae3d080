/*
 * Runs the app's main screen: a bottom bar of five icons that swaps fragments into one container,
 * with a highlight circle that slides under the chosen icon. onCreate sets the layout and starts
 * Firebase and App Center. It then calls setUpViews to bind the views and the view model. After
 * that it starts device and notification syncing, shows the unread badge, loads HomeFragment and
 * wires each icon's click handler. The companion object keeps the status string and several views
 * in static fields so other classes can reach them through getters and setters; each getter throws
 * if read before its setter has run.
 */
package com.syvelix.lifeguard.android

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.models.NotificationItem
import com.syvelix.lifeguard.android.models.TimerItem
import com.syvelix.lifeguard.android.models.UserItem
import com.syvelix.lifeguard.android.utils.doAsync
import com.syvelix.lifeguard.android.view.GraphFragment
import com.syvelix.lifeguard.android.view.HomeFragment
import com.syvelix.lifeguard.android.view.ModeFragment
import com.syvelix.lifeguard.android.view.NotificationFragment
import com.syvelix.lifeguard.android.view.SettingFragment
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in setUpViews; any use before that throws UninitializedPropertyAccessException, so
     * setUpViews must run before the doAsync block and the click handlers.
     */
    lateinit var viewModel : LifeguardViewModel

    companion object {

        /**
         * Shared lists held in the companion object, so every instance and any other class see the
         * same contents.
         */
        var userList = ArrayList<UserItem>()
        var timerList = ArrayList<TimerItem>()
        var notificationList = ArrayList<NotificationItem>()
        private lateinit var Status : String

        /**
         * Views are held statically across activity instances; each is assigned only through its
         * setter, such as setMainView from setUpViews or setTextView from onCreate.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var recycler : RecyclerView
        @SuppressLint("StaticFieldLeak")
        private lateinit var view : ConstraintLayout
        @SuppressLint("StaticFieldLeak")
        private lateinit var textView: TextView
        @SuppressLint("StaticFieldLeak")
        private lateinit var mainview : RelativeLayout
        @SuppressLint("StaticFieldLeak")
        private lateinit var rlview : RelativeLayout

        fun getMainView(): RelativeLayout {
            return mainview
        }

        fun setMainView(view: RelativeLayout) {
            mainview = view
        }

        fun getView(): ConstraintLayout {
            return view
        }

        fun setView(view: ConstraintLayout) {
            this.view = view
        }

        fun getrlView(): RelativeLayout {
            return rlview
        }

        fun setrlView(rlview: RelativeLayout) {
            this.rlview = rlview
        }

        fun getRecycler(): RecyclerView {
            return recycler
        }

        fun setRecycler(recycler: RecyclerView) {
            this.recycler = recycler
        }

        fun getTextView(): TextView {
            return textView
        }

        fun setTextView(textView: TextView) {
            this.textView = textView
        }

        /**
         * Throws if setStatus has not been called yet, because Status is lateinit.
         */
        fun getStatus(): String {
            return Status
        }

        fun setStatus(Status: String) {
            this.Status = Status
        }

    }

    lateinit var cl_main: ConstraintLayout
    lateinit var rl_bottomnavigation: RelativeLayout
    lateinit var img_home: ImageView
    lateinit var img_mode: ImageView
    lateinit var img_graph: ImageView
    lateinit var img_notification: ImageView
    lateinit var img_setting: ImageView
    lateinit var txt_homecircle: TextView
    lateinit var txt_modecircle: TextView
    lateinit var txt_graphcircle: TextView
    lateinit var txt_notificationcircle: TextView
    lateinit var txt_settingcircle: TextView
    lateinit var txt_tempcircle: TextView
    lateinit var txt_notification: TextView

    lateinit var metrics: DisplayMetrics

    /**
     * Taken when the activity is constructed; createFragment runs every transaction through this
     * manager.
     */
    var manager: FragmentManager = supportFragmentManager
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Reusable buffer for getLocationOnScreen, which overwrites both slots; index 0 holds the
     * icon's x on screen. The starting values are never read.
     */
    var location = intArrayOf(1, 2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // This listener only logs a failed instance-ID request; a successful token is read but not
        // stored here.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (!task.isSuccessful) {
                        Log.w(
                            "MainActivity",
                            "getInstanceId failed",
                            task.exception
                        )
                        return
                    }

                    // Get new Instance ID token
                    val token = task.result?.token

                }
            })

        // Lets Firebase Cloud Messaging initialise itself automatically.
        FirebaseMessaging.getInstance().isAutoInitEnabled = true

        // Start App Center analytics and crash reporting
        if("<APP_CENTER_SECRET>".isNotEmpty()) {
            AppCenter.start(
                application,
                "<APP_CENTER_SECRET>",
                Analytics::class.java,
                Crashes::class.java
            )
        }
        setUpViews()
        // Declared as var so the success listener below can replace it with the fetched token.
        var token = SharedUtils.getPref(this, "Token", "")
        val serialNumber = SharedUtils.getPref(this, "SerialNumber","")

        // Asks for a token only when none is stored, so later launches reuse the saved one.
        if(token == "") {
            // Passing the activity scopes the listener to its lifecycle; the token is logged and
            // saved to prefs under "Token".
            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(this, OnSuccessListener { instanceIdResult ->
                    token = instanceIdResult.token
                    Debug.e("FireToken", token)
                    SharedUtils.setPref(this,"Token",token!!)
                })
        }

        // The three view-model calls run in this order inside one doAsync block; serialNumber!!
        // throws if the pref returns null. pushNotifications also receives the badge view and the
        // activity.
        doAsync {
            viewModel.pushNotifications(serialNumber!!,txt_notification,this@MainActivity)
            viewModel.checkDevice()
            viewModel.pushDeviceLog(serialNumber)
        }.execute()

        // Reads the unread count right away on this thread, without waiting for the async block
        // above; the badge shows a count above zero, otherwise it stays invisible.
        val count = viewModel.getNotifyCount(false)
        if(count > 0) {
            txt_notification.text = count.toString()
            txt_notification.visibility = View.VISIBLE
        }
        else
            txt_notification.visibility = View.INVISIBLE

        // Publishes the badge view through the companion so other classes can update it.
        setTextView(txt_notification)
        createFragment(HomeFragment())

        // Every icon handler follows the same steps: reset all icons, slide the circle under the
        // tapped icon, then switch to the active drawable after 300 ms, the same length as the
        // slide animation.
        img_home.setOnClickListener {
            defaultViews()
            txt_tempcircle.visibility = View.VISIBLE
            img_home.getLocationOnScreen(location)
            // Target x is the icon's screen x minus 1.35 icon widths; for example an icon at x=300
            // that is 80 px wide gives 300 - 108 = 192.
            handleAnimation(txt_tempcircle, (location[0]-img_home.width*1.35f))
            doAsync { viewModel.checkDevice() }.execute()
            // The delay runs on a worker thread, and the image change is posted back to the UI
            // thread because views may only be changed there.
            Thread(Runnable {
                try { Thread.sleep(300) } catch (e: InterruptedException) { }
                runOnUiThread { img_home.setImageResource(R.drawable.home_active) }
            }).start()
            createFragment(HomeFragment())
        }

        img_mode.setOnClickListener {
            defaultViews()
            txt_tempcircle.visibility = View.VISIBLE
            img_mode.getLocationOnScreen(location)
            handleAnimation(txt_tempcircle, (location[0]-img_mode.width*1.35f))
            createFragment(ModeFragment())
            doAsync { viewModel.checkDevice() }.execute()
            Thread(Runnable {
                try { Thread.sleep(300) } catch (e: InterruptedException) { }
                runOnUiThread { img_mode.setImageResource(R.drawable.mode_active) }
            }).start()
        }

        img_graph.setOnClickListener {
            defaultViews()
            txt_tempcircle.visibility = View.VISIBLE
            img_graph.getLocationOnScreen(location)
            handleAnimation(txt_tempcircle, (location[0]-img_graph.width*1.35f))
            doAsync { viewModel.pushDeviceLog(serialNumber!!) }.execute()
            Thread(Runnable {
                try { Thread.sleep(300) } catch (e: InterruptedException) { }
                runOnUiThread { img_graph.setImageResource(R.drawable.graph_active) }
            }).start()
            createFragment(GraphFragment())
        }

        img_notification.setOnClickListener {
            defaultViews()
            txt_tempcircle.visibility = View.VISIBLE
            img_notification.getLocationOnScreen(location)
            // This icon uses a factor of 1.75 instead of 1.35; with x=300 and width 80 that gives
            // 300 - 140 = 160.
            handleAnimation(txt_tempcircle, (location[0]-img_notification.width*1.75f))
            Thread(Runnable {
                try { Thread.sleep(300) } catch (e: InterruptedException) { }
                runOnUiThread { img_notification.setImageResource(R.drawable.notification_active) }
            }).start()
            createFragment(NotificationFragment())
        }

        img_setting.setOnClickListener {
            defaultViews()
            txt_tempcircle.visibility = View.VISIBLE
            img_setting.getLocationOnScreen(location)
            handleAnimation(txt_tempcircle, (location[0]-img_setting.width*1.35f))
            Thread(Runnable {
                try { Thread.sleep(300) } catch (e: InterruptedException) { }
                runOnUiThread { img_setting.setImageResource(R.drawable.settings_active) }
            }).start()
            createFragment(SettingFragment())
        }


    }


    /**
     * replace removes whatever fragment the container holds, so only one screen shows at a time.
     * commit schedules the transaction rather than running it at once.
     */
    fun createFragment(fragment: Fragment) {
        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.replace(R.id.cl_activitymain_container, fragment)
        fragmentTransaction.commit()
    }

    fun setUpViews() {

        // The provider returns the same view model across configuration changes of this activity.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        cl_main = findViewById(R.id.cl_activitymain_container)
        rl_bottomnavigation = findViewById(R.id.rl_activitymain_bottomnavigation)
        txt_homecircle = findViewById(R.id.txt_navigation_homecircle)
        txt_modecircle = findViewById(R.id.txt_navigation_modecircle)
        txt_graphcircle = findViewById(R.id.txt_navigation_graphcircle)
        txt_notificationcircle = findViewById(R.id.txt_navigation_notificationcircle)
        txt_settingcircle = findViewById(R.id.txt_navigation_settingcircle)
        txt_notification = findViewById(R.id.txt_navigation_notification)
        txt_tempcircle = findViewById(R.id.txt_navigation_temp)
        img_home = findViewById(R.id.img_navigation_home)
        img_mode = findViewById(R.id.img_navigation_mode)
        img_graph = findViewById(R.id.img_navigation_graph)
        img_notification = findViewById(R.id.img_navigation_notification)
        img_setting = findViewById(R.id.img_navigation_setting)

        // Publishes the bottom navigation bar as the shared main view.
        setMainView(rl_bottomnavigation)
        metrics = resources.displayMetrics
        // Start position for the circle: one tenth of the screen width plus 13, minus (head_margin
        // + 1). For example, 1080 px with a 16 px margin gives 108 + 13 - 17 = 104.
        var margin = resources.getDimension(R.dimen.head_margin)+1
        var tempx = ((metrics.widthPixels).toFloat()/10+13)-margin
        handleAnimation(txt_tempcircle, tempx)




    }

    /**
     * Sets all five icons to their inactive drawables so that only the icon set by the click
     * handler appears active.
     */
    fun defaultViews() {

        img_home.setImageResource(R.drawable.home_deactive)
        img_mode.setImageResource(R.drawable.mode)
        img_graph.setImageResource(R.drawable.graph)
        img_notification.setImageResource(R.drawable.notification)
        img_setting.setImageResource(R.drawable.settings)

    }

    /**
     * Animates the view's absolute x property to pos over 300 ms; the click handlers use the same
     * 300 ms for their delay.
     */
    fun handleAnimation(view: View, pos: Float) {

        var anim = ObjectAnimator.ofFloat(view, "x", pos)
        anim.setDuration(300)
        anim.start()

    }

    /**
     * Each pair becomes one string extra keyed by the param's toString(). All entries go into a
     * single SELECT_CONTENT event, and a repeated key keeps only its last value.
     */
    fun logEvent(params : List<Pair<FirebaseAnalytics.Param, String>>) {

        val bundle = Bundle()
        for (item in params) {
            bundle.putString(item.first.toString(), item.second)
        }

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

}
