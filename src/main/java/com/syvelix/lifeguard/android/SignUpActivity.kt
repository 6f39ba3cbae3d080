/*
 * Runs the account creation screen. setUpView binds the layout's views, and onCreate then attaches
 * the focus, text and click listeners. A tap on continue goes through signup, validate and
 * createUser to DeviceService. When the account is created, the locally stored user is replaced
 * through LifeguardViewModel, the tokens and user id are saved in SharedUtils and ContextManager,
 * and the notification dialog opens. getUserIp runs first in onCreate and stores the country that
 * later picks the privacy policy link and the schedules preference. The companion's chBoxView is
 * shared by every instance, so onDestroy swaps it out when it still holds one of this activity's
 * checkboxes.
 */
package com.syvelix.lifeguard.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.android.view.AllowNotificationDialogFragment
import com.syvelix.lifeguard.android.view.Terms_ConditionDialogFragment
import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.UsersEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.UserIp
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.InputCreateUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.OutputCreateUser
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.ContextManager
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.gson.Gson

import java.util.Locale
import java.util.concurrent.CountDownLatch

/**
 * The view fields are lateinit and are only assigned in setUpView, so none of them may be read
 * before onCreate has called it.
 */
class SignUpActivity : AppCompatActivity() {

    lateinit var txt_signIn: TextView
    lateinit var img_back: ImageView
    lateinit var img_passcheck: ImageView
    lateinit var img_repasscheck: ImageView
    lateinit var img_solar: ImageView
    lateinit var txt_continue: TextView
    lateinit var edt_firstName: EditText
    lateinit var edt_lastName: EditText
    lateinit var edt_email: EditText
    lateinit var edt_password: EditText
    lateinit var edt_repeatPassword: EditText
    lateinit var txt_firstName: TextView
    lateinit var txt_lastName: TextView
    lateinit var txt_email: TextView
    lateinit var txt_password: TextView
    lateinit var txt_repeatPassword: TextView
    lateinit var txt_terms: TextView
    lateinit var txt_marketing: TextView
    lateinit var chbox_agree: CheckBox
    lateinit var chbox_marketing: CheckBox
    lateinit var rl_firstname: RelativeLayout
    lateinit var rl_lastname: RelativeLayout
    lateinit var rl_email: RelativeLayout
    lateinit var rl_password: RelativeLayout
    lateinit var rl_repeatpassword: RelativeLayout
    lateinit var cl_main: ConstraintLayout
    lateinit var rl_loading: ProgressBar
    lateinit var viewModel: LifeguardViewModel
    lateinit var db: AppDatabase
    lateinit var txt_privacy_policy: TextView
    lateinit var chbox_privacy_policy_agree: CheckBox
    /**
     * The activity itself, kept as a field so listeners and lambdas can pass it where a Context is
     * needed without writing a qualified this.
     */
    val context: SignUpActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.createaccount)
        // Starts the IP lookup before the views are bound. setUserIpData only writes preferences,
        // so it does not depend on any view field.
        getUserIp()
        // Must run before any listener below is attached, because each lateinit view field is
        // assigned there. Reading one earlier throws UninitializedPropertyAccessException.
        setUpView()
        if ("maker" == "maker") {
            chbox_marketing.visibility = View.VISIBLE
        } else {
            chbox_marketing.visibility = View.GONE
        }

        if ("maker" != "maker") {
            txt_marketing.visibility = View.GONE
        } else {
            txt_marketing.visibility = View.VISIBLE
        }
        txt_signIn.setOnClickListener {
            startActivity(Intent(this, SignInActivity::class.java))
        }
        txt_terms.setOnClickListener {
            // Stores chbox_agree in the shared companion field before the dialog opens. onDestroy
            // replaces it if it still points at this checkbox.
            chBoxView = chbox_agree
            // Adds a tinted overlay over the whole screen while the dialog is up. The dialog
            // listener below removes this same view.
            val view: View = makeView(cl_main, this)
            val termsDialogFragment = Terms_ConditionDialogFragment()
            termsDialogFragment.show(supportFragmentManager, "terms_conditionsdialog")
            termsDialogFragment.setDialogListener {
                cl_main.removeView(view)
            }
        }
        txt_privacy_policy.setOnClickListener {
            chBoxView = chbox_privacy_policy_agree
            // Starts from an empty Uri, and the branch below replaces it with a regional policy
            // link.
            var uri = Uri.parse("")
            if ("maker" == "maker") {
                // Uses the country saved by setUserIpData. au and nz get one link, and any other
                // stored value gets the other. If the lookup has not finished, whatever
                // SharedUtils already holds decides.
                val userCountry = SharedUtils.getUserCountry(context)
                if (userCountry != "au" && userCountry != "nz") {
                    uri = Uri.parse("https://www.pumpmaker.example/eu/privacy-policy")
                } else {
                    uri = Uri.parse("https://www.pumpmaker.example/au/privacy-policy")
                }

            } else if ("maker" == "retailer") {
                uri = Uri.parse("https://www.partner-retailer.example/privacy")

            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        img_back.setOnClickListener {
            finish()
            // Called after finish so the closing transition uses these two animations instead of
            // the default one.
            overridePendingTransition(R.anim.slide_right_dialog, R.anim.slide_left_dialog);
        }
        // Each field passes its own container, label and name to focusListener. On focus the hint
        // becomes a floating label, and on blur it goes back to a hint when the field is empty.
        edt_firstName.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                focusListener(rl_firstname, edt_firstName, txt_firstName, "First Name", hasFocus)
            }

        edt_lastName.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                focusListener(rl_lastname, edt_lastName, txt_lastName, "Last Name", hasFocus)
            }
        edt_email.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                focusListener(rl_email, edt_email, txt_email, "Email", hasFocus)
            }
        edt_password.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                focusListener(rl_password, edt_password, txt_password, "Password", hasFocus)
            }
        edt_repeatPassword.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                focusListener(
                    rl_repeatpassword,
                    edt_repeatPassword,
                    txt_repeatPassword,
                    "Repeat Password",
                    hasFocus
                )
            }
        txt_continue.setOnClickListener { signup() }

        edt_repeatPassword.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // The icons only change while the first password passes isValidPassword. Once it
                // fails, they keep whatever state they already had.
                if(isValidPassword(edt_password.text.toString())){
                    // Compares untrimmed text, while validate trims both values first. For
                    // example, "Abcdefg1 " and "Abcdefg1" differ here but match in validate.
                    if(edt_repeatPassword.text.toString()==edt_password.text.toString()){
                        img_passcheck.visibility = View.VISIBLE
                        img_repasscheck.visibility = View.VISIBLE
                        // Once both passwords match, hides the keyboard and moves focus to the
                        // terms text. The null check guards the !! on the next lines.
                        if (this@SignUpActivity.currentFocus != null) {
                            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputManager.hideSoftInputFromWindow(this@SignUpActivity.currentFocus!!.windowToken, 0)
                            txt_terms.requestFocus()
                        }
                    }else{
                        img_passcheck.visibility = View.GONE
                        img_repasscheck.visibility = View.GONE
                    }
                }

            }
        })

    }

    override fun onStart() {
        super.onStart()
        // Applies the window animation style each time the activity becomes visible.
        window.setWindowAnimations(R.style.dialog_animation_RtoL)

    }

    override fun onDestroy() {
        // Releases the static checkbox reference so the companion field no longer points into this
        // destroyed activity's views. The swap happens only on an identity match with chbox_agree
        // or chbox_privacy_policy_agree.
        releaseChBoxView(listOf(chbox_agree, chbox_privacy_policy_agree), applicationContext)
        super.onDestroy()
    }

    fun setUpView() {
        // ViewModelProviders scopes the view model to this activity. createUser uses it to replace
        // the stored users.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        // The !! makes a null from getInstance throw here at startup rather than later.
        db = AppDatabase.getInstance(context)!!
        txt_signIn = findViewById(R.id.txt_createaccount_signIn)
        img_back = findViewById(R.id.img_createaccount_back)
        img_passcheck = findViewById(R.id.img_createaccount_passcheck)
        img_repasscheck = findViewById(R.id.img_createaccount_repasscheck)
        img_solar = findViewById(R.id.img_createaccount_solar)
        txt_continue = findViewById(R.id.img_createaccount_continue)
        edt_firstName = findViewById(R.id.edt_createaccount_firstName)
        edt_lastName = findViewById(R.id.edt_createaccount_lastName)
        edt_email = findViewById(R.id.edt_createaccount_email)
        edt_password = findViewById(R.id.edt_createaccount_password)
        edt_repeatPassword = findViewById(R.id.edt_createaccount_repeatpassword)
        txt_firstName = findViewById(R.id.txt_createaccount_firstName)
        txt_lastName = findViewById(R.id.txt_createaccount_lastName)
        txt_email = findViewById(R.id.txt_createaccount_email)
        txt_password = findViewById(R.id.txt_createaccount_password)
        txt_repeatPassword = findViewById(R.id.txt_createaccount_repeatpassword)
        txt_terms = findViewById(R.id.txt_createaccount_terms)
        txt_privacy_policy = findViewById(R.id.txt_createaccount_privacy_policy)
        txt_marketing = findViewById(R.id.txt_createaccount_likeupdate)
        chbox_agree = findViewById(R.id.chk_createaccount_agree)
        chbox_privacy_policy_agree = findViewById(R.id.chk_createaccount_privacy_policy_agree)
        chbox_marketing = findViewById(R.id.chk_createaccount_update)
        rl_firstname = findViewById(R.id.rl_createaccount_firstname)
        rl_lastname = findViewById(R.id.rl_createaccount_lasttname)
        rl_email = findViewById(R.id.rl_createaccount_email)
        rl_password = findViewById(R.id.rl_createaccount_password)
        rl_repeatpassword = findViewById(R.id.rl_createaccount_repeatpassword)
        cl_main = findViewById(R.id.cl_createaccount_main)
        rl_loading = findViewById(R.id.pro_createaccount_loadingPanel)
    }

    /**
     * Switches a field's label between its hint state and its floating-label state. On focus, the
     * label shows name, the hint is cleared and a 20-pixel top margin is set. On blur, the
     * background turns passive; if the trimmed text is also empty, the label is cleared, the hint
     * restored and the margin reset to 0.
     */
    private fun focusListener(
        rlName: RelativeLayout,
        edtName: EditText,
        txtName: TextView,
        name: String,
        hasFocus: Boolean
    ) {
        // setMargins below changes this same LayoutParams instance, which the label holds.
        val params = txtName.layoutParams as LinearLayout.LayoutParams
        txtName.layoutParams = params
        if (hasFocus) {
            txtName.text = name
            txtName.setTextColor(ContextCompat.getColor(context, R.color.text_Secondary))
            edtName.hint = ""
            params.setMargins(0, 20, 0, 0)
            rlName.setBackgroundResource(R.drawable.shapeactive_m)
        } else {
            rlName.setBackgroundResource(R.drawable.shapepasive_m)
            // Text is trimmed first, so a field holding only spaces, such as "  ", goes back to
            // the hint state.
            if (edtName.text.trim().length == 0) {
                txtName.text = ""
                edtName.hint = name
                params.setMargins(0, 0, 0, 0)
            } else {
                txtName.text = name

            }
        }
    }

    /**
     * Handles the continue button. If validation fails, it stops here with a toast. Otherwise the
     * button is disabled and blanked and the spinner is shown until a createUser callback restores
     * them.
     */
    private fun signup() {

        if (!validate()) {
            onSignupFailed()
            return
        }
        // Disabled before the request so repeated taps cannot send a second create call. Both
        // onSuccess and onError re-enable it.
        txt_continue.isEnabled = false
        val mFirstName = edt_firstName.text.trim().toString()
        val mLastName = edt_lastName.text.trim().toString()
        val mEmail = edt_email.text.trim().toString()
        val mPassword = edt_password.text.trim().toString()
        txt_continue.text = ""
        rl_loading.visibility = View.VISIBLE
        val rotate = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotate.repeatCount = 100
        rotate.duration = 1000
        rotate.fillAfter = true

        // The arguments are, in order: email, password, marketing opt-in, first name and last
        // name. The password is the trimmed text that validate checked.
        val mUser = InputCreateUser(
            mEmail,
            mPassword,
            chbox_marketing.isChecked,
            mFirstName,
            mLastName
        )
        createUser(mUser)
    }

    //error message if sign up failed
    private fun onSignupFailed() {
        val errorMessage = getString(R.string.signup_failed)
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        txt_continue.isEnabled = true
    }

    /**
     * Checks every field without stopping at the first failure. Each invalid field's label turns
     * into an error message at once, and each valid one gets its normal label and colour back.
     * Each unchecked agreement box adds its own toast, so up to two toasts can appear before
     * onSignupFailed shows its own.
     */
    private fun validate(): Boolean {
        var valid = true

        val mFirstName = edt_firstName.text.trim().toString()
        val mLastName = edt_lastName.text.trim().toString()
        val mEmail = edt_email.text.trim().toString()
        val mPassword = edt_password.text.trim().toString()
        val mRepeatPassword = edt_repeatPassword.text.trim().toString()

        if (mFirstName.isEmpty()) {
            txt_firstName.text = resources.getString(R.string.field_empty)
            txt_firstName.setTextColor(ContextCompat.getColor(context, R.color.error))
            valid = false
        } else {
            txt_firstName.text = resources.getString(R.string.first_name)
            txt_firstName.setTextColor(ContextCompat.getColor(context, R.color.text_Secondary))
        }
        if (mLastName.isEmpty()) {
            txt_lastName.text = resources.getString(R.string.field_empty)
            txt_lastName.setTextColor(ContextCompat.getColor(context, R.color.error))
            valid = false
        } else {
            txt_lastName.text = resources.getString(R.string.last_name)
            txt_lastName.setTextColor(ContextCompat.getColor(context, R.color.text_Secondary))
        }

        if (mEmail.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
            txt_email.text = resources.getString(R.string.enter_username)
            txt_email.setTextColor(ContextCompat.getColor(context, R.color.error))
            valid = false
        } else {
            txt_email.text = resources.getString(R.string.email)
            txt_email.setTextColor(ContextCompat.getColor(context, R.color.text_Secondary))
        }
        if (mPassword.isEmpty() || !isValidPassword(mPassword)) {
            txt_password.text = resources.getString(R.string.invalid_password)
            txt_password.setTextColor(ContextCompat.getColor(context, R.color.error))
            valid = false
        } else {
            txt_password.text = resources.getString(R.string.password)
            txt_password.setTextColor(ContextCompat.getColor(context, R.color.text_Secondary))
        }
        // The repeat entry fails if it is empty, if it fails isValidPassword itself, or if it
        // differs from the trimmed password.
        if (mRepeatPassword.isEmpty() || !isValidPassword(mRepeatPassword) || mRepeatPassword != mPassword) {
            txt_repeatPassword.text = resources.getString(R.string.password_not_match)
            txt_repeatPassword.setTextColor(ContextCompat.getColor(context, R.color.error))
            valid = false
        } else {
            txt_repeatPassword.text = resources.getString(R.string.repeat_password)
            txt_repeatPassword.setTextColor(ContextCompat.getColor(context, R.color.text_Secondary))
        }
        if (!chbox_agree.isChecked) {
            val errorMessage = resources.getString(R.string.agree_error)
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
            valid = false
        }
        if (!chbox_privacy_policy_agree.isChecked) {
            val errorMessage = resources.getString(R.string.agree_privacy_error)
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
            valid = false
        }

        return valid
    }

    //function for complexcheck
    fun isValidPassword(password: String?): Boolean {
        password?.let {
            val passwordPattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(.{8,})$"
            val passwordMatcher = Regex(passwordPattern)

            // The pattern is anchored with ^ and $, so find accepts only text that matches as a
            // whole.
            return passwordMatcher.find(password) != null
        } ?: return false
    }

    //function for view when user click terms and condition
    private fun makeView(mParentLayout: ConstraintLayout, context: Context): View {
        val child = TextView(context)
        child.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.bg_tinted,
                context.theme
            )
        )
        child.alpha = 0.6f
        val params =
            ConstraintLayout.LayoutParams(0, 0)
        params.bottomToBottom = mParentLayout.id
        params.topToTop = mParentLayout.id
        params.startToStart = mParentLayout.id
        params.endToEnd = mParentLayout.id
        mParentLayout.addView(child, params)
        child.bringToFront()
        return child
    }

    //signup
    private fun createUser(inputSignUpModel: InputCreateUser) {
        val latch = CountDownLatch(1)
        var oUser: OutputCreateUser? = null
        // After success, token holds user.pushToken and fills two slots of UsersEntity. The
        // auth_token preference uses the response's top-level token instead.
        var token: String? = ""
        var refreshToken: String? = ""
        DeviceService.createUser(inputSignUpModel,
            object : LifeGuardCallback<OutputCreateUser, Throwable> {
                override fun onSuccess(result: OutputCreateUser) {
                    latch.countDown()
                    oUser = result
                    oUser?.let { user ->
                        viewModel.deleteAllUsers()
                        token = user.user.pushToken
                        refreshToken = user.user.refreshToken
                        // Fields are passed by position, so their order must match the UsersEntity
                        // constructor.
                        val userEntity: UsersEntity = UsersEntity(
                            user.user.id, user.user.firstname,
                            user.user.lastname, user.user.email, user.user.userId, user.user.password,
                            user.user.country, user.user.city, user.user.language,
                            user.user.deviceId, user.user.createdAt, user.user.updatedAt,
                            user.user.updatesok, user.user.allowsnotifications, user.user.isInvited,
                            user.user.isadmin, user.user.isdisabled, user.user.islifeguard,
                            user.user.lifedevicetargets, user.user.lifepoolmode,
                            user.user.lifeshedules, user.user.marketingmaterialok,
                            user.user.notifications, user.user.organisationid, user.user.privledgelevel,
                            token, user.user.refreshToken, token
                        )
                        SharedUtils.setPref(this@SignUpActivity, "auth_token", oUser!!.token)
                        SharedUtils.setPref(
                            this@SignUpActivity,
                            "refresh_token",
                            oUser!!.refreshToken
                        )
                        SharedUtils.setPref(this@SignUpActivity, "user_id", user.user.id)
                        ContextManager.setmToken(oUser!!.token)
                        ContextManager.setmUserId(oUser!!.user.id)
                        ContextManager.setmRefreshToken(oUser!!.refreshToken)
                        viewModel.insert(userEntity)
                    }
                    // Restores the continue text, re-enables the button and hides the spinner that
                    // signup showed.
                    txt_continue.text = resources.getString(R.string.continuebtn)
                    txt_continue.isEnabled = true
                    rl_loading.visibility = View.INVISIBLE
                    val allowNotificationDialogFragment = AllowNotificationDialogFragment()
                    allowNotificationDialogFragment.show(supportFragmentManager, "NotificationDialog")
                }

                override fun onError(error: Throwable) {
                    latch.countDown()
                    txt_continue.text = resources.getString(R.string.continuebtn)
                    txt_continue.isEnabled = true
                    rl_loading.visibility = View.INVISIBLE
                    Toast.makeText(context, getString(R.string.cant_create_user), Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onComplete() {
                    latch.countDown()
                    print("complete")
                }
            })
    }

    /**
     * Asks DeviceService for the caller's IP details. On success, setUserIpData stores the
     * country. On error it only logs, so any previously stored country stays in place.
     */
    fun getUserIp() {
        val latch = CountDownLatch(1)
        DeviceService.getUserIp(object : LifeGuardCallback<UserIp, Throwable> {
            override fun onSuccess(result: UserIp) {
                latch.countDown()
                Debug.e("--getUserIp--", "result" + Gson().toJson(result))
                setUserIpData(result)
            }

            override fun onError(error: Throwable) {
                error.printStackTrace()
                Debug.e("--getUserIp--", "error" + Gson().toJson(error))
                latch.countDown()
            }

            override fun onComplete() {
                print("complete")
                latch.countDown()
            }

        })
    }

    /**
     * Stores the lowercased country code and sets the schedules preference to true only for au or
     * nz, and to false for any other code. For example, "AU" is stored as "au" and enables
     * schedules. The !! makes a response without countryCode throw here.
     */
    fun setUserIpData(result: UserIp) {
        val country = result.countryCode!!.lowercase(Locale.getDefault())
        SharedUtils.setUserCountry(this@SignUpActivity, country)
        if (country.equals("au") || country.equals("nz")) {
            SharedUtils.setPref(this@SignUpActivity, "schedules", true)
        } else {
            SharedUtils.setPref(this@SignUpActivity, "schedules", false)
        }
    }

    companion object {
        /**
         * Static, so it is shared by every instance of this activity. The click listeners set it
         * to one of the agreement boxes, and releaseChBoxView replaces it when the activity is
         * destroyed.
         */
        lateinit var chBoxView: CheckBox

        // Swaps in a detached checkbox when the shared field still holds one of the given views.
        private fun releaseChBoxView(owned: List<CheckBox>, context: Context) {
            if (::chBoxView.isInitialized && owned.any { it === chBoxView }) {
                chBoxView = CheckBox(context)
            }
        }
    }
}
