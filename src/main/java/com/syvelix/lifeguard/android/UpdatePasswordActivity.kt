/*
 * Screen where a user sets a new password using a temporary pin. setUpView binds the views and
 * reads the email from the launching intent. It must run before any listener uses those views.
 * Focus listeners move each field's label, and the repeat-password watcher shows check marks when
 * both entries match a valid password. Tapping reset runs validate, then sends the email, pin and
 * trimmed password through DeviceService. A ResetPasswordCallback later restores the button and
 * reports the result through showDialog.
 */
package com.syvelix.lifeguard.android

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.ResetPass
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.ResetPassResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService

import java.util.concurrent.CountDownLatch
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.InternalCoroutinesApi

class UpdatePasswordActivity : AppCompatActivity(){

  /**
   * These views are public so that ResetPasswordCallback can restore txt_reset and hide rl_loading
   * when the request ends.
   */
  lateinit var txt_reset: TextView
  lateinit var img_back: ImageView
  lateinit var edt_repeatPassword: EditText
  lateinit var edt_password: EditText
  lateinit var txt_repeatPassword: TextView
  lateinit var txt_password: TextView
  lateinit var img_passcheck: ImageView
  lateinit var img_repasscheck: ImageView
  lateinit var rl_password: RelativeLayout
  lateinit var rl_repeatpassword: RelativeLayout
  lateinit var rl_loading: ProgressBar
  /**
   * Set in setUpView from the "Email" intent extra and passed to resetPassword on every reset tap.
   */
  lateinit var email: String
  lateinit var ofl: String

  lateinit var rl_temporarypin: RelativeLayout
  lateinit var edt_temporarypin: EditText
  lateinit var txt_temporarypin: TextView
  /**
   * A self-reference used wherever a Context is needed, including the context passed on to
   * ResetPasswordCallback.
   */
  val context: UpdatePasswordActivity = this@UpdatePasswordActivity

  @InternalCoroutinesApi
private lateinit var viewModel: LifeguardViewModel
  @InternalCoroutinesApi
  lateinit var db: AppDatabase


