/*
 * Shows a bottom-anchored sheet listing a device's users, where admins can invite users or open a
 * role editor. setUpView first fills the list from the local database through LifeguardViewModel.
 * If a device serial is stored, it then asks DeviceService for the server's list and replaces the
 * entries when that arrives. Both paths go through putDataOnRecycler, which rewrites the shared
 * MainActivity.userList and builds a new adapter. Taps on the invite text act only when the first
 * local user is an admin, and taps on rows also require demo mode to be off.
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
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.adapter.UserAdapter
import com.syvelix.lifeguard.android.models.UserItem
import com.syvelix.lifeguard.android.utils.MyManageUserDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.User
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

class ManageUserDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var myView: View
    var demoMode = false
    lateinit var viewModel: LifeguardViewModel
    private var listener: MyManageUserDialogListener? = null
    lateinit var img_bar: ImageView
    lateinit var txt_inviteuser: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var userAdapter: UserAdapter
    var currentUserIsAdmin: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Demo mode is on only when the stored "demo_type" is exactly "Sales"; putDataOnRecycler
        // uses it to block role editing.
        demoMode = SharedUtils.getPref(context!!, "demo_type", "") == "Sales"
        myView = inflater.inflate(R.layout.manageusers, null)
        img_bar = myView.findViewById(R.id.img_manageusers_bar)
        // Tapping the bar closes the sheet directly, and onDismiss then runs the listener.
        img_bar.setOnClickListener { dismiss() }
        setUpView()

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        val params = dialog?.window!!.attributes
        params.gravity = Gravity.BOTTOM
        // Clearing FLAG_DIM_BEHIND keeps the content behind the sheet undarkened.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        dialog?.window!!.attributes = params

        val displayWidth = resources.displayMetrics.widthPixels

        // The window spans the full screen width, and its height follows the content.
        dialog?.window!!.setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            txt_inviteuser.id -> {
                // Non-admins get no response. listener is asserted non-null, so setDialogListener
                // must be called before an admin can tap invite, or this throws.
                if (currentUserIsAdmin) {
                    dismiss()
                    listener!!.inviteUser()
                }
            }
        }
    }

    fun setUpView() {
        // The view model is scoped to this fragment instance.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        recyclerView = myView.findViewById(R.id.rv_manageuser_user)
        txt_inviteuser = myView.findViewById(R.id.txt_inviteuser)


        val users = viewModel.getAllUsers()
        // The first local user is taken as the signed-in user. first() throws if the local user
        // table is empty.
        val currentUser = users.first()
        val userList = MainActivity.userList

        // This interim adapter over the current shared list is replaced by the putDataOnRecycler
        // call below.
        userAdapter =
            UserAdapter(this@ManageUserDialogFragment.context!!, userList, viewModel.isUserAdmin(currentUser.user_privledgelevel))
        MainActivity.setRecycler(recyclerView)

        // Every local row must have a non-null first name, last name and privilege level, or the
        // !! throws here.
        val usersToDisplay = users.map { user ->
            UserItem(
                user.user_id,
                user.user_email,
                user.user_firstname!!,
                user.user_lastname!!,
                viewModel.isUserAdmin(user.user_privledgelevel),
                user.user_privledgelevel!!
            )
        }
        currentUserIsAdmin = viewModel.isUserAdmin(currentUser.user_privledgelevel)

        putDataOnRecycler(usersToDisplay, currentUserIsAdmin)

        val currentDevice = viewModel.getAllDevice().firstOrNull()
        // With no stored device, or a device without a serial, only the local users are shown.
        if (currentDevice?.device_serialNumber != null) {
            DeviceService.getDeviceUsers(currentDevice.device_serialNumber!!, object : LifeGuardCallback<List<User>, Throwable> {
                override fun onSuccess(result: List<User>) {
                    Log.d("Manage Users", "Got list of ${result.size} users")
                    // The callback can arrive after the fragment is detached. Returning early
                    // avoids the context!! inside putDataOnRecycler.
                    if (context == null) return
                    val lifeguardUserList = result.map {
                        UserItem(
                            it.id,
                            it.email,
                            it.firstname,
                            it.lastname,
                            viewModel.isUserAdmin(it.privledgelevel),
                            it.privledgelevel
                        )
                    }
                    // Admin rights still come from the first local user, not from the server's
                    // list.
                    putDataOnRecycler(lifeguardUserList, viewModel.isUserAdmin(currentUser.user_privledgelevel))
                }

                override fun onError(error: Throwable) {
                    // On failure only a log line is written, and the locally loaded list stays on
                    // screen.
                    Log.d("Manage Users", "Could not get users from API")
                }

                override fun onComplete() {
                    Log.d("Manage Users", "Get Users Complete")
                }
            })
        }

        txt_inviteuser.setOnClickListener(this)
    }

    /**
     * Runs the listener from setDialogListener, if one is set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.execute()
    }

    private fun putDataOnRecycler(users: List<UserItem>, currentUserIsAdmin: Boolean) {
        // MainActivity.userList is a shared companion list that is also passed to the adapter, so
        // its contents are replaced in place rather than swapped for a new list.
        MainActivity.userList.clear()
        for (user in users) {
            MainActivity.userList.add(user)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A fresh adapter is built on every call, and the trailing !! throws if the fragment has
        // no context.
        userAdapter = context?.let {
            UserAdapter(
                (it),
                MainActivity.userList,
                currentUserIsAdmin
            )
        }!!
        recyclerView.adapter = userAdapter
        userAdapter.setEventListener(object : UserAdapter.EventListener {
            override fun onItemClick(pos: Int, userItem: UserItem) {
                // This checks the parameter currentUserIsAdmin, which shadows the field of the
                // same name.
                if (currentUserIsAdmin && !demoMode) {
                    val ft = fragmentManager
                    // This reads the fragment's own dialog before the local val named dialog
                    // shadows it. The role dialog receives this sheet's height in pixels.
                    val screenheight = dialog?.window!!.decorView.height
                    val dialog = UserRoleDialogFragment(
                        screenheight,
                        userItem.isAdmin,
                        currentUserIsAdmin
                    )
                    dialog.userItem = userItem
                    // fragmentManager is asserted non-null, and the role dialog is added under the
                    // tag "timerdialog".
                    dialog.show(ft!!, "timerdialog")
                }
            }
        })
    }


    fun setDialogListener(listener: MyManageUserDialogListener) {
        this.listener = listener
    }
}
