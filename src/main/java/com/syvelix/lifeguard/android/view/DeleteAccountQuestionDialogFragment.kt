/*
 * A bottom-anchored dialog asks the user to confirm deleting their account. onCreateView inflates
 * the layout and calls setUpView, which gets the view model and routes both answer buttons to
 * onClick. onStart then positions and sizes the window. On "yes", the user for the stored email is
 * looked up and DeviceService is asked to delete that user and their data; on success the local
 * row is removed, the stored email is cleared and the sign-in screen opens. On "no", the buttons
 * are restyled and the dialog closes.
 */
package com.syvelix.lifeguard.android.view

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.SignInActivity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.DeleteUserResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

class DeleteAccountQuestionDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * These lateinit fields are set in onCreateView and setUpView, so reading any of them before
     * onCreateView runs throws.
     */
    lateinit var myView :View
    lateinit var viewModel :LifeguardViewModel
    lateinit var img_bar :ImageView
    lateinit var txt_yes :TextView
    lateinit var txt_no :TextView
    override fun  onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState:Bundle?):View?{
        myView = inflater.inflate(R.layout.deleteaccountquestiondialog,null)
        img_bar = myView.findViewById(R.id.img_deleteaccountquestiondialig_bar)
        img_bar.setOnClickListener {
            dismiss()
        }
        // setUpView searches myView, so it must run after myView is assigned above.
        setUpView()
        return myView
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }
    override fun  onStart() {
        super.onStart()
        val  dialog  = getDialog()
        //remove background dim.
        val  window=dialog?.getWindow()!!
        val  params = window.attributes
        params.gravity  = Gravity.BOTTOM
        // Masking with the inverted flag clears only the dim-behind bit and keeps every other
        // window flag as it was.
        params.flags = params.flags and  WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params
        val  dm  = resources.displayMetrics
        var  width = dm.widthPixels
        var  height = dm.heightPixels
        val  screenCategory = resources.configuration.screenWidthDp;
        // Height is a share of the screen chosen by width in dp: with a 1920 px tall screen, 360dp
        // gives 75% (1440), 400dp gives 65% (1248), and wider screens give half (960). The width
        // expression always equals the full width.
        if (screenCategory <= 360){
            getDialog()?.getWindow()!!.setLayout((width * 14) / 14, ((height * 75) / 100));
        }else if (screenCategory <= 400){
            getDialog()?.getWindow()!!.setLayout((width * 14) / 14, ((height * 65) / 100));
        }else{
            getDialog()?.getWindow()!!.setLayout((width * 14) / 14, ((height * 5) / 10));
        }
        getDialog()?.getWindow()!!.setWindowAnimations(R.style.dialog_animation_fade);

    }
    override fun  onClick( v: View) {
        if (v.id== txt_yes.id){
            txt_no.setBackgroundResource(R.drawable.shapetxtbuttonwhite)
            txt_yes.setBackgroundResource(R.drawable.shapetxtbuttonyellow)
            // Prefs default to an empty email. If it is empty or no user matches, nothing is sent
            // and the dialog stays open with "yes" highlighted.
            val email = SharedUtils.getPref(context!!,"email","")
            // The callback uses the application context, which stays valid after the fragment has
            // been dismissed.
            val appContext = context!!.applicationContext
            val user = viewModel.getUsersByEmail(email.toString())
            if (email!!.length > 0 && user != null){
                DeviceService.deleteUserandData(user.user_id,object:
                    LifeGuardCallback<DeleteUserResponse, Throwable> {
                    override fun onError(e: Throwable, error: String) {
                        super.onError(e, error)
                    }

                    override fun onSuccess(result: DeleteUserResponse) {
                        // This throws if the local row for this id is already gone.
                        viewModel.delete(viewModel.getUserById(user.user_id)!!)
                        val msg = appContext.resources.getString(R.string.user_deleted)
                        Toast.makeText(appContext,msg, Toast.LENGTH_SHORT).show()
                        SharedUtils.setPref(appContext,"email","")
                        val intent = Intent(appContext, SignInActivity::class.java)
                        // Starting an activity from a non-activity context requires the new-task
                        // flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        appContext.startActivity(intent)
                        dismiss()
                    }

                    // Completion and the one-argument error both just close the dialog; the
                    // two-argument error only defers to the interface's default.
                    override fun onComplete() {
                        dismiss()
                    }

                    override fun onError(e: Throwable) {
                        dismiss()
                    }
                })
            }
        }else if (v.id == txt_no.id){
            txt_no.setBackgroundResource(R.drawable.shapetxtbuttonyellow)
            txt_yes.setBackgroundResource(R.drawable.shapetxtbuttonwhite)
            dismiss()
        }
    }
    fun setUpView(){
        // Passing this fragment scopes the view model to this dialog, not to its activity.
        viewModel = ViewModelProviders.of(this).get(
            com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel::class.java)
        txt_yes = myView.findViewById(R.id.txt_deleteaccountquestion_yes)
        txt_no = myView.findViewById(R.id.txt_deleteaccountquestion_no)
        txt_yes.setOnClickListener(this)
        txt_no.setOnClickListener(this)
    }
}