  @SuppressLint("NewApi")
  @InternalCoroutinesApi
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.updatepassword)
    // Has to come before the listeners below, because they use the lateinit views assigned here.
    setUpView()

    //Event on click for back button
    img_back.setOnClickListener()
    {
      // Starts ForgetPasswordActivity without finishing this one, so this screen stays on the back
      // stack.
      val intent = Intent(this, ForgetPasswordActivity::class.java)
      startActivity(intent)
      overridePendingTransition(R.anim.slide_right_dialog, R.anim.slide_left_dialog);
    }

    //Events on foucs in for textboxs
    edt_password.onFocusChangeListener =
      View.OnFocusChangeListener { _, hasFocus ->
        focusListener(
          rl_password,
          edt_password,
          txt_password,
          "Password",
          hasFocus
        )
      }

    //Events on foucs in for textboxs
    edt_repeatPassword.onFocusChangeListener =
      View.OnFocusChangeListener { _, hasFocus ->
        focusListener(
          rl_repeatpassword,
          edt_repeatPassword,
          txt_repeatPassword,
          "Repeat Password",
          hasFocus
        )
      }

    //Events on foucs in for textboxs
    edt_temporarypin.onFocusChangeListener =
      View.OnFocusChangeListener { _, hasFocus ->
        focusListener(
          rl_temporarypin,
          edt_temporarypin,
          txt_temporarypin,
          "Temporary Pin",
          hasFocus
        )
      }

    //Event on click for reset button
    txt_reset.setOnClickListener()
    {
      // The pin is trimmed here. The new password is read and trimmed later in resetPassword.
      val one_time_password: String = edt_temporarypin.text.trim().toString()
      resetPassword(email, one_time_password)
    }

    edt_repeatPassword.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {}
      override fun beforeTextChanged(
        s: CharSequence, start: Int,
        count: Int, after: Int
      ) {
      }

      override fun onTextChanged(
        s: CharSequence, start: Int,
        before: Int, count: Int
      ) {
        // Runs only when the repeat field changes. Check marks appear only when the first password
        // passes isValidPassword and both untrimmed texts are equal, for example "Abcdefg1" in
        // both fields. If the first password is invalid, the marks are left as they were.
        if (isValidPassword(edt_password.text.toString())) {
          val password = edt_password.text.toString()
          val repeat_password = edt_repeatPassword.text.toString()
          if (repeat_password == password) {
            img_passcheck.visibility = View.VISIBLE
            img_repasscheck.visibility = View.VISIBLE
            // When the texts match, the keyboard is hidden and focus moves to the reset button. A
            // focused view is needed to supply the window token.
            if (currentFocus != null) {
              val inputManager: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

              inputManager.hideSoftInputFromWindow((currentFocus as View).windowToken, 0)
              txt_reset.requestFocus();
            }
          } else {
              img_passcheck.visibility = View.GONE
              img_repasscheck.visibility = View.GONE
            }
          }
        }
      })

    }

  override fun onResume() {
    super.onResume()
  }

  override fun onStart() {
    super.onStart()
    // Applies the right-to-left window animation style each time the activity starts.
    window.setWindowAnimations(R.style.dialog_animation_RtoL)
  }

  @InternalCoroutinesApi
  fun setUpView() {
    viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
    db = AppDatabase.getInstance(context)

    img_back = findViewById(R.id.img_updatepassword_back)
    img_passcheck = findViewById(R.id.img_updatepassword_passcheck)
    img_repasscheck = findViewById(R.id.img_updatepassword_repasscheck)
    txt_reset = findViewById(R.id.txt_updatepassword_reset)
    edt_password = findViewById(R.id.edt_updatepassword_password)
    edt_repeatPassword = findViewById(R.id.edt_updatepassword_repeatpassword)
    edt_temporarypin=findViewById(R.id.edt_onetimepassword_password)
    txt_password = findViewById(R.id.txt_updatepassword_password)
    txt_repeatPassword = findViewById(R.id.txt_updatepassword_repeatpassword)
    txt_temporarypin=findViewById(R.id.txt_onetimepassword_password)
    rl_password = findViewById(R.id.rl_updatepassword_password)
    rl_repeatpassword = findViewById(R.id.rl_updatepassword_repeatpassword)
    rl_loading = findViewById(R.id.pro_updatepassword_loadingPanel)
    rl_temporarypin=findViewById(R.id.rl_onetimepassword_password)

    // toString on the nullable extra turns a missing "Email" extra into the text "null".
    email = getIntent().getStringExtra("Email").toString()
  }

  /*
focus listener to move label
*/
  @SuppressLint("ResourceAsColor")
  fun focusListener(
    rlName: RelativeLayout, edtName: EditText, txtName: TextView,
    name: String, has_Focus: Boolean,
  ) {
    val params = txtName.getLayoutParams() as LinearLayout.LayoutParams
    txtName.setLayoutParams(params);
    // When focused, the field's name shows as a label with a 20-pixel top margin, the hint is
    // cleared and the field gets the active background.
    if (has_Focus) {
      txtName.text = name
      txtName.setTextColor(ContextCompat.getColor(context!!, R.color.text_Secondary))
      edtName.hint = ""
      params.setMargins(0, 20, 0, 0); //substitute parameters for left, top, right, bottom

      rlName.setBackgroundResource(R.drawable.shapeactive_m)
    } else {
      rlName.setBackgroundResource(R.drawable.shapepasive_m)
      // When focus leaves, a field that is empty after trimming goes back to showing its name as a
      // hint with no label and no margin. A filled field keeps the label.
      if (edtName.text.trim().length < 1) {
        txtName.text = ""
        edtName.hint = name
        params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
      } else {
        txtName.text = name
      }
    }
  }

  //Method : Reset the user password
  //Uses the temporary pin and the new password
  @SuppressLint("WrongConstant")
  @InternalCoroutinesApi
  fun resetPassword(email: String, ofl: String) {
    //if the passwords are valid then send the reset request
    val valid: Boolean = validate()
    // Returning before the button is disabled means no request is sent and the button stays
    // usable.
    if (!valid) {
      onPasswordInvalid()
      return
    }
    // Disabled so another tap cannot send a second request. ResetPasswordCallback enables it again
    // in both onSuccess and onError.
    txt_reset.isEnabled = false
    // Trimmed the same way validate trimmed it, so the value sent is the one that was checked.
    val password: String = edt_password.text.trim().toString()

    val user = ResetPass(email, ofl, password)
    // The request starts before the loading state is shown. The callback clears that state when
    // the result arrives.
    resetUserPassword(user, context)
    // The label stays empty while loading; the callback puts back the reset string.
    txt_reset.setText("")
    val rotate: RotateAnimation = RotateAnimation(
      0F, 360F,
      Animation.RELATIVE_TO_SELF, 0.5f,
      Animation.RELATIVE_TO_SELF, 0.5f
    )
    rotate.repeatCount = 100
    rotate.duration = 1000
    rotate.fillAfter = true
    rl_loading.visibility = View.VISIBLE

  }

  //If the password is invalid
  //Then notify to user
  @SuppressLint("WrongConstant")
  fun onPasswordInvalid() {
    val message: String = getString(R.string.enter_valid_password);
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    // Keeps the button enabled so the user can correct the fields and try again.
    txt_reset.isEnabled = true
  }

  //Validate the password and the repeated password
  fun validate(): Boolean {
    val password: String = edt_password.text.trim().toString()
    val repeatPassword: String = edt_repeatPassword.text.trim().toString()
    var valid: Boolean = true
    // Both checks always run, so each field's label shows its own error. For example, "Abcdefg1"
    // with repeat "Abcdefg2" passes the first check, fails the match in the second, and returns
    // false.
    if (password.isEmpty() || (!isValidPassword(password))) {
      valid = false
      val wrongPassword = resources.getString(R.string.invalid_password)
      txt_password.text = wrongPassword
      txt_password.setTextColor(ContextCompat.getColor(context!!, R.color.error))

    } else {
      txt_password.text = resources.getString(R.string.password)
      txt_password.setTextColor(ContextCompat.getColor(context!!, R.color.text_Secondary))
    }
    if (repeatPassword.isEmpty() || (!isValidPassword(repeatPassword)) || repeatPassword != password) {
      valid = false
      val wrongPassword = resources.getString(R.string.password_not_match)
      txt_repeatPassword.text = wrongPassword
      txt_repeatPassword.setTextColor(ContextCompat.getColor(context!!, R.color.error))

    } else {
      txt_repeatPassword.text = resources.getString(R.string.repeat_password)
      txt_repeatPassword.setTextColor(ContextCompat.getColor(context!!, R.color.text_Secondary))
    }
    return valid
  }

  //Is valid password
  //Included:
  //Min 8 characters which contain atleast one number, one lowercase and one uppercase letter
  fun isValidPassword(password: String?): Boolean {
    // A null input counts as invalid instead of reaching the matcher.
    if (password == null) {
      return false;
    }
    // Lookaheads need at least one ASCII digit, one lowercase letter and one uppercase letter, and
    // the anchored group needs eight or more characters. "Abcdefg1" passes, "abcdefg1" fails with
    // no uppercase letter, and "Abc1" fails on length.
    val pattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(.{8,})$"
    val pat: Pattern = Pattern.compile(pattern)
    val mat: Matcher = pat.matcher(password)
    if (mat.find()) {
      return true
    }
    return false
  }

  //Calling method of resetPassword
  //@param = ResetPass model
  //@callback = Methods of ResetPasswordCallback
  @InternalCoroutinesApi
  fun resetUserPassword(userPass: ResetPass, context: Context) {
    // Each call makes a new latch with count one and an empty reference. The callback fills the
    // reference on success and counts down the latch.
    val lock: CountDownLatch = CountDownLatch(1)
    val response: Ref.ObjectRef<ResetPassResponse> = Ref.ObjectRef<ResetPassResponse>()
    // The result comes back through the callback, not as a return value, so this method returns
    // before the reset finishes.
    DeviceService.resetUserPassword(
      userPass,
      ResetPasswordCallback(
        lock,
        response,
        this@UpdatePasswordActivity,
        context
      )
    )
  }
  /**
   * Implemented by ErrorDialogClose and SuccessDialogClose to decide what happens after the result
   * dialog's OK button.
   */
  interface onDialogClick {
    fun onClose()
  }

  @SuppressLint("WrongConstant")
  fun showDialog(title: String, msg: String, click: onDialogClick) {
    val builder = AlertDialog.Builder(this, R.style.MyAlertDialogStyle)

    builder.setMessage(msg)
      .setCancelable(false)
      .setPositiveButton("OK") { dialog, which ->
        dialog.dismiss()
        // Runs after dismissal. SuccessDialogClose finishes the activity here.
        click.onClose()
      }
    val alert = builder.create()
    alert.setTitle(title)
    alert.show()
  }
}
