/*
 * Shows notifications in a RecyclerView list. Each row gets a title, a message, a relative "time
 * ago" label, an icon chosen by notification type and a background for read or unread. addAll
 * replaces the whole list and redraws it. onBindViewHolder turns the item's creation timestamp
 * into epoch millis through DateUtils and formats the gap to now with calculateTime. Tapping a row
 * saves the notification id to shared preferences. For certain errorId ranges the tap also lays
 * tinted overlays from makeview over two MainActivity views, opens a dialog fragment and removes
 * both overlays in that dialog's listener.
 */
package com.syvelix.lifeguard.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.models.NotificationItem
import com.syvelix.lifeguard.android.utils.DateUtils
import com.syvelix.lifeguard.android.view.CellCleaningDialogFragment
import com.syvelix.lifeguard.android.view.DisconnectFromWifieDialogFragment
import com.syvelix.lifeguard.android.view.ExpandNotificationDialogFragment
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.gson.Gson

/**
 * The click handler casts context to AppCompatActivity, so the adapter must be built with an
 * activity context of that type or a tap throws ClassCastException.
 */
class NotificationAdapter(var context: Context) : RecyclerView.Adapter<NotificationAdapter.NotifyViewHolder>() {

    /**
     * Rows are drawn straight from this list, so changes made to it outside addAll are not shown
     * until the adapter is notified.
     */
    var notificationItemList: ArrayList<NotificationItem> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotifyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.notificationrow, parent, false)
        return NotifyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return notificationItemList.size
    }

    /**
     * Clears before adding, so the call replaces the list rather than appending, and
     * notifyDataSetChanged rebinds every visible row.
     */
    fun addAll(notifyData: ArrayList<NotificationItem>) {
        this.notificationItemList.clear()
        this.notificationItemList.addAll(notifyData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NotifyViewHolder, position: Int) {
        val notificationItem = notificationItemList[position]
        Debug.e("------", "----notificationItem----" + Gson().toJson(notificationItem))
        val todayMillis = System.currentTimeMillis()

        // createdAt is an ISO timestamp; keep only the date and the hh:mm:ss parts
        val datePortion = notificationItem.createdAt.substring(0, 10)
        // Index 10 is the date/time separator and is skipped, and anything after index 18
        // (fractions, zone) is dropped. A createdAt shorter than 19 characters throws
        // StringIndexOutOfBoundsException here.
        val timePortion = notificationItem.createdAt.substring(11, 19)
        val cTime = "$datePortion $timePortion"

        Debug.e("------", "----cTime----$cTime")
        // The joined string is passed to DateUtils.format with the UTC2LOC mode and the same
        // pattern on both sides, then parsed back into a Date. Its time in epoch millis is what
        // calculateTime compares with todayMillis.
        val time = DateUtils.getDateObject(
            "yyyy-MM-dd HH:mm:ss",
            DateUtils.format(
                "yyyy-MM-dd HH:mm:ss",
                cTime,
                "yyyy-MM-dd HH:mm:ss",
                DateUtils.TZ.UTC2LOC
            )
        ).time

        holder.id = notificationItem.id.toString()
        holder.txtTitle.text = notificationItem.title
        holder.txtTime.text = calculateTime(time, todayMillis)
        holder.txtDescription.text = notificationItem.message
        holder.isRead=notificationItem.isRead
        // Holders are recycled, so every icon is hidden first. Otherwise a row could keep the icon
        // of the item it showed before.
        holder.imgOrpAlarm.visibility=View.INVISIBLE
        holder.imgOrpWarning.visibility=View.INVISIBLE
        holder.imgPhAlarm.visibility=View.INVISIBLE
        holder.imgPhWarning.visibility=View.INVISIBLE
        holder.imgSaltAlarm.visibility=View.INVISIBLE
        holder.imgSaltWarning.visibility=View.INVISIBLE
        holder.imglowFlow.visibility=View.INVISIBLE
        holder.imgWifi.visibility=View.INVISIBLE
        holder.imgCalibrate.visibility=View.INVISIBLE
        holder.imgWifi.visibility=View.INVISIBLE
        holder.imgWifi.visibility=View.INVISIBLE
        // The !! throws if type is null. A type that matches no branch leaves every icon hidden.
        // Three different type strings share the calibrate icon.
        when (notificationItem.type!!) {
            "ORP_ERROR" -> {
                holder.imgOrpAlarm.visibility=View.VISIBLE
            }
            "ORP_WARN" -> {
                holder.imgOrpWarning.visibility=View.VISIBLE
            }
            "PH_ERROR" -> {
                holder.imgPhAlarm.visibility=View.VISIBLE
            }
            "PH_WARN" -> {
                holder.imgPhWarning.visibility=View.VISIBLE
            }

            "SALT_ERROR" -> {
                holder.imgSaltAlarm.visibility=View.VISIBLE
            }
            "CLEAN_ERROR","ERROR_CLEAN","ERROR_CALIBRATE"-> {
                holder.imgCalibrate.visibility=View.VISIBLE
            }
            "SALT_WARN" -> {
                holder.imgSaltWarning.visibility=View.VISIBLE
            }
            "FLOW_ERROR" -> {
                holder.imglowFlow.visibility=View.VISIBLE
            }
            "WIFI_ERROR" -> {
                holder.imgWifi.visibility=View.VISIBLE

            }
        }
        // Both branches set a background, so a recycled row never keeps the read state of its
        // previous item.
        if(notificationItem.isRead){
            holder.rl_parent.setBackgroundResource(R.drawable.shapepasive_m)

        }else{
            holder.rl_parent.setBackgroundResource(R.drawable.shapeactive_m)

        }
        holder.rl_parent.setOnClickListener {
            // The cast runs only when a row is tapped, not at bind time.
            val activity: AppCompatActivity = context as AppCompatActivity
            SharedUtils.setPref(
                "notificationId",
                notificationItem.id.toString()
            )
            // errorId 1001–1012 opens the expand dialog, 1013–1017 opens the cell cleaning dialog
            // and 1018–1019 opens the Wi-Fi dialog. Any other errorId only stores the preference.
            // Each branch adds one overlay to the main view and one to the rl view before showing
            // the dialog, and its listener removes exactly those two.
            if (notificationItem.errorId in 1001..1012) {
                val mainView = MainActivity.getMainView()
                val bgview = makeview(mainView, context)
                val rlView = MainActivity.getrlView()
                val bgrl_main = makeview(rlView, context)
                val ft = activity.supportFragmentManager
                val mExpandNotificationDialogFragment = ExpandNotificationDialogFragment()
                mExpandNotificationDialogFragment.show(ft, "expandnotificationdialog")
                mExpandNotificationDialogFragment.setDialogListener {
                    mainView.removeView(bgview)
                    rlView.removeView(bgrl_main)
                }
            } else if (notificationItem.errorId in 1013..1017) {
                val mainView = MainActivity.getMainView()
                val bgview = makeview(mainView, context)
                val rlView = MainActivity.getrlView()
                val bgrl_main = makeview(rlView, context)
                val ft = activity.supportFragmentManager
                val mCellCleaningDialogFragment = CellCleaningDialogFragment()
                mCellCleaningDialogFragment.show(ft, "cellcleaningdialog")
                mCellCleaningDialogFragment.setDialogListener {
                    mainView.removeView(bgview)
                    rlView.removeView(bgrl_main)
                }
            } else if (notificationItem.errorId in 1018..1019) {
                val mainView = MainActivity.getMainView()
                val bgview = makeview(mainView, context)
                val rlView = MainActivity.getrlView()
                val bgrl_main = makeview(rlView, context)
                val ft = activity.supportFragmentManager
                val mDisconnectFromWifieDialogFragment = DisconnectFromWifieDialogFragment()
                mDisconnectFromWifieDialogFragment.show(ft, "disconnectingfromwifidialog")
                mDisconnectFromWifieDialogFragment.setDialogListener {
                    mainView.removeView(bgview)
                    rlView.removeView(bgrl_main)
                }
            }
        }

    }

    /**
     * Works in whole seconds and uses integer division throughout. More than 2,592,000 s (30 days)
     * gives months, and more than 86,400 s gives days. Otherwise it gives hours and minutes, for
     * example 5,400 s gives 1 hour 30 minutes. When the minute part is 0 the result is empty: that
     * covers under a minute, exact hours such as exactly 86,400 s (24 h 0 min), and a negative
     * duration.
     */
    private fun calculateTime(firsTime: Long, secondTime: Long): String {
        var lastSeenMin = ""
        val duration = secondTime - firsTime
        var diff = duration / 1000
        if (diff > 2592000L) {
            diff /= 2592000L
            lastSeenMin = String.format(
                context.getString(R.string.months_ago_format),
                diff.toString()
            )
        } else if (diff > 86400L) {
            diff /= 86400L
            lastSeenMin = String.format(
                context.getString(R.string.days_ago_format),
                diff.toString()
            )
        } else {
            val hours = diff / 3600L
            val minutes =
                diff % 3600L / 60L
            if (minutes > 0) {
                lastSeenMin = if (hours > 0) {
                    String.format(
                        context.getString(R.string.hours_and_minutes_ago_format),
                        hours.toString(),
                        minutes.toString()
                    )
                } else {
                    String.format(
                        context.getString(R.string.minutes_ago_format),
                        minutes.toString()
                    )
                }
            }
        }

        return lastSeenMin
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values. id and isRead
     * are copied from the item bound most recently.
     */
    inner class NotifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var id: String = ""
        var isRead=false
        var txtTitle: TextView = itemView.findViewById(R.id.txt_notificationrow_title)
        var txtTime: TextView = itemView.findViewById(R.id.txt_notificationrow_time)
        var txtDescription: TextView = itemView.findViewById(R.id.txt_notificationrow_desc)
        var imgOrpAlarm: ImageView = itemView.findViewById(R.id.img_notificationrow_orp_alarm)
        var imgOrpWarning: ImageView = itemView.findViewById(R.id.img_notificationrow_orp_warning)
        var imgPhAlarm: ImageView = itemView.findViewById(R.id.img_notificationrow_ph_alarm)
        var imgPhWarning: ImageView = itemView.findViewById(R.id.img_notificationrow_ph_warning)
        var imgSaltAlarm: ImageView = itemView.findViewById(R.id.img_notificationrow_salt_alarm)
        var imgSaltWarning: ImageView = itemView.findViewById(R.id.img_notificationrow_salt_warning)
        var imglowSaltCutout: ImageView = itemView.findViewById(R.id.img_lowsaltcutout_image)
        var imglowFlow: ImageView = itemView.findViewById(R.id.img_notificationrow_lowflow)
        var imgWifi: ImageView = itemView.findViewById(R.id.img_notificationrow_wifi)
        var rl_parent: RelativeLayout = itemView.findViewById(R.id.rl_notificationrow_parent)
        var imgCalibrate: ImageView = itemView.findViewById(R.id.img_notificationrow_calibrate)
    }

    /**
     * Each call adds a new full-size TextView with the bg_tinted colour at 60% opacity to the
     * given parent and returns it. The caller must keep the returned view to remove it later.
     */
    fun makeview(mParentLayout: RelativeLayout, context: Context): View {
        val txtview = TextView(context)
        txtview.setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.bg_tinted, context.theme))
        txtview.alpha = 0.6f

        val lparams = RelativeLayout.LayoutParams(
            RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        mParentLayout.addView(txtview, lparams)
        // Moves the overlay to the end of the parent's child order so it draws above its siblings.
        txtview.bringToFront()
        return txtview
    }
}
