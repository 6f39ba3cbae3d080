/*
 * Shows a bottom-anchored dialog for picking one of seven app languages, and on save switches the
 * locale, stores the choice and relabels its own texts. onCreate sets the frameless style,
 * onCreateView inflates the layout, and setUpView binds the rows and highlights the one for the
 * current locale. Row taps in onClick only move the highlight and record a pending name in
 * language. The save tap turns that name into the code in lang, applies it through setLocate,
 * stores it and calls the view model. onStart sizes and places the window, and onDismiss runs the
 * optional listener.
 */
package com.syvelix.lifeguard.android.view

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import java.util.Locale

class LanguageDialogFragment : DialogFragment(), View.OnClickListener {
    private lateinit var viewModel: LifeguardViewModel
    /**
     * Assigned in onCreateView before setUpView runs; setUpView finds every row and label through
     * it.
     */
    lateinit var myView: View
    private var listener: MyDialogListener? = null
    lateinit var txt_select: TextView
    lateinit var img_bar: ImageView
    lateinit var rl_dutch: RelativeLayout
    lateinit var rl_english: RelativeLayout
    lateinit var rl_french: RelativeLayout
    lateinit var rl_portuguese: RelativeLayout
    lateinit var rl_german: RelativeLayout
    lateinit var rl_italian: RelativeLayout
    lateinit var rl_spanish: RelativeLayout
    lateinit var txt_english: TextView
    lateinit var txt_french: TextView
    lateinit var txt_italy: TextView
    lateinit var txt_german: TextView
    lateinit var txt_spanish: TextView
    lateinit var txt_portugues: TextView
    lateinit var txt_dutch: TextView
    /**
     * Pending choice as a display name. setUpView only highlights the current locale's row and
     * never writes this value, so a save with no row tapped applies English.
     */
    var language: String = "English"
    /**
     * Two-letter code derived from language on save; it is what gets stored under the "language"
     * preference.
     */
    var lang: String = "en"
    lateinit var txt_save: TextView

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Must be set before setUpView below, which reads every view from this root.
        myView = inflater.inflate(R.layout.languagedialog, null)
        img_bar = myView.findViewById(R.id.img_languagedialig_bar)
        // Dismissing here still goes through onDismiss, so any listener set by setDialogListener
        // runs.
        img_bar.setOnClickListener {
            dismiss()

        }
        setUpView()

