/*
 * Shows a bottom-anchored, undimmed sheet for one user that lets the viewer switch that user
 * between admin and viewer, save the change, or detach the user. The caller must set userItem
 * before the view is created, because setUpView reads it once to fill the name and email and to
 * reset the pending role. The admin and viewer tabs only change newIsAdmin; nothing is sent until
 * save. Save or trash calls DeviceService, and on success updates the local LifeguardViewModel
 * store and the shared MainActivity.userList, then redraws its recycler.
 */
package com.syvelix.lifeguard.android.view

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
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.UserAdapter
import com.syvelix.lifeguard.android.models.UserItem
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.DetachUserResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.User
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback

class UserRoleDialogFragment(
    var heightDialog: Int = 0,
    val origIsAdmin: Boolean = false,
    val currentUserIsAdmin: Boolean = false
) : DialogFragment(), View.OnClickListener {
    /**
     * Save and trash do nothing while this is null.
     */
    var userItem: UserItem? = null
    /**
     * Pending role choice. setUpView seeds it from origIsAdmin, the tabs overwrite it, and save
     * compares it with origIsAdmin.
     */
    var newIsAdmin: Boolean = false

    lateinit var viewModel: LifeguardViewModel

    lateinit var myView: View
    lateinit var img_back: ImageView
    lateinit var img_trash: ImageView
    lateinit var img_bar: ImageView

    lateinit var txt_save: TextView
    lateinit var txt_name: TextView
    lateinit var txt_email: TextView
    lateinit var txt_admin: TextView
    lateinit var txt_viewer: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        myView = inflater.inflate(R.layout.userrole, null)
        // Runs only after myView is assigned, since every lookup in setUpView goes through it.
        setUpView()
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog without what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps no longer close it. Only the back icon, save, or a
        // successful detach dismiss it.
        dialog?.setCancelable(false)
        val window = dialog?.window!!
        val wlp = window.attributes
        wlp.gravity = Gravity.BOTTOM
        // Clears the dim flag with a bitwise and of its inverse, leaving every other window flag
        // as it was.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val screenWidth = resources.configuration.screenWidthDp

        // For example, on a 1080-pixel-wide display with heightDialog 600, the sheet is 1080 by
        // 600 at the bottom of the screen.
        dialog?.window!!.setLayout(width, heightDialog)
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(v: View?) {
        val id = v!!.id
        // Branches on view ids, so each listener set in setUpView must map to one of these arms.
        when {
            id == img_back.id -> dismiss()
            // Tab taps only recolour the two tabs and record the choice. No request is sent here.
            id == txt_admin.id -> {
                txt_viewer.setBackgroundResource(R.drawable.shapetxttabwhite)
                txt_admin.setBackgroundResource(R.drawable.shapetxttabyellow)
                newIsAdmin = true
            }
            id == txt_viewer.id -> {
                txt_viewer.setBackgroundResource(R.drawable.shapetxttabyellow)
                txt_admin.setBackgroundResource(R.drawable.shapetxttabwhite)
                newIsAdmin = false
            }
            id == txt_save.id -> {
                // For example, if origIsAdmin is false and the user taps admin, the values differ
                // and the request is sent. Tapping admin and then viewer brings them back into
                // agreement, so no call is made.
                if (origIsAdmin != newIsAdmin) {
                    if (userItem != null) {
                        val userId = userItem!!.id
                        // Taken before the dismiss below, so the error toast can still find a
                        // context after the fragment has gone.
                        val appContext = context?.applicationContext
                        DeviceService.userChangePrivilege(
                            userId,
                            newIsAdmin,
                            object: LifeGuardCallback<User, Throwable> {
                                override fun onSuccess(result: User) {
                                    // Updates the stored row first, then the in-memory list shown
                                    // by the recycler.
                                    viewModel.updateUserAccess(userId, newIsAdmin)
                                    editDataOnRecycler()
                                }

                                override fun onError(error: Throwable) {
                                    appContext?.let {
                                        Toast.makeText(
                                            it,
                                            error.localizedMessage ?: error.toString(),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }

                                override fun onComplete() {
                                }
                            })
                    }
                }
                // Runs at once, without waiting for the request. Any callback therefore arrives
                // after the sheet has closed.
                dismiss()
            }
            id == img_trash.id -> {
                if (userItem != null) {
                    val userId = userItem!!.id
                    // Unlike save, the sheet stays open until the detach succeeds. On error
                    // nothing is shown and it remains open.
                    DeviceService.detachUser(
                        userId,
                        object: LifeGuardCallback<DetachUserResponse, Throwable> {
                            override fun onSuccess(result: DetachUserResponse) {
                                val toDelete = viewModel.getUserById(userId)
                                // Only the signed-in account has a local row; another user has none.
                                if (toDelete != null) viewModel.delete(toDelete)

                                // The fragment's own context and resources are used here; dismiss
                                // has not been called yet on this path.
                                Toast.makeText(
                                    context,
                                    resources.getString(R.string.user_removed),
                                    Toast.LENGTH_SHORT
                                ).show()

                                deleteDataOnRecycler()
                                dismiss()
                            }

                            override fun onError(error: Throwable) {
                            }

                            override fun onComplete() {

                            }
                        }
                    )
                }
            }
        }
    }

    fun setUpView() {
        // The provider is scoped to this fragment, so the ViewModel lives only as long as the
        // dialog.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        img_back = myView.findViewById(R.id.img_userrole_back) as ImageView
        img_trash = myView.findViewById(R.id.img_userrole_trash) as ImageView
        txt_save = myView.findViewById(R.id.txt_userrole_save) as TextView
        txt_name = myView.findViewById(R.id.txt_userrole_name) as TextView
        txt_email = myView.findViewById(R.id.txt_userrole_email) as TextView
        txt_admin = myView.findViewById(R.id.txt_userrole_admin) as TextView
        txt_viewer = myView.findViewById(R.id.txt_userrole_viewer) as TextView

        img_back.setOnClickListener(this)
        txt_save.setOnClickListener(this)
        img_trash.setOnClickListener(this)
        txt_admin.setOnClickListener(this)
        txt_viewer.setOnClickListener(this)

        // Each missing part is interpolated as the text null.
        txt_name.text = "${userItem?.firstName} ${userItem?.lastName}"

        if (origIsAdmin) {
            txt_viewer.setBackgroundResource(R.drawable.shapetxttabwhite)
            txt_admin.setBackgroundResource(R.drawable.shapetxttabyellow)
        } else {
            txt_viewer.setBackgroundResource(R.drawable.shapetxttabyellow)
            txt_admin.setBackgroundResource(R.drawable.shapetxttabwhite)
        }

        // If save is pressed without tapping a tab, the two flags match and no request is made.
        newIsAdmin = origIsAdmin

        txt_email.text = userItem?.email
    }

    fun editDataOnRecycler() {
        // Every entry with a matching id is updated, not just the first.
        for (i in MainActivity.userList) {
            if (i.id == userItem?.id) {
                i.isAdmin = newIsAdmin
                // The row's label reads the level, not isAdmin.
                i.userPrivledgelevel = if (newIsAdmin) "ADMIN" else "USER"
            }
        }
        // The adapter over the shared list is refreshed whole, keeping its row listener.
        MainActivity.getRecycler().layoutManager = LinearLayoutManager(context)
        // Redraws every row rather than only the changed one.
        MainActivity.getRecycler().adapter!!.notifyDataSetChanged()
    }

    fun deleteDataOnRecycler() {
        if (MainActivity.userList.size > 0) {
            // Stop after removing so the list is not read past its new end
            for (i in MainActivity.userList) {
                if (i.id == userItem?.id) {
                    // Only the first entry with the matching id is removed.
                    MainActivity.userList.remove(i)
                    break
                }
            }
        }
        MainActivity.getRecycler().layoutManager = LinearLayoutManager(context)
        MainActivity.getRecycler().adapter!!.notifyDataSetChanged()
    }
}
