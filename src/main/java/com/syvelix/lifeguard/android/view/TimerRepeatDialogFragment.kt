/*
 * Shows a bottom-anchored dialog for choosing which weekdays a timer repeats on, kept as a
 * seven-character string of '0'/'1' flags ordered Monday to Sunday. onCreateView inflates the
 * layout, setUpView binds the views and listeners, resetAllCheckBox clears the weekday boxes, and
 * splitDays restores the pattern read from SharedUtils under "days". The "every day" box and the
 * weekday boxes exclude each other through their change listeners. On save, onClick rebuilds the
 * string from the boxes, writes it under the same key, shows its readable form from
 * changeDaysToString in MainActivity's text view, and dismisses.
 */
package com.syvelix.lifeguard.android.view

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

class TimerRepeatDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Obtained in setUpView through ViewModelProviders.of(this), so it is scoped to this fragment.
     */
    private lateinit var viewModel : LifeguardViewModel
    /**
     * Regular and bold faces are swapped onto each checkbox to mark its state; setUpView loads
     * them before attaching any listener that reads them.
     */
    lateinit var typeface : Typeface
    lateinit var typefaceBold : Typeface

    lateinit var myView: View
    /**
     * Each rl_ row is the background painted yellow while its checkbox is checked and white
     * otherwise.
     */
    lateinit var rl_everyday: RelativeLayout
    lateinit var rl_Monday: RelativeLayout
    lateinit var rl_Tuesday: RelativeLayout
    lateinit var rl_Wednesday: RelativeLayout
    lateinit var rl_Thursday: RelativeLayout
    lateinit var rl_Friday: RelativeLayout
    lateinit var rl_Saturday: RelativeLayout
    lateinit var rl_Sunday: RelativeLayout
    lateinit var img_back: ImageView
    lateinit var img_bar: ImageView
    lateinit var txt_save: TextView

    lateinit var chb_everyday: CheckBox
    lateinit var chb_Monday: CheckBox
    lateinit var chb_Tuesday: CheckBox
    lateinit var chb_Wednesday: CheckBox
    lateinit var chb_Thursday: CheckBox
    lateinit var chb_Friday: CheckBox
    lateinit var chb_Saturday: CheckBox
    lateinit var chb_Sunday: CheckBox

    /**
     * Index 0 is Monday and index 6 is Sunday; "1111111" is stored when every day is chosen and
     * "0000000" when none is.
     */
    var days: String = "0000000"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the window size is set separately in onStart.
        myView = inflater.inflate(R.layout.timerrepeatdialog, null)

        // The lateinit views must be bound first, since both following calls touch them and would
        // throw otherwise.
        setUpView()
        // Listeners are already attached here, so boxes that change fire them; clearing first lets
        // splitDays apply the stored pattern to a blank state.
        resetAllCheckBox()
        // splitDays reads seven characters by index, so the default "0000000" keeps a missing
        // preference within range.
        splitDays(SharedUtils.getPref("days", "0000000").toString())

        return myView
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the default dialog frame so the custom style and layout define
        // the look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // Back press and outside taps cannot close the dialog; only the save text and the back
        // icon call dismiss.
        dialog?.setCancelable(false)
        val window = dialog?.window
        // The !! throws if the fragment has no dialog window at this point.
        val wlp = window!!.attributes

        // Anchors the dialog to the bottom edge of the screen.
        wlp.gravity = Gravity.BOTTOM

        // --remove dim background
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        // Reassigning the attributes is what applies the gravity and flag changes to the window.
        window.attributes = wlp

        //---Set dialog width to screen width, height wrap content
        val displayMetrics: DisplayMetrics = this@TimerRepeatDialogFragment.resources.displayMetrics
        val deviceWidth: Int = displayMetrics.widthPixels
        val deviceHeight: Int = displayMetrics.heightPixels
        var screenWidthDp: Int = resources.configuration.screenWidthDp

        // Width is the full display width in pixels; height follows the content.
        dialog!!.window!!.setLayout(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog!!.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }


    override fun onClick(v: View?) {
        // The !! throws if called with a null view.
        var id: Int = v!!.id

        if(id == txt_save.id){
            // Rebuilt in the same Monday-first order splitDays reads; for example, Monday and
            // Friday checked give "1000100".
            days = ""
            days = if(chb_Monday.isChecked) "${days}1" else "${days}0"
            days = if(chb_Tuesday.isChecked) "${days}1" else "${days}0"
            days = if(chb_Wednesday.isChecked) "${days}1" else "${days}0"
            days = if(chb_Thursday.isChecked) "${days}1" else "${days}0"
            days = if(chb_Friday.isChecked) "${days}1" else "${days}0"
            days = if(chb_Saturday.isChecked) "${days}1" else "${days}0"
            days = if(chb_Sunday.isChecked) "${days}1" else "${days}0"

            // When "every day" is checked its listener has already cleared all weekday boxes, so
            // the loop above yields "0000000" and this override is what records every day.
            if(chb_everyday.isChecked){
                days= "1111111"
            }

            // The !! throws if the fragment is no longer attached to a context.
            SharedUtils.setPref(context!!, "days", days)
            // Updates the summary text held by MainActivity with the localized form of the saved
            // pattern.
            MainActivity.getTextView().text = changeDaysToString(days)
            val successfully = resources.getString(R.string.save_successfully)

            dismiss()

        }
        else if(id == img_back.id){
            // Closes without writing the preference, so any box changes made in the dialog are
            // discarded.
            dismiss()

        }

    }


    fun setUpView(){

        // Resources.getFont exists from API 26; older versions go through ResourcesCompat, whose
        // nullable result is forced with !!.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = this.getResources().getFont(R.font.brand_regular)
            typefaceBold = this.getResources().getFont(R.font.brand_bold)

        }
        else{
            typeface = ResourcesCompat.getFont(context!!, R.font.brand_regular)!!
            typefaceBold = ResourcesCompat.getFont(context!!, R.font.brand_bold)!!

        }

        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        rl_everyday =  myView.findViewById(R.id.rl_timerrepeat_everyday)
        rl_Monday =  myView.findViewById(R.id.rl_timerrepeat_Monday)
        rl_Tuesday =  myView.findViewById(R.id.rl_timerrepeat_Tuesday)
        rl_Wednesday =  myView.findViewById(R.id.rl_timerrepeat_Wednesday)
        rl_Thursday =  myView.findViewById(R.id.rl_timerrepeat_Thursday)
        rl_Friday =  myView.findViewById(R.id.rl_timerrepeat_Friday)
        rl_Saturday =  myView.findViewById(R.id.rl_timerrepeat_Saturday)
        rl_Sunday =  myView.findViewById(R.id.rl_timerrepeat_Sunday)
        txt_save =  myView.findViewById(R.id.txt_timerrepeat_save)
        img_back =  myView.findViewById(R.id.img_timerRepeat_back)


        chb_everyday= myView.findViewById(R.id.chb_timerrepeat_everyday)
        chb_Monday= myView.findViewById(R.id.chb_timerrepeat_Monday)
        chb_Tuesday= myView.findViewById(R.id.chb_timerrepeat_Tuesday)
        chb_Wednesday= myView.findViewById(R.id.chb_timerrepeat_Wednesday)
        chb_Thursday= myView.findViewById(R.id.chb_timerrepeat_Thursday)
        chb_Friday= myView.findViewById(R.id.chb_timerrepeat_Friday)
        chb_Saturday= myView.findViewById(R.id.chb_timerrepeat_Saturday)
        chb_Sunday= myView.findViewById(R.id.chb_timerrepeat_Sunday)



        txt_save.setOnClickListener(this)
        img_back.setOnClickListener(this)


        // Checking "every day" calls resetAllCheckBox; each weekday box that was checked fires its
        // own listener with false and returns to the regular face and white row.
        chb_everyday.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                resetAllCheckBox()
                chb_everyday.typeface = typefaceBold
                rl_everyday.setBackgroundResource(R.drawable.shapelanguageyellow)

            }else {
                chb_everyday.typeface = typeface
                rl_everyday.setBackgroundResource(R.drawable.shapelanguagewhite)

            }

        }

        // Checking any weekday clears "every day"; unchecking a weekday leaves it alone, so
        // removing every weekday leaves nothing selected and saves "0000000".
        chb_Monday.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                resetEveryday()
                chb_Monday.typeface = typefaceBold
                rl_Monday.setBackgroundResource(R.drawable.shapelanguageyellow)

            }else {
                chb_Monday.typeface = typeface
                rl_Monday.setBackgroundResource(R.drawable.shapelanguagewhite)

            }

        }
        // Tuesday through Sunday repeat the Monday rule with their own row and checkbox.
        chb_Tuesday.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                resetEveryday()
                chb_Tuesday.typeface = typefaceBold
                rl_Tuesday.setBackgroundResource(R.drawable.shapelanguageyellow)

            }else {
                chb_Tuesday.typeface = typeface
                rl_Tuesday.setBackgroundResource(R.drawable.shapelanguagewhite)

            }

        }
        chb_Wednesday.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                resetEveryday()
                chb_Wednesday.typeface = typefaceBold
                rl_Wednesday.setBackgroundResource(R.drawable.shapelanguageyellow)

            }else {
                chb_Wednesday.typeface = typeface
                rl_Wednesday.setBackgroundResource(R.drawable.shapelanguagewhite)

            }

        }
        chb_Thursday.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                resetEveryday()
                chb_Thursday.typeface = typefaceBold
                rl_Thursday.setBackgroundResource(R.drawable.shapelanguageyellow)

            }else {
                chb_Thursday.typeface = typeface
                rl_Thursday.setBackgroundResource(R.drawable.shapelanguagewhite)

            }

        }
        chb_Friday.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                resetEveryday()
                chb_Friday.typeface = typefaceBold
                rl_Friday.setBackgroundResource(R.drawable.shapelanguageyellow)

            }else {
                chb_Friday.typeface = typeface
                rl_Friday.setBackgroundResource(R.drawable.shapelanguagewhite)

            }

        }
        chb_Saturday.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                resetEveryday()
                chb_Saturday.typeface = typefaceBold
                rl_Saturday.setBackgroundResource(R.drawable.shapelanguageyellow)

            }else {
                chb_Saturday.typeface = typeface
                rl_Saturday.setBackgroundResource(R.drawable.shapelanguagewhite)

            }

        }
        chb_Sunday.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                resetEveryday()
                chb_Sunday.typeface = typefaceBold
                rl_Sunday.setBackgroundResource(R.drawable.shapelanguageyellow)

            }else {
                chb_Sunday.typeface = typeface
                rl_Sunday.setBackgroundResource(R.drawable.shapelanguagewhite)

            }

        }



    }

    /**
     * Only the seven weekday boxes are cleared; the "every day" box and its row keep their state,
     * and typefaces revert only through the listeners of boxes that were checked.
     */
    fun resetAllCheckBox(){
        chb_Monday.isChecked = false
        chb_Tuesday.isChecked = false
        chb_Wednesday.isChecked = false
        chb_Thursday.isChecked = false
        chb_Friday.isChecked = false
        chb_Saturday.isChecked = false
        chb_Sunday.isChecked = false
        rl_Monday.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_Tuesday.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_Wednesday.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_Thursday.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_Friday.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_Saturday.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_Sunday.setBackgroundResource(R.drawable.shapelanguagewhite)

    }

    /**
     * Expects at least seven characters, or substring throws; any character other than '1' leaves
     * its box unchecked.
     */
    fun splitDays(days: String){
        // "1111111" checks only the "every day" box, leaving the weekday boxes unchecked so its
        // listener and the weekday listeners do not undo each other.
        if(days.equals("1111111")){
            chb_everyday.isChecked = true
            rl_everyday.setBackgroundResource(R.drawable.shapelanguageyellow)

        }
        else{
            // For example, "0110000" checks Tuesday and Wednesday; each check also fires that
            // box's listener, which clears "every day".
            var s:String = days.substring(0, 1)
            if(s == "1"){
                chb_Monday.isChecked = true
                rl_Monday.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            s = days.substring(1, 2)
            if(s == "1"){
                chb_Tuesday.isChecked = true
                rl_Tuesday.setBackgroundResource(R.drawable.shapelanguageyellow)
            }

            s = days.substring(2, 3)
            if(s == "1"){
                chb_Wednesday.isChecked = true
                rl_Wednesday.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            s = days.substring(3, 4)
            if(s == "1"){
                chb_Thursday.isChecked = true
                rl_Thursday.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            s = days.substring(4, 5)
            if(s == "1"){
                chb_Friday.isChecked = true
                rl_Friday.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            s = days.substring(5, 6)
            if(s == "1"){
                chb_Saturday.isChecked = true
                rl_Saturday.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            s = days.substring(6, 7)
            if(s == "1"){
                chb_Sunday.isChecked = true
                rl_Sunday.setBackgroundResource(R.drawable.shapelanguageyellow)
            }

        }

    }

    /**
     * Called by every weekday listener when a day is checked, so "every day" and specific days are
     * never both selected through the listeners.
     */
    fun resetEveryday(){
        chb_everyday.isChecked = false
        rl_everyday.setBackgroundResource(R.drawable.shapelanguagewhite)

    }

    /**
     * Turns a saved pattern into a comma-separated list of the localized short day names, or the
     * localized every-day text for "1111111"; it needs an attached context because of context!!.
     */
    fun changeDaysToString(day: String): String{
        var listDay:String = ""
        if(day == "1111111"){
            listDay = context!!.getString(R.string.every_day)
        }
        else{
            var s: String = day.substring(0, 1)
            if(s == "1")
                // Plain assignment is enough here because Monday is the first label that can be
                // added.
                listDay = context!!.getString(R.string.mon) + ", "

            s = day.substring(1, 2)
            if(s == "1")
                listDay += context!!.getString(R.string.tue) + ", "

            s = day.substring(2, 3)
            if(s == "1")
                listDay += context!!.getString(R.string.wed) + ", "

            s = day.substring(3, 4)
            if(s == "1")
                listDay += context!!.getString(R.string.thu) + ", "

            s = day.substring(4, 5)
            if(s == "1")
                listDay += context!!.getString(R.string.fri) + ", "

            s = day.substring(5, 6)
            if(s == "1")
                listDay += context!!.getString(R.string.sat) + ", "

            s = day.substring(6, 7)
            if(s == "1")
                // For example, "1010000" builds the Monday label, ", ", the Wednesday label, ", ",
                // and the final step trims that last separator.
                listDay += context!!.getString(R.string.sun) + ", "

            // drop the trailing ", "
            if(listDay.length > 3){
                listDay = listDay.substring(0, listDay.length-2)

            }
        }
        // Returns an empty string when no day is set.
        return listDay

    }
}