        return myView

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog and its view are built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart; the !! throws if the fragment has no dialog.
        val window = dialog?.window!!
        val windowParams = window.attributes
        windowParams.gravity = Gravity.BOTTOM
        // ANDing with the inverted mask clears only the dim bit and keeps every other window flag,
        // so the screen behind is not darkened.
        windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = windowParams
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val density = resources.configuration.screenWidthDp
        // Full display width with wrap-content height, so together with the BOTTOM gravity the
        // dialog sits as a strip along the bottom edge.
        dialog?.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)

    }

    /**
     * All eight listeners set in setUpView land here and are told apart by view id; only the save
     * id applies anything.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl_languagedialog_english -> {
                // Every row is reset to white first so that exactly one row shows the yellow
                // selected background.
                unselectLanguage()
                rl_english.setBackgroundResource(R.drawable.shapelanguageyellow)
                language = "English"

            }
            R.id.rl_languagedialog_french -> {
                unselectLanguage()
                rl_french.setBackgroundResource(R.drawable.shapelanguageyellow)
                language = "French"

            }
            R.id.rl_languagedialog_dutch -> {
                unselectLanguage()
                rl_dutch.setBackgroundResource(R.drawable.shapelanguageyellow)
                language = "Dutch"

            }
            R.id.rl_languagedialog_portuguese -> {
                unselectLanguage()
                rl_portuguese.setBackgroundResource(R.drawable.shapelanguageyellow)
                language = "Portuguese"

            }
            R.id.rl_languagedialog_german -> {
                unselectLanguage()
                rl_german.setBackgroundResource(R.drawable.shapelanguageyellow)
                language = "German"

            }
            R.id.rl_languagedialog_italian -> {
                unselectLanguage()
                rl_italian.setBackgroundResource(R.drawable.shapelanguageyellow)
                language = "Italian"

            }
            R.id.rl_languagedialog_spanish -> {
                unselectLanguage()
                rl_spanish.setBackgroundResource(R.drawable.shapelanguageyellow)
                language = "Spanish"

            }
            R.id.txt_languagedialog_save -> {
                // Maps the display name to its language code, e.g. "Portuguese" gives lang "pt"
                // and setLocate("pt"). The row branches above only ever assign these seven names.
                when (language) {
                    "Dutch" -> {
                        lang = "nl"
                        setLocate("nl")
                    }
                    "English" -> {
                        lang = "en"
                        setLocate("en")
                    }
                    "French" -> {
                        lang = "fr"
                        setLocate("fr")
                    }
                    "Portuguese" -> {
                        lang = "pt"
                        setLocate("pt")
                    }
                    "German" -> {
                        lang = "de"
                        setLocate("de")
                    }
                    "Italian" -> {
                        lang = "it"
                        setLocate("it")
                    }
                    "Spanish" -> {
                        lang = "es"
                        setLocate("es")

                    }

                }
                // Stored after setLocate, so the saved code matches the locale just applied.
                SharedUtils.setPref("language", lang)
                // After updateConfiguration in setLocate, getString resolves against the new
                // locale, so these reads relabel the open dialog in the chosen language without
                // recreating it.
                txt_select.text = resources.getString(R.string.select_language)
                txt_english.text = resources.getString(R.string.english)
                txt_french.text = resources.getString(R.string.french)
                txt_italy.text = resources.getString(R.string.italian)
                txt_german.text = resources.getString(R.string.german)
                txt_portugues.text = resources.getString(R.string.portuguese)
                txt_spanish.text = resources.getString(R.string.spanish)
                txt_dutch.text = resources.getString(R.string.dutch)
                txt_save.text = resources.getString(R.string.save)
                // The SerialNumber preference is passed as the registration id to
                // pushNotifications once the new language is stored.
                val registrationId = SharedUtils.getPref("SerialNumber", "")
                viewModel.pushNotifications(registrationId!!, TextView(context), Activity())
            }
        }
    }

    fun setUpView() {
        // Scoped to this fragment through ViewModelProviders.of(this), so this instance is
        // separate from one the host activity might hold.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        rl_english = myView.findViewById(R.id.rl_languagedialog_english)
        rl_french = myView.findViewById(R.id.rl_languagedialog_french)
        rl_dutch = myView.findViewById(R.id.rl_languagedialog_dutch)
        rl_portuguese = myView.findViewById(R.id.rl_languagedialog_portuguese)
        rl_german = myView.findViewById(R.id.rl_languagedialog_german)
        rl_italian = myView.findViewById(R.id.rl_languagedialog_italian)
        rl_spanish = myView.findViewById(R.id.rl_languagedialog_spanish)
        txt_select = myView.findViewById(R.id.txt_languagedialog_select)
        txt_english = myView.findViewById(R.id.txt_languagedialog_english)
        txt_french = myView.findViewById(R.id.txt_languagedialog_french)
        txt_italy = myView.findViewById(R.id.txt_languagedialog_italian)
        txt_german = myView.findViewById(R.id.txt_languagedialog_german)
        txt_spanish = myView.findViewById(R.id.txt_languagedialog_spanish)
        txt_portugues = myView.findViewById(R.id.txt_languagedialog_portugues)
        txt_dutch = myView.findViewById(R.id.txt_languagedialog_dutch)
        txt_save = myView.findViewById(R.id.txt_languagedialog_save)

        // This fragment is the single listener for the seven rows and the save label; onClick
        // branches on the clicked id.
        rl_english.setOnClickListener(this)
        rl_french.setOnClickListener(this)
        rl_dutch.setOnClickListener(this)
        rl_portuguese.setOnClickListener(this)
        rl_german.setOnClickListener(this)
        rl_italian.setOnClickListener(this)
        rl_spanish.setOnClickListener(this)
        txt_save.setOnClickListener(this)
        // The language alone is matched, so a regional variant such as "fr_FR" highlights its row.
        val language_ = resources.configuration.locale
        // Marks the row for the language active when the dialog opens; any other language leaves
        // every row with its layout background.
        when (language_.language) {
            "en", "en_GB" -> {
                rl_english.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            "fr" -> {
                rl_french.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            "nl" -> {
                rl_dutch.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            "pt" -> {
                rl_portuguese.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            "de" -> {
                rl_german.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            "it" -> {
                rl_italian.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
            "es" -> {
                rl_spanish.setBackgroundResource(R.drawable.shapelanguageyellow)
            }
        }
    }

    /**
     * Paints all seven rows white. onClick calls it before highlighting the tapped row, so earlier
     * highlights, including the one from setUpView, are cleared.
     */
    fun unselectLanguage() {
        rl_english.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_french.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_dutch.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_portuguese.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_german.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_italian.setBackgroundResource(R.drawable.shapelanguagewhite)
        rl_spanish.setBackgroundResource(R.drawable.shapelanguagewhite)

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener from setDialogListener runs here, if one is set, also on a dismiss from the
        // bar tap.
        listener?.execute()

    }

    /**
     * Replaces any listener set before; it only has an effect if set before the dialog is
     * dismissed.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }


    /**
     * Locale(language) builds a language-only locale, e.g. "de" with no country. setDefault
     * changes the process default used by Locale-based formatting, and updateConfiguration applies
     * the locale to this fragment's resources so later string lookups use that language.
     */
    fun setLocate(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = resources.configuration
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
