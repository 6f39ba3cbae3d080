/*
 * Shows a dialog at the bottom of the screen that lets the user reach support by phone or email.
 * setUpView picks the text in txt_call_email from the build flavor and the stored user country.
 * That text's click handler compares it with the phone-number string, so the same choice drives
 * both what is shown and what happens on a tap. The call image always opens the dialer with the
 * phone number. onStart makes the window full width and as tall as its content, without dimming
 * behind it.
 */
package com.syvelix.lifeguard.android.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.syvelix.lifeguard.android.BuildConfig
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

class TroubleConnectingDialogFragment:DialogFragment(),View.OnClickListener {
    lateinit var myView:View
    lateinit var img_bar:ImageView
    lateinit var txt_call_email: TextView
    lateinit var img_call:ImageView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.troubleconnecting, null)
        img_bar = myView.findViewById(R.id.img_trubleconnecting_bar)
        img_bar.setOnClickListener {
            dismiss()
        }
        setUpView()
        return myView
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val wlp: WindowManager.LayoutParams = window!!.attributes

        wlp.gravity = Gravity.BOTTOM

        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window!!.attributes = wlp
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // width * 14 / 14 is just the full pixel width; the height follows the layout.
        dialog!!.window!!.setLayout((width * 14) / 14, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.window!!.setWindowAnimations(R.style.dialog_animation_fade)

    }

    override fun onClick(p0: View?) {
        when(p0!!.id){
        }
    }
    fun setUpView(){
        txt_call_email = myView.findViewById(R.id.txt_call_email_continue)
        img_call = myView.findViewById(R.id.img_troubleconnecting_call)
        // For flavor "davey", users whose stored country is "au" or "nz" see the phone number and
        // everyone else sees the email. "henden" always shows the number. Any other flavor keeps
        // the text from the layout.
        if (BuildConfig.FLAVOR == "davey"){
            val userCountry = SharedUtils.getUserCountry(context!!)
            if (userCountry == "au" || userCountry == "nz"){

                txt_call_email.text = getString(R.string.p_number)
            }else{
                txt_call_email.text = getString(R.string.t_email)

            }
        }
        else if(BuildConfig.FLAVOR == "henden"){
            txt_call_email.text = getString(R.string.p_number)
        }
        img_call.setOnClickListener {
            // ACTION_DIAL only fills in the number in the dialer and does not place the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getString(R.string.p_number)))
            startActivity(intent)
        }
        txt_call_email.setOnClickListener {
            // The text is trimmed before the comparison. Any text that is not the phone number,
            // including the layout default, leads to email.
            if(txt_call_email.text.toString().trim() == getString(R.string.p_number)){
                // Only the part before the first space is dialed, so "1300 123 456" would dial
                // "1300".
                val split =  txt_call_email.text.toString().split(" ")
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+split[0]))
                startActivity(intent)
            }
            else{
                // The address comes from the string resource, not from the text shown on screen.
                val email:Array<String> =   arrayOf(getString(R.string.t_email))
                composeEmail(email,getString(R.string.app_name))
            }

        }
    }
    /**
     * ACTION_SENDTO with a mailto: URI limits the choice to email apps, and the address and
     * subject go in as extras. If no app can handle the intent, resolveActivity returns null and
     * nothing happens.
     */
    fun  composeEmail( addresses: Array<String>,  subject:String) {
        val intent =  Intent(Intent.ACTION_SENDTO)
        intent.setData( Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if(intent.resolveActivity(context!!.packageManager) != null){
            startActivity(intent)
        }

    }
}
