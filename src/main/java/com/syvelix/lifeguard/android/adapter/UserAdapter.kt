/*
 * Renders UserItem records as rows showing full name, initials, email and a privilege label, and
 * forwards row taps to a listener. Each bind reads the entry at its position from userItemList and
 * maps the privilege string to a localized label. It shows the disclosure arrow only when
 * currentUserIsAdmin is true. setEventListener must run before any row is tapped, because the tap
 * handler calls mEventListener, which is lateinit and throws if unset.
 */
package com.syvelix.lifeguard.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.models.UserItem
import java.util.ArrayList
import java.util.Locale

class UserAdapter(var context: Context, var userItemList: ArrayList<UserItem>, val currentUserIsAdmin : Boolean ) : RecyclerView.Adapter<UserAdapter.UserViewHolder>(){

    private lateinit var mEventListener: EventListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.userrow, parent, false)
        UserViewHolder(rootView)

        return UserViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return userItemList.size
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {

        val rec: UserItem = userItemList[position]
        holder.txtName.text = rec.firstName +" " + rec.lastName
        // Only the exact strings ADMIN and SUPER get their own labels. Any other value, including
        // a different letter case, shows the viewer label.
        holder.txttype.text =  if (rec.userPrivledgelevel == "ADMIN"){context.getString(R.string.admin)
        }
        else if (rec.userPrivledgelevel == "SUPER"){
            context.getString(R.string.Super)}
        else{
                context.getString(R.string.viewer)
            }


        holder.txtemail.text =rec.email
        // Initials come from the first letters, e.g. "ann" and "lee" become "AL". An empty name
        // contributes no letter.
        holder.txtabreview.text =
            (rec.firstName.take(1) + rec.lastName.take(1)).uppercase(Locale.getDefault())


           // Non-admins get INVISIBLE rather than GONE, so the arrow's space stays reserved and
           // every row keeps the same layout.
           if (currentUserIsAdmin){
               holder.disclosureIndicator.visibility= View.VISIBLE
           }else{holder.disclosureIndicator.visibility= View.INVISIBLE}


        // The lock icon is hidden on every bind, whatever the user.
        holder.imglock.visibility = View.INVISIBLE


        // On a tap, the listener receives the position captured when this row was bound, plus the
        // entry found at that index when the tap happens.
        holder.rl_parent.setOnClickListener {
            val item: UserItem = userItemList[position]
            mEventListener.onItemClick(position, item)
        }

    }

    inner class UserViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
         var txtName: TextView = rootView.findViewById(R.id.txt_userrow_name)
        var txtabreview: TextView = rootView.findViewById(R.id.txt_userrow_abreview)
          var imglock: ImageView = rootView.findViewById(R.id.img_userrow_lock)
         var txtemail: TextView = rootView.findViewById(R.id.txt_userrow_email)
         var txttype: TextView = rootView.findViewById(R.id.txt_userrow_type)
        var disclosureIndicator: ImageView = rootView.findViewById(R.id.user_disclosure_indicator)
         var rl_parent: RelativeLayout = rootView.findViewById(R.id.rl_userrow_parent)
         var parent: RelativeLayout? = rootView.findViewById(R.id.rl_manageusers_userdetails)
    }

    interface EventListener {
        fun onItemClick(pos: Int, item: UserItem)

    }

    fun setEventListener(eventListener: EventListener) {
        mEventListener = eventListener
    }
}
