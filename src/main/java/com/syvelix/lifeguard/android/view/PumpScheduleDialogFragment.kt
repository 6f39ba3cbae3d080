/*
 * Shows a full-width, full-height dialog anchored to the bottom of the screen, with a horizontal
 * list of hourly pump schedule entries and a yes/no toggle. onCreateView inflates the layout and
 * hands off to setUpView, which looks up the child views, wires the clicks and fills the list.
 * onStart then sizes and places the window. callChangeTarget sends a ChTarget through
 * DeviceService and shows the progress bar while the request runs. A successful result notifies
 * the listener and closes the dialog.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.PumpScheduleAdapter
import com.syvelix.lifeguard.android.models.PumpScheduleItem
import com.syvelix.lifeguard.android.utils.ProbSettingDialogsListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.ChTarget
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson
import java.util.ArrayList

class PumpScheduleDialogFragment : DialogFragment(),View.OnClickListener{

    lateinit var txt_yes: TextView
    lateinit var txt_no: TextView
    lateinit var img_bar : ImageView
    lateinit var txt_Save : TextView
    /**
     * Starts true. Only the yes and no tabs in onClick change it.
     */
    var isconnected:Boolean = true
    lateinit var myView: View
    var listener: ProbSettingDialogsListener? = null
    lateinit var progressBar: ProgressBar
    lateinit var pumpScheduleAdapter: PumpScheduleAdapter
    lateinit var recyclerView:RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so the root's own layout parameters are not
        // applied. The window size comes from onStart instead.
        myView = inflater!!.inflate(R.layout.pumpscheduledialog, null)

        img_bar = myView.findViewById(R.id.img_pumpsettingdialig_bar)
        img_bar.setOnClickListener {
            dialog?.cancel()
        }

        // This must come after myView is assigned, because setUpView finds every child view inside
        // it.
        setUpView()

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // runs here in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }
    override fun onStart() {
        super.onStart()
        // The !! requires the fragment to be shown as a dialog. Otherwise it throws here.
        val window: Window = dialog?.window!!
        val windowParams = window.attributes
        windowParams.gravity = Gravity.BOTTOM
        // ANDing with the inverted bit clears only FLAG_DIM_BEHIND and keeps every other flag, so
        // the screen behind the dialog is not darkened.
        windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = windowParams
        val displayMetrics = resources.displayMetrics
        val getwidth = displayMetrics.widthPixels
        val getheight = displayMetrics.heightPixels
        val getdefaultweight = resources.configuration.screenWidthDp
        // The multiplication runs before the integer division, so the width stays whole. For
        // example, 1080 * 14 = 15120, and 15120 / 14 = 1080, the full screen width.
        dialog?.window!!.setLayout(getwidth * 14/14, getheight)
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    fun setRecycleview(){
        recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        // context!! throws if the fragment is not attached. It is called from onCreateView, where
        // a context is present.
        pumpScheduleAdapter  = PumpScheduleAdapter(context!!)
        recyclerView.adapter = pumpScheduleAdapter
        var items =ArrayList<PumpScheduleItem>()


        // Eleven fixed entries with ids 1 to 11 and hours 00:00 to 10:00. The third argument falls
        // from 10 to 0.
        items.add(PumpScheduleItem(1,"00:00",10))
        items.add(PumpScheduleItem(2,"01:00",7))
        items.add(PumpScheduleItem(3,"02:00",4))
        items.add(PumpScheduleItem(4,"03:00",2))
        items.add(PumpScheduleItem(5,"04:00",1))
        items.add(PumpScheduleItem(6,"05:00",0))
        items.add(PumpScheduleItem(7,"06:00",0))
        items.add(PumpScheduleItem(8,"07:00",0))
        items.add(PumpScheduleItem(9,"08:00",0))
        items.add(PumpScheduleItem(10,"09:00",0))
        items.add(PumpScheduleItem(11,"10:00",0))


        pumpScheduleAdapter.addData(items)
    }


    private lateinit var viewModel: LifeguardViewModel
    fun setUpView(){

        // The view model is scoped to this fragment, so it lasts only as long as the fragment.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        txt_yes = myView.findViewById(R.id.txt_pumpsettingdialog_yes)
        txt_no = myView.findViewById(R.id.txt_pumpsettingdialog_no)
        txt_Save = myView.findViewById(R.id.txt_pumpsetting_save)
        progressBar = myView.findViewById(com.syvelix.lifeguard.android.R.id.progressBar)
        recyclerView = myView.findViewById(R.id.rvSchedule)
        txt_yes.setOnClickListener(this)
        txt_no.setOnClickListener(this)
        txt_Save.setOnClickListener(this)
        // The list is filled right after recyclerView has been looked up, which it needs.
        setRecycleview()
        setUpData()
    }

    fun setUpData(){
    }

    override fun onClick(p0: View?) {

        // A null view throws here. The chosen tab gets the yellow shape and the other tab gets the
        // white one.
        if(p0!!.id == txt_yes.id){
            isconnected = true
            txt_no.setBackgroundResource(R.drawable.shapetxttabwhite)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabyellow)
        } else if(p0!!.id == txt_no.id){
            isconnected = false
            txt_no.setBackgroundResource(R.drawable.shapetxttabyellow)
            txt_yes.setBackgroundResource(R.drawable.shapetxttabwhite)
        }else if(p0!!.id == txt_Save.id){
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal, including the one after a successful target change, calls the listener
        // from setDialogListener, if one is set.
        listener?.execute()
    }

    fun setDialogListener(listener: ProbSettingDialogsListener) {
        this.listener = listener


    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no space in the layout. progressBar has to
     * be assigned by setUpView before this is called.
     */
    fun progressVisibility(isVisible: Boolean) {
        if (isVisible) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    fun loadItems(){
    }

    private fun callChangeTarget(chTarget: ChTarget) {
        var device: Device? = null
        // The spinner is hidden again in onSuccess, onComplete and the one-argument onError.
        progressVisibility(true)
        // Logs the outgoing ChTarget as JSON.
        Debug.e("--------", "--loadStatus-chTarget---" + Gson().toJson(chTarget))

        DeviceService.deviceChangeTargets(chTarget, object : LifeGuardCallback<Device, Throwable> {
            override fun onError(e: Throwable, message: String) {
                super.onError(e, message)


            }

            override fun onSuccess(result: Device) {
                device = result
                progressVisibility(false)
                // This requires a listener from setDialogListener. Without one it throws before
                // dismiss runs.
                listener!!.onConnectionChnage()
                // dismiss leads to onDismiss, so a success calls onConnectionChnage first and then
                // execute.
                dismiss()

            }

            override fun onComplete() {
                progressVisibility(false)
                // After any completion the spinner is hidden and setUpData runs again.
                setUpData()
            }

            override fun onError(e: Throwable) {
                progressVisibility(false)
                setUpData()

            }
        })
    }
}
