/*
 * A dialog anchored to the bottom of the screen that creates, edits or deletes one schedule for a
 * device: start time, end time, repeat days and pump speed. onCreateView binds the views through
 * setUpView, and onClick then handles every tap. On save, the shown 12-hour times become seconds
 * from midnight, and the entry is rejected if it ends before it starts or overlaps another before
 * being written through LifeguardViewModel. editDataOnRecycler then mirrors the change into
 * MainActivity.timerList, rebuilds the list adapter and sends the full schedule list to the device
 * through DeviceService. Callers set device, timerIndex, start, end, day, title and the dialog
 * listener before the dialog is shown, because creation and dismissal read them.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.TimerAdapter
import com.syvelix.lifeguard.android.models.TimerItem
import com.syvelix.lifeguard.android.utils.WheelScrollListener
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.android.utils.MyTimePicker
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.AddSchedules
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Schedule
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

import java.util.concurrent.CountDownLatch

/**
 * The device is optional: the code reads it through safe calls, so a null device hides the
 * pump-speed and repeat rows and blocks adding a schedule.
 */
class TimerDialogFragment(var device: Device? = null) : DialogFragment(), View.OnClickListener {

    lateinit var rl_startTime: RelativeLayout
    lateinit var rl_endTime: RelativeLayout
    lateinit var rl_repeat: RelativeLayout
    lateinit var rl_pumpspeed: RelativeLayout
    lateinit var img_bar: ImageView
    lateinit var txt_startTime: TextView
    lateinit var txt_endTime: TextView
    lateinit var txt_days: TextView
    lateinit var txt_pumpspeed: TextView
    lateinit var txt_save: TextView
    lateinit var txt_title: TextView
    lateinit var img_trash: ImageView
    lateinit var img_link: ImageView
    lateinit var myView: View
    lateinit var timer: MyTimePicker

    private lateinit var viewModel: LifeguardViewModel

    /**
     * Names the label that wheel scrolls write into. It stays "NONE" until a time row is tapped,
     * then becomes "START" or "END".
     */
    var switch: String = "NONE"
    var times: String = ""
    /**
     * start and end are copied into the labels by loadItems when editing. They must have the "h:mm
     * AM" shape that changeTimeToSec parses on save.
     */
    var start: String = ""
    var end: String = ""
    /**
     * Seven characters, one per day from Monday (index 0) to Sunday (index 6), where "1" means
     * enabled. The default enables every day.
     */
    var day: String = "1111111"

    /**
     * loadItems reads one character of this title. An update also keeps the title of the list
     * entry it replaces.
     */
    var title: String = ""
    private var listener: MyDialogListener? = null
    private var badge: TextView? = null
    /**
     * -1 means a new schedule. Any other value is used both as the database schedule id and as a
     * position in timerList and the stored schedule list.
     */
    var timerIndex: Int = -1

    /**
     * Recomputed in onCreateView and copied into every TimerItem this dialog builds.
     */
    var timerMode: String = "Passive"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stored in the field before setUpView runs, because setUpView finds every child view
        // through myView.
        myView = inflater.inflate(R.layout.timerdialog, null)
        val myView = myView
        img_bar = myView.findViewById(R.id.img_timerdialig_bar)
        img_bar.setOnClickListener {
            this.dismiss()
        }
        setUpView()
        // Seeds the "days" preference with this schedule's day string. Save reads days from the
        // preference, not from the field, so saving without opening the repeat dialog keeps this
        // value.
        SharedUtils.setPref(context!!, "days", day)

        timerMode = "Passive"
        // A single "MANUAL" pool-mode record switches the mode to "Active". With no records it
        // stays "Passive".
        viewModel.getAllPoolMode().forEach { poolMode ->
            if (poolMode.poolMode_mode == "MANUAL") {
                timerMode = "Active"
            }
        }

