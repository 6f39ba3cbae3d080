/*
 * Lists the device's notifications from the local table, showing stored rows at once and
 * refreshing them in the background. onCreateView first shows the current rows, then starts a
 * server refresh (a demo variant when the "demo_type" pref is "Sales") whose callback rebuild
 * rereads the table. loadNotification joins each row with its title and message for the chosen
 * language, keeps only recent ones, and fills the static MainActivity.notificationList that the
 * adapter is given. setUpView must run before any load, because it creates the view model, chooses
 * lang and attaches the adapter.
 */
package com.syvelix.lifeguard.android.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.NotificationAdapter
import com.syvelix.lifeguard.android.models.NotificationItem
import com.syvelix.lifeguard.android.utils.DateUtils
import com.syvelix.lifeguard.android.utils.doAsync
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

import java.util.Locale

import kotlin.math.roundToLong

class NotificationFragment:Fragment()
{
    lateinit var myView: View
    lateinit var viewModel: LifeguardViewModel
    lateinit var notificationRecycler: RecyclerView
    lateinit var notifyList: List<NotificationEntity>
    lateinit var adapter: NotificationAdapter
    lateinit var rl_main: RelativeLayout
    var demoMode = false
    var lang = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myView = inflater.inflate(R.layout.notificationlist, container, false)

        demoMode =
            SharedUtils.getPref(context!!, "demo_type", "") == "Sales"

        // Must come before getAllNotification, since viewModel, lang and adapter are only set
        // here.
        setUpView()

        notifyList = viewModel.getAllNotification()
        Debug.d("-------", "-notifyList-"+notifyList.size)
        loadNotification(notifyList)
        val serialNumber = SharedUtils.getPref(context!!, "SerialNumber", "")

        doAsync {

            if (!demoMode)
                // Runs off the main thread; when the refresh finishes, its callback rebuild
                // reloads the list.
                viewModel.pushNotifications(serialNumber!!, TextView(context), activity!!as Activity) { rebuild() }
            else
                viewModel.pushNotificationsDemo(serialNumber!!, TextView(context), activity!!) { rebuild() }
        }.execute()

        return myView
    }

    /**
     * Runs once the refresh has its texts. The refresh stores its rows through tasks that run one at
     * a time in order, so this task reads the table after them.
     */
    fun rebuild() {
        doAsync {
            // Reads the table again and rebuilds the list; loadNotification posts the adapter
            // update to the UI thread itself.
            notifyList = viewModel.getAllNotification()
            Debug.d("-------", "-notifyList-1 --"+notifyList.size)
            loadNotification(notifyList)
        }.execute()
    }

    fun setUpView() {
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        notificationRecycler = myView.findViewById(R.id.rv_notificationlist_main)
        rl_main = myView.findViewById(R.id.rl_notificationlist_main)

        MainActivity.setRecycler(notificationRecycler)
        MainActivity.setrlView(rl_main)

        val currentLanguage: Locale = context!!.resources.configuration.locale
        lang = "en"

        // Matches the language alone, so a region-tagged form such as "fr_FR" maps too; any other
        // language falls back to "en".
        when (currentLanguage.language) {
            "fr" -> lang = "fr"
            "it" -> lang = "it"
            "de" -> lang = "de"
            "es" -> lang = "es"
            "en" -> lang = "en"
            "en_GB" -> lang = "en"
            "nl" -> lang = "nl"
            "pt" -> lang = "pt"
            else -> {
                lang = "en"
            }
        }

        notificationRecycler.layoutManager = LinearLayoutManager(context)

        adapter = NotificationAdapter(context!!)
        notificationRecycler.adapter = adapter

    }

    fun loadNotification(notifyList: List<NotificationEntity>) {
        // The shared list is emptied first, so the first load and every later rebuild start clean
        // rather than adding duplicates.
        MainActivity.notificationList.clear()

        viewModel.getAllNotificationDetails()

        for (i in 0..notifyList.size - 1) {

            // The message text is looked up by error id and language; if no detail row exists for
            // that pair, the !! throws and the whole load stops.
            val notificationDetailsEntity = viewModel.getNotificationDetails(notifyList[i].notification_errorId!!,lang)

            val notificationItem = NotificationItem(
                notifyList[i].notification_Id,
                notifyList[i].notification_deviceid!!,
                notifyList[i].notification_action!!,
                notifyList[i].notification_type,
                notificationDetailsEntity!!.notification_title,
                notificationDetailsEntity.notification_message,
                notifyList[i].notification_isRead!!,
                notifyList[i].notification_createdat,
                notifyList[i].notification_updatedAt!!,
                notifyList[i].notification_errorId!!
            )

            val currentTime = System.currentTimeMillis()

            // Takes characters 0 to 9 and 11 to 18 of createdAt, skips the separator at index 10
            // and joins the parts with a space, so the text fits the "yyyy-MM-dd HH:mm:ss"
            // pattern. A string shorter than 19 characters throws.
            val cTime = ("${notificationItem.createdAt!!.substring(0,10)} "
                    +"${notificationItem.createdAt!!.substring(11,19)}" )
            Debug.d("------","cTime $cTime")

            // Reads the joined text as UTC and writes it back in local time using the same
            // pattern, so the age below is measured from the local moment.
            val formattedPdate = DateUtils.format("yyyy-MM-dd HH:mm:ss", cTime, "yyyy-MM-dd HH:mm:ss", DateUtils.TZ.UTC2LOC)
            val dateObject = DateUtils.getDateObject("yyyy-MM-dd HH:mm:ss", formattedPdate)


            val _date = dateObject.time
            // The age is rounded to whole days, so 7.4 days counts as 7 and is kept, while 7.6
            // days counts as 8 and is dropped by the check below.
            val daysPast = calculateDays(_date, currentTime)

            // Only notifications from the last week are shown
            if(daysPast < 8) {
                MainActivity.notificationList.add(notificationItem)
            }

        }

        // Reverses the list, so the adapter shows rows in the opposite order from the table.
        MainActivity.notificationList.reverse()
          // Posting to the RecyclerView moves addAll onto the UI thread, which is needed when
          // rebuild calls this from a background task.
          notificationRecycler.post{
              adapter.addAll(MainActivity.notificationList)
          }
    }

    /**
     * Works in seconds. A gap of one day or less, including a negative one, returns 0; otherwise
     * the gap in days is rounded half up, so 129600 seconds (1.5 days) returns 2.
     */
    private fun calculateDays(firstTime: Long, secondTime: Long): Long {
        val result = (secondTime - firstTime).toDouble() / 1000
        return if (result > 86400) {
            (result / 86400).roundToLong()
        } else 0
    }
}
