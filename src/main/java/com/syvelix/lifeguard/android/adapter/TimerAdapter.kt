/*
 * Shows a list of timers as rows with a title, the selected weekdays, start and end times and a
 * divider, styled differently for active and inactive timers. onBindViewHolder builds the weekday
 * text from a seven-character flag string and formats times through changeSecToTime. Tapping a row
 * covers the screen from MainActivity.getView with a tinted overlay made by makeview, opens a
 * TimerDialogFragment filled with that timer's values and removes the overlay when the dialog's
 * listener fires. The context passed in must be an AppCompatActivity for the tap to work.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.models.TimerItem
import com.syvelix.lifeguard.android.view.ModeFragment
import com.syvelix.lifeguard.android.view.TimerDialogFragment
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device

class TimerAdapter(
    var context: Context,
    var timerItemList: ArrayList<TimerItem>,
    var device: Device?
) :
    RecyclerView.Adapter<TimerAdapter.TimerViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.timerrow, parent, false)
        val timerViewHolder = TimerViewHolder(view)
        // This listener is replaced by the one set in onBindViewHolder every time the row is
        // bound.
        timerViewHolder.rl_parent.setOnClickListener() {

        }
        return timerViewHolder
    }

    override fun getItemCount(): Int {
        return timerItemList.size
    }

    override fun onBindViewHolder(holder: TimerViewHolder, position: Int) {
        val item = timerItemList[position]
        var days = ""
        // Seven ones means every weekday is set, so a single "every day" label is shown instead of
        // the list.
        if (item.day == "1111111")
            days = holder.itemView.context.getString(R.string.every_day)
        else {
            // Each character is one weekday flag, Monday first; a day string of any other length
            // yields an empty label.
            if (item.day.length == 7) {
                if (item.day.substring(0, 1) == "1")
                    days += "${holder.itemView.getContext().getString(R.string.mon)}, "
                if (item.day.substring(1, 2) == "1")
                    days += "${holder.itemView.getContext().getString(R.string.tue)}, "
                if (item.day.substring(2, 3) == "1")
                    days += "${holder.itemView.getContext().getString(R.string.wed)}, "
                if (item.day.substring(3, 4) == "1")
                    days += "${holder.itemView.getContext().getString(R.string.thu)}, "
                if (item.day.substring(4, 5) == "1")
                    days += "${holder.itemView.getContext().getString(R.string.fri)}, "
                if (item.day.substring(5, 6) == "1")
                    days += "${holder.itemView.getContext().getString(R.string.sat)}, "
                if (item.day.substring(6, 7) == "1")
                    days += "${holder.itemView.getContext().getString(R.string.sun)}, "
                // Drops the trailing ", " left by the last appended day, so "1010000" becomes
                // "Mon, Wed"; with no day set the text stays empty.
                if (days.length > 3)
                    days = days.substring(0, days.length - 2)
            }
        }
        // The last row hides its divider line so the list does not end with one.
        if (position == timerItemList.size - 1) {
            holder.imgline.visibility = View.INVISIBLE
        } else {
            holder.imgline.visibility = View.VISIBLE
        }
        holder.txtTitle.text = item.title
        holder.txtday.text = days
        holder.txtstarttime.text = changeSecToTime(item.startTime)
        holder.txtendtime.text = changeSecToTime(item.endTime)


        // Only the exact string "Active" gets the main text colour and active shapes; any other
        // mode is drawn grey.
        if (item.mode == "Active") {
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.text_main))
            holder.txtday.setTextColor(ContextCompat.getColor(context, R.color.text_main))
            holder.txtstarttime.setTextColor(ContextCompat.getColor(context, R.color.text_main))
            holder.txtendtime.setTextColor(ContextCompat.getColor(context, R.color.text_main))

            holder.rl_parent.setBackgroundResource(R.drawable.shapetimeractive_m)
            holder.imgline.setBackgroundResource(R.drawable.shapetimerpasive_m)
            holder.imgclock.setBackgroundResource(R.drawable.shapeclockwhite)

        } else {
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.text_Grey0))
            holder.txtday.setTextColor(ContextCompat.getColor(context, R.color.text_Grey0))
            holder.txtstarttime.setTextColor(ContextCompat.getColor(context, R.color.text_Grey0))
            holder.txtendtime.setTextColor(ContextCompat.getColor(context, R.color.text_Grey0))

            holder.rl_parent.setBackgroundResource(R.drawable.shapetimerpasive_m)
            holder.imgline.setBackgroundResource(R.drawable.shapetimeractive_m)
            holder.imgclock.setBackgroundResource(R.drawable.shapeclockgray)
        }
        holder.id = item.id.toString()
        // Set on every bind so the listener always captures the item now shown in this row, not
        // one from an earlier use of the recycled view.
        holder.rl_parent.setOnClickListener {

            // Throws ClassCastException if the adapter was built with a context that is not an
            // AppCompatActivity.
            val newContext = context as AppCompatActivity
            val mParentLayout = MainActivity.getView()
            val tv = makeview(mParentLayout, context)

            val fragmentManager = newContext.supportFragmentManager
            // Uses ModeFragment.device rather than this adapter's device, and throws if it is null
            // when the row is tapped.
            val timerDialogFragment = TimerDialogFragment(ModeFragment.device!!);
            timerDialogFragment.timerIndex = item.id
            timerDialogFragment.title = item.title
            timerDialogFragment.start = changeSecToTime(item.startTime)
            timerDialogFragment.end = changeSecToTime(item.endTime)
            timerDialogFragment.day = item.day
            timerDialogFragment.show(fragmentManager, "timerdialog")

            // Remove the tinted overlay once the dialog reports back
            timerDialogFragment.setDialogListener {
                mParentLayout.removeView(tv)
            }

        }

    }

    inner class TimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView
        var txtday: TextView
        var txtstarttime: TextView
        var txtendtime: TextView
        var imgline: ImageView
        var imgclock: ImageView
        var rl_parent: RelativeLayout
        var parent: RelativeLayout?
        var id: String = ""

        init {
            txtTitle = itemView.findViewById(R.id.txt_timerrow_title) as TextView
            txtday = itemView.findViewById(R.id.txt_timerrow_day) as TextView
            txtstarttime = itemView.findViewById(R.id.txt_timerrow_starttime) as TextView
            txtendtime = itemView.findViewById(R.id.txt_timerrow_endtime) as TextView
            imgline = itemView.findViewById(R.id.img_timerrow_line) as ImageView
            imgclock = itemView.findViewById(R.id.img_timerrow_clock) as ImageView
            rl_parent = itemView.findViewById(R.id.rl_timerrow_parent) as RelativeLayout
            parent = itemView.findViewById(R.id.rl_mode_timerdetails) as RelativeLayout?


        }
    }

    /**
     * Adds a semi-transparent tinted view over the whole parent layout and returns it so the
     * caller can remove it later.
     */
    fun makeview(mParentLayout: ConstraintLayout, context: Context): View {


        val tv = TextView(context)
        tv.setBackgroundColor(
            ResourcesCompat.getColor(
                context.resources,
                R.color.bg_tinted,
                context.theme
            )
        )
        tv.setAlpha(0.6f)
        // Width and height are set programmatically (could be done on
        // the XML as well)
        val params = ConstraintLayout.LayoutParams(
            ConstraintSet.MATCH_CONSTRAINT,
            ConstraintSet.MATCH_CONSTRAINT
        )
        // MATCH_CONSTRAINT with all four edges pinned to the parent makes the overlay stretch to
        // the parent's full size.
        params.bottomToBottom = mParentLayout.id
        params.topToTop = mParentLayout.id
        params.startToStart = mParentLayout.id
        params.endToEnd = mParentLayout.id
        mParentLayout.addView(tv, params)
        // Moves the overlay above the children that were added earlier, so it covers them.
        tv.bringToFront()
        return tv
    }

    /**
     * Turns seconds since midnight into 12-hour text: 50400 becomes "2:00" with the PM string, 0
     * becomes "12:00" with the AM string, and 43200 becomes "12:00" with the PM string.
     */
    fun changeSecToTime(sec: Int): String {
        var sec = sec.toFloat()
        // 43200 seconds is noon; times from then on are PM and have twelve hours taken off before
        // the hour is worked out.
        var pm = sec >= 43200
        sec = if (sec >= 43200) sec.minus(43200) else sec
        var hour = (sec / 3600).toInt()
       // An hour of zero is shown as 12, as on a 12-hour clock.
       hour = if (hour == 0) 12 else hour
        if (sec < 0) hour = 11 - hour
        // Minutes come from the seconds left over after whole hours, so 45000 gives 30 minutes.
        var min = ((sec % 3600) / 60).toInt()
        min = if (sec < 0) min + 60 else min
        pm = if (sec < 0) !pm else pm
        // Minutes under 10 get a leading zero, and the AM and PM text comes from string resources,
        // so it follows the app's language.
        return (hour.toString() + ":" + (if (min < 10) "0$min" else min) + " "
                + (if (pm) context.getString(R.string.pm) else context.getString(R.string.am)))
    }


}