        return myView


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        // The style must be set here in onCreate, before the dialog and its window are built.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is created, which is why the layout is adjusted
        // in onStart rather than in onCreateView.
        dialog?.window!!.apply {
            val p = attributes
            p.gravity = Gravity.BOTTOM

            //disable grey tint
            p.flags = p.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()

            // attributes returns the current layout parameters, and the edited copy takes effect
            // only when assigned back.
            this.attributes = p
            val width = resources.displayMetrics.widthPixels
            // Uses the full display width, while the height wraps the content.
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

            //animation
            setWindowAnimations(R.style.dialog_animation_fade)

        }
    }

    override fun onClick(v: View) {

        when (v.id) {
            // Tapping a time row makes it the target of the wheel, highlights it and gives
            // timer.clk the label's current text. The wheel listener in setUpView copies clk back
            // into whichever label switch names.
            rl_startTime.id -> {
                switch = "START"

                rl_startTime.setBackgroundResource(R.drawable.shapetimeryellow)
                rl_endTime.setBackgroundResource(R.drawable.shapetimergray)
                timer.clk = txt_startTime.text.toString().trim()
            }
            rl_endTime.id -> {
                switch = "END"

                rl_startTime.setBackgroundResource(R.drawable.shapetimergray)
                rl_endTime.setBackgroundResource(R.drawable.shapetimeryellow)
                timer.clk = txt_endTime.text.toString().trim()
            }
            rl_repeat.id -> {
                // Rewrites the preference from the day field before the repeat dialog opens.
                SharedUtils.setPref(this.context!!,"days",day)

                // TimerRepeat writes the chosen days into the companion's TextView; the badge is
                // handed back in onDismiss.
                if (badge == null) badge = MainActivity.getTextView()
                MainActivity.setTextView(txt_days)
                val myDialog = TimerRepeatDialogFragment()
                myDialog.show(fragmentManager!!, "TimerRepeatDialog")

            }
            rl_pumpspeed.id -> {
                // The device's default speed, or 4 when it is missing, is passed as the maximum. A
                // new timer starts at that value, and an existing one starts at its stored speed.
                val maxSpeed = device?.vsdDefaultPumpSpeed ?: 4
                var currentSpeed =
                        if(timerIndex==-1) {
                            maxSpeed
                        } else {
                            val schedule = viewModel.getSchedule(timerIndex)!!
                            schedule.schedule_pumpspeed
                        }
                val myDialog = PumpSpeedDialogFragment.newInstance(currentSpeed.toString(), maxSpeed)
                myDialog.show(fragmentManager!!, "PumpSpeedDialog")
                // The chosen speed is written back as text, and save later parses that text with
                // toInt.
                myDialog.setDialogListener(object : PumpSpeedDialogFragment.PumpSpeedDialogsListener{
                    override fun onDialogClose(pumpSpeed: String) {
                        txt_pumpspeed.text = pumpSpeed
                    }
                })
            }
            txt_save.id -> {
                // Holds the seven-character string from onCreateView or from the repeat dialog.
                var days = SharedUtils.getPref(this.context!!,"days","")!!
                var scheduleSize = viewModel.getAllSchedule().size
                val allDevice = viewModel.getAllDevice()
                // The device is matched by id among stored devices. Both the serial number and the
                // firmware version are needed to add a schedule.
                val deviceSerial: String? = allDevice.find { it.device_Id == device?.id }?.device_serialNumber
                val firmwareVersion: String? = allDevice.find { it.device_Id == device?.id }?.device_firmwareVersion
                
                if (deviceSerial == null || firmwareVersion ==null){
                    Toast.makeText(
                        this.context,
                        "Something went wrong. Could not find your device",
                        Toast.LENGTH_LONG
                    ).show()
                    this.dismiss()
                }
                // Adding needs a new timer, a device that reports room for another schedule, and
                // both device values found above.
                if (timerIndex == -1 && device?.canAddExtraSchedule() == true && deviceSerial != null && firmwareVersion !=null) {

                    // "8:30 PM" becomes 8*3600 + 30*60 + 12*3600 = 73800 seconds.
                    var startTime = changeTimeToSec(txt_startTime.text.toString())
                    var endTime = changeTimeToSec(txt_endTime.text.toString())
                    val pumpSpeed = if (device?.isPumpVSD == true) {
                        txt_pumpspeed.text.toString().toInt()
                    } else {
                        10 // the device does not support changing of the pump speed
                    }

                    // Schedule ids are list positions, as the reloads store them, so the new id is
                    // the count. Days are those chosen in the repeat dialog.
                    var id = scheduleSize
                    var scheduleEntity = ScheduleEntity(id, deviceSerial, days, startTime, endTime, pumpSpeed)
                    // Equal start and end pass this check. For example, "9:00 PM" to "8:00 AM"
                    // gives 75600 > 28800 and is rejected.
                    if (startTime > endTime) {
                        Toast.makeText(this.context, getString(R.string.start_end_timer_alert), Toast.LENGTH_SHORT).show()
                        return
                    }

                    // A null index removes nothing, so the new entry is compared with every stored
                    // schedule.
                    if (schedulesDoOverlap(scheduleEntity, null, viewModel.getAllSchedule())) {
                        Toast.makeText(this.context, getString(R.string.timers_cannot_overlap), Toast.LENGTH_LONG).show()
                        return
                    }

                    viewModel.insert(scheduleEntity)
                    // With ids 0 to 2 stored, the new entry gets id 3 and the title "Timer 4".
                    // loadItems later shows the "4".
                    editDataOnRecycler("Add", TimerItem(id, "Timer ${scheduleSize + 1}", scheduleEntity.schedule_days, scheduleEntity.schedule_on, scheduleEntity.schedule_off, timerMode, pumpSpeed))
                    Toast.makeText(this.context, getString(R.string.Timer_add_Successfully), Toast.LENGTH_SHORT).show()
                    this.dismiss()
                } else if (timerIndex == -1) {
                    Toast.makeText(this.context, getString(R.string.Timer_Limited_Full), Toast.LENGTH_SHORT).show()
                } else {
                    try {


                        // The stored schedule supplies the serial number. If it is missing, the
                        // non-null assertion throws into the catch below.
                        var schedule = viewModel.getSchedule(timerIndex)!!
                        var startTime = changeTimeToSec(txt_startTime.text.toString())
                        var endTime = changeTimeToSec(txt_endTime.text.toString())
                        var pumpspeed = 0
                        if (device?.isPumpVSD == true) {
                            pumpspeed = txt_pumpspeed.text.toString().toInt()
                        } else {
                            pumpspeed = 10
                        }

                        // Keeps id timerIndex, so the update replaces that row.
                        var testEntity = ScheduleEntity(timerIndex, schedule.schedule_serialNumber, days, startTime, endTime, pumpspeed)
                        if (startTime > endTime) {
                            Toast.makeText(this.context, getString(R.string.start_end_timer_alert), Toast.LENGTH_SHORT).show()
                            return
                        }


                        // The entry's own old row is left out by its position timerIndex.
                        if (schedulesDoOverlap(testEntity, timerIndex, viewModel.getAllSchedule())) {
                            Toast.makeText(this.context, getString(R.string.timers_cannot_overlap), Toast.LENGTH_LONG).show()
                            return
                        }

                        viewModel.update(testEntity)
                        editDataOnRecycler("Update", TimerItem(testEntity.schedule_id, title, days, testEntity.schedule_on, testEntity.schedule_off, timerMode, pumpspeed))
                        Toast.makeText(this.context, getString(R.string.timer_updated_successfully), Toast.LENGTH_SHORT).show()
                        this.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
            img_trash.id -> {
                // Only an existing schedule can be deleted. The trash icon is shown only to
                // admins.
                if (timerIndex != -1) {
                    val schedule = viewModel.getSchedule(timerIndex)!!
                    viewModel.delete(schedule)
                    // If no list entry carries this id, the method returns after the database
                    // delete, with no toast, refresh or dismissal.
                    var timerToDelete = MainActivity.timerList.find { it.id == timerIndex }?: return
                    editDataOnRecycler("Delete", TimerItem(timerToDelete.id, timerToDelete.title, timerToDelete.day, timerToDelete.startTime, timerToDelete.endTime, timerMode, timerToDelete.pumpspeed))
                    Toast.makeText(this.context, getString(R.string.timer_removed_successfully), Toast.LENGTH_SHORT).show()
                    this.dismiss()
                }
            }
        }
    }


    /**
     * day is an index from 0 to 6. For example, days "1010000" with day 2 gives "1", so the day is
     * enabled. An index past the end of the string throws.
     */
    private fun dayIsEnabled(days: String, day: Int) = days.substring(day, day + 1) == "1"

    /**
     * Reports a clash only when both schedules share an enabled day. The entry being edited is
     * dropped by its position in the list, not by schedule_id, so an edit is never checked against
     * its own old times. An end before its start always counts as a clash, and so does a shared
     * start; schedules that only touch, such as 8:00–9:00 and 9:00–10:00, are allowed.
     */
    private fun schedulesDoOverlap(newSchedule: ScheduleEntity, editingScheduleIndex: Int?, schedules: List<ScheduleEntity>): Boolean {
        // Copies the list so that removing the edited entry leaves the caller's list untouched.
        val mutableSchedules = schedules.toMutableList()
        if (editingScheduleIndex != null) {
            mutableSchedules.removeAt(editingScheduleIndex)
        }
        (0..newSchedule.schedule_days.length - 1).forEach { day ->
            mutableSchedules.forEach { existingSchedule ->
                if (dayIsEnabled(newSchedule.schedule_days, day) && dayIsEnabled(existingSchedule.schedule_days, day)) {
                    // A negative duration counts as a clash whenever the two schedules share a
                    // day.
                    if (newSchedule.schedule_off - newSchedule.schedule_on< 0){
                        return true
                    }
                    // The longer schedule is treated as the outer range, and the code tests
                    // whether an endpoint of the shorter one falls inside it.
                    val startTimeIsWithinOtherSchedule = if (newSchedule.schedule_off-newSchedule.schedule_on >= existingSchedule.schedule_off - existingSchedule.schedule_on) {
                        newSchedule.schedule_on <= existingSchedule.schedule_on && existingSchedule.schedule_on < newSchedule.schedule_off
                    } else {
                        existingSchedule.schedule_on <= newSchedule.schedule_on && newSchedule.schedule_on < existingSchedule.schedule_off
                    }

                    val endTimeIsWithinOtherSchedule = if (newSchedule.schedule_off-newSchedule.schedule_on >= existingSchedule.schedule_off - existingSchedule.schedule_on) {
                        // New 8:00–10:00 (28800–36000) against existing 9:00–9:30 (32400–34200):
                        // the new one is longer, and 28800 <= 32400 < 36000 is a clash. New
                        // 9:00–10:00 against existing 8:00–9:00 has equal lengths, and neither
                        // test holds, so there is no clash.
                        newSchedule.schedule_on < existingSchedule.schedule_off && existingSchedule.schedule_off < newSchedule.schedule_off
                    } else {
                        existingSchedule.schedule_on < newSchedule.schedule_off && newSchedule.schedule_off < existingSchedule.schedule_off
                    }

                    if (startTimeIsWithinOtherSchedule || endTimeIsWithinOtherSchedule) {
                        return true
                    }
                }
            }

        }
        return false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Gives MainActivity back the badge saved in onClick before the listener runs. The
        // listener must have been set, since it is called with a non-null assertion.
        badge?.let { MainActivity.setTextView(it) }
        listener!!.execute()
    }

    fun setUpView() {
        // Scoped to this fragment. It must be obtained first, because the visibility checks below
        // query it.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        txt_title = myView.findViewById(R.id.txt_timerdialog_timername)

        rl_startTime = myView.findViewById(R.id.rl_timerdialog_startTime)
        rl_endTime = myView.findViewById(R.id.rl_timerdialog_endTime)
        rl_repeat = myView.findViewById(R.id.rl_timerdialog_repeat)
        rl_pumpspeed = myView.findViewById(R.id.rl_timerdialog_pumpspeed)

        txt_startTime = myView.findViewById(R.id.txt_timerdialog_startTime)
        txt_endTime = myView.findViewById(R.id.txt_timerdialog_endTime)
        txt_days = myView.findViewById(R.id.txt_timerdialog_days)
        txt_pumpspeed = myView.findViewById(R.id.txt_timerdialog_pumpspeed)

        txt_save = myView.findViewById(R.id.txt_timerdialog_save)
        img_link = myView.findViewById(R.id.img_timerdialog_link)
        img_trash = myView.findViewById(R.id.img_timerdialog_trash)


        timer = myView.findViewById(R.id.rl_timerdialog_timer)

        rl_startTime.setOnClickListener(this)
        rl_endTime.setOnClickListener(this)
        rl_repeat.setOnClickListener(this)
        rl_pumpspeed.setOnClickListener(this)
        txt_save.setOnClickListener(this)
        img_link.setOnClickListener(this)
        img_trash.setOnClickListener(this)

        // Save and delete are shown only when the first stored user is an admin. At least one user
        // must exist.
        txt_save.visibility = if (viewModel.isUserAdmin(viewModel.getAllUsers()[0].user_privledgelevel)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        img_trash.visibility = if (viewModel.isUserAdmin(viewModel.getAllUsers()[0].user_privledgelevel)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Pump speed can be set only on VSD devices. Other devices save a fixed speed of 10.
        rl_pumpspeed.visibility = if (device?.isPumpVSD == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // A new timer shows the device default, or "4" when that is missing. An edited timer shows
        // its stored speed.
        if (device?.isPumpVSD == true){
            if (timerIndex == -1){
                txt_pumpspeed.text = device?.vsdDefaultPumpSpeed?.toString()?:"4"
            } else {
                var schedule = viewModel.getSchedule(timerIndex)!!
                txt_pumpspeed.text = schedule.schedule_pumpspeed.toString()
            }
        }


        // Without day-of-week support, the repeat row is hidden and the days from the preference
        // are saved unchanged.
        rl_repeat.visibility = if (device?.isDayOfWeekSchedulingAvailable() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (rl_pumpspeed.visibility == View.GONE && rl_repeat.visibility == View.GONE) {
        }


        // While switch is "NONE", scrolling the wheel changes neither label.
        timer.setScrl(object : WheelScrollListener {
            override fun exec() {
                if (switch == "START") {
                    txt_startTime.text = timer.clk
                } else if (switch == "END") {
                    txt_endTime.text = timer.clk
                }
            }
        })
        // Only an edited schedule has stored values to show. A new one keeps whatever texts the
        // layout gives.
        if (timerIndex != -1) {
            loadItems()
        }

    }

    /**
     * The listener runs from onDismiss, whatever caused the dismissal.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

    fun loadItems() {
        txt_startTime.text = start
        txt_endTime.text = end
        // Takes the seventh character of the title, so "Timer 3" shows "3". The title must be at
        // least seven characters long.
        txt_title.text = getString(R.string.timer) + " " + title.substring(6, 7)
        // For example, "1010000" becomes the mon and wed strings joined by ", ".
        txt_days.text = getStringDays(day)
    }

    private fun editDataOnRecycler(action: String, timer: TimerItem) {
        // action is one of "Add", "Update" or "Delete". Any other value only redraws the list and
        // sends the schedules.
        if (action == "Add")
            MainActivity.timerList.add(timer)
        if (action == "Update") {
            // For an update, the entry at position timerIndex is replaced once an entry with id
            // timerIndex is found, and it keeps that entry's title.
            var n = MainActivity.timerList.size
            if (n > 0) {
                for (i in 0..(n - 1)) {
                    MainActivity.timerList[i].let { item ->
                        if (item.id == timerIndex) {
                            timer.title = item.title
                            MainActivity.timerList.set(timerIndex, timer)
                        }
                    }
                }
            }
        }

        if (action == "Delete") {
            // Removes the entry whose id matches. If none matches, remove(null) changes nothing.
            val day = MainActivity.timerList.find { it.id == timer.id }
            MainActivity.timerList.remove(day)
        }


        MainActivity.getRecycler().setLayoutManager(LinearLayoutManager(getContext()))
        // The adapter is rebuilt over the whole list after each change.
        MainActivity.getRecycler().setAdapter(TimerAdapter(context!!, MainActivity.timerList, device))

        //update schedule
        var schedules = mutableListOf<Schedule>();
        val userDBSchedules = viewModel.getAllSchedule()
        val n = MainActivity.timerList.size

        // For "Update", every row except the one at position timerIndex is read from the database
        // by the same position. This relies on the database list and timerList being in the same
        // order. On "Add" and "Delete", every row comes from timerList.
        if (n > 0) {
            for (i in 0..(n - 1)) {
                var day = if(i != timerIndex && action == "Update")
                {
                    userDBSchedules[i].schedule_days
                } else {
                    MainActivity.timerList[i].day
                }

                var start = if(i != timerIndex && action == "Update")
                {
                    userDBSchedules[i].schedule_on
                } else {
                    MainActivity.timerList[i].startTime
                }

                var end = if(i != timerIndex && action == "Update")
                {
                    userDBSchedules[i].schedule_off
                } else {
                    MainActivity.timerList[i].endTime
                }

                var pumpspeed = if(i != timerIndex && action == "Update")
                {
                    userDBSchedules[i].schedule_pumpspeed
                } else {
                    MainActivity.timerList[i].pumpspeed
                }

                // Each row becomes a Schedule of days, on time, off time and speed.
                schedules.add(Schedule(day, start, end, pumpspeed))
            }
        }

        // The first stored device supplies the serial number and firmware version, so at least one
        // device must exist.
        val userDB = viewModel.getAllDevice()
        // Ids are list positions, so a delete renumbers the schedules that remain.
        if (action == "Delete") {
            viewModel.deleteAllSchedule()
            // For example, deleting id 1 from ids 0, 1, 2 leaves the two remaining rows stored and
            // listed as 0 and 1.
            schedules.forEachIndexed { i, it -> MainActivity.timerList[i].id = i; viewModel.insert(ScheduleEntity(i, userDB[0].device_serialNumber, it.days, it.on, it.off, it.speed)) }
        }
        // The device receives every schedule, not only the changed one.
        addEditSchedules(
                AddSchedules(schedules,
                        userDB[0].device_serialNumber,
                        userDB[0].device_firmwareVersion!!))

    }

    private fun getStringDays(days: String): String {
        var temp = ""
        // Only exactly "1111111" shows every_day. A string of any other length gives "".
        if (days == "1111111") {
            temp = context!!.getString(R.string.every_day)
        } else if (days.length == 7) {
            if (days.substring(0, 1) == "1") {
                temp += context!!.getString(R.string.mon) + ", "
            }
            if (days.substring(1, 2) == "1") {
                temp += context!!.getString(R.string.tue) + ", "
            }
            if (days.substring(2, 3) == "1") {
                temp += context!!.getString(R.string.wed) + ", "
            }
            if (days.substring(3, 4) == "1") {
                temp += context!!.getString(R.string.thu) + ", "
            }
            if (days.substring(4, 5) == "1") {
                temp += context!!.getString(R.string.fri) + ", "
            }
            if (days.substring(5, 6) == "1") {
                temp += context!!.getString(R.string.sat) + ", "
            }
            if (days.substring(6, 7) == "1") {
                temp += context!!.getString(R.string.sun) + ", "
            }
            // Drops the trailing ", " after the last day. When no day is enabled, the result stays
            // "".
            if (temp.length > 3) {
                temp = temp.substring(0, temp.length - 2)
            }
        }

        return temp
    }

    private fun changeTimeToSec(time: String): Int {
        // Expects "h:mm AM" or "h:mm PM": the last three characters are the space and the suffix,
        // and the rest is split at ":".
        val t0 = time.substring(0, time.length - 3)
        val t = t0.split(":")
        val hour = t[0].toInt()
        var min = 0
        // A leading zero is dropped by reading only the second digit, so "05" gives 5.
        if (t[1].subSequence(0, 1) == "0") {
            min = t[1].substring(1, 2).toInt()
        } else {
            min = t[1].toInt()
        }
        var p = time.substring(time.length - 2, time.length)
        var sec = 0
        sec = hour * 60 * 60 + min * 60
        // "1:30 PM" gives 5400 + 43200 = 48600. "12:05 AM" gives 43500 - 43200 = 300. "12:xx PM"
        // keeps its 12 hours.
        if (p == "PM" && hour != 12) {
            sec += 3600 * 12
        }
        if (p == "AM" && hour == 12) {
            sec -= 3600 * 12
        }

        return sec
    }

    internal fun changeSecToTime(sec: Int): String {
        var sec = sec
        // 43200 seconds or more counts as PM and is reduced by 12 hours. For example, 48600
        // becomes 5400, which is hour 1 and minute 30.
        var p = (sec >= 3600 * 12)
        if (sec >= 3600 * 12) {
            sec -= 3600 * 12
        }
        var temp = ""
        var hour = (sec / 3600f).toInt()
        var min = ((sec % 3600f) / 60).toInt()
        // Negative input is wrapped back from midnight. For -1800, hour is 0 and min is -30, which
        // become hour 11, min 30 and PM, so the result is "11:30" with the pm string.
        if (sec < 0) {
            hour = 11 - hour
            min += 60
            p = !p
        }
        temp = if (min < 10) {
            "0$min"
        } else {
            min.toString()
        }
        val amString = context?.let { context -> context.getString(R.string.am)}
        val pmSTring = context?.let { context -> context.getString(R.string.pm)}
        // Hour 0 is shown as "0". For example, 300 gives "0:05" with the am string, and 43200
        // gives "0:00" with the pm string.
        return "$hour:$temp ${if (p) pmSTring else amString}"
    }

    private fun addEditSchedules(updatedSchedules: AddSchedules) {
        var device: Device? = null
        var latch = CountDownLatch(1)
        var userDb = viewModel.getAllUsers()
        userDb[0].user_pushToken
        // Sends the whole list through DeviceService. The callback only reports the outcome and
        // changes no local data.
        DeviceService.addEditSchedules(updatedSchedules,
                object : LifeGuardCallback<Device, Throwable> {
                    override fun onError(error: Throwable) {
                        latch.countDown()
                        Log.d("Update Schedule", "Error updating schedules " + error)
                        // Shows the error using the application context held by the view model,
                        // not the fragment's context.
                        Toast.makeText(viewModel.getApplication(), error.message ?: error.toString(), Toast.LENGTH_SHORT).show()

                    }

                    override fun onSuccess(result: Device) {
                        latch.countDown()
                        device = result
                        // Logs each schedule the device returns, with its times made readable by
                        // changeSecToTime.
                        for (schedule in result.schedules) {
                            Log.d("Update Schedule",
                                    "on: " + changeSecToTime(schedule.on) + ", " +
                                            "off: " + changeSecToTime(schedule.off) + ", days: " + schedule.days)
                        }
                    }

                    override fun onComplete() {
                        latch.countDown()
                        Log.d("Update Schedule", "Completed Updating Schedule")
                    }
                }
        )


    }
}
