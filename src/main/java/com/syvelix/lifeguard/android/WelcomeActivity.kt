/*
 * Runs the walkthrough entry screen. On creation it binds views and the view model through
 * setUpView, sets the API base URL from a stored debug preference or a default, and applies either
 * the saved language or the device language. A positive stored user id triggers a device check and
 * opens SplashActivity. Listeners for the video play button and the sign-in and sign-up links are
 * attached whatever the stored id. setUpView has to run before any lateinit field or viewModel is
 * read.
 */
package com.syvelix.lifeguard.android

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.API
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

import java.util.Locale

class WelcomeActivity : AppCompatActivity() {
    lateinit var txt_SignIn: TextView
    lateinit var img_play: ImageView
    lateinit var videoView: VideoView
    lateinit var rl_video: RelativeLayout
    lateinit var rl_down: ConstraintLayout
    private lateinit var viewModel: LifeguardViewModel
    lateinit var mediaControler: MediaController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.walkthrough)
        // This must come before the lines below, since it initialises viewModel and every view
        // field; reading a lateinit before that throws UninitializedPropertyAccessException.
        setUpView()
        API.BASE_URL.value = SharedUtils.getPref("debug_base_url") ?: "https://api.example"
        val pref = SharedUtils.getPref(this, "user_id", 0)
        val lang = SharedUtils.getPref(this, "language", "")
        // When the stored language equals the default passed to getPref, nothing was saved yet, so
        // the device locale's language code is applied, for example "fr" on a French device.
        if (lang.equals("")) {
            setLocale(Locale.getDefault().language.toString())
        } else {
            setLocale(lang.toString())
        }

        // A user id above the default 0 counts as an existing session, so the device is checked
        // and the splash flow starts.
        if (pref > 0) {
            viewModel.checkDevice()
            var intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
        }
        img_play.setOnClickListener {
            videoView.start()
        }

        txt_SignIn.setOnClickListener(View.OnClickListener {
            val i = Intent(this, SignInActivity::class.java)
            startActivity(i)
        })
    }

    // Applies the locale and stores the language, falling back to "en" for unsupported ones.
    private fun setLocale(lang: String) {
        val myLocale = Locale(lang)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.locale = myLocale
        // Pushing the new configuration into the base context's resources makes later string
        // lookups resolve in that language.
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
        // Example: "ja" matches no branch, so "en" is saved even though the Japanese locale was
        // already applied above.
        var setLang = "en"
        when (lang) {
            "en" -> {
                setLang = "en"
            }
            "nl" -> {
                setLang = "nl"
            }
            "es" -> {
                setLang = "es"
            }
            "fr" -> {
                setLang = "fr"
            }
            "de" -> {
                setLang = "de"
            }
            "pt" -> {
                setLang = "pt"
            }
            "it" -> {
                setLang = "it"
            }
        }
        SharedUtils.setPref(this, "language", setLang)
    }

    fun setUpView() {
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_SignIn = findViewById(R.id.txt_walkthrough_signIn) as TextView
        img_play = findViewById(R.id.img_walkthrough_play) as ImageView
        videoView = findViewById(R.id.mov_walkthrough_clip) as VideoView
        rl_video = findViewById(R.id.rl_walkthrough_image) as RelativeLayout
        rl_down = findViewById(R.id.rl_walkthrough_down) as ConstraintLayout
        mediaControler = MediaController(this)
        // This button is bound only here and is not kept as a field.
        val createNewAccount: Button = findViewById(R.id.btn_walkthrough_create)
        createNewAccount.setOnClickListener {
            var i = Intent(this, SignUpActivity::class.java)
            this.startActivity(i)
        }
    }
}
