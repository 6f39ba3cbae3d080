/*
 * Shows a list of NotifyItem records in a RecyclerView, one troublshooting_item row per entry.
 * onCreateViewHolder inflates a row and the holder looks up its views once. onBindViewHolder then
 * copies the item's description into that row and keeps its id as a string on the holder. The row
 * count is read straight from the list passed in.
 */
package com.syvelix.lifeguard.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.models.NotifyItem
import java.util.ArrayList

class TroubleshootingAdapter(var context: Context, var notifyItemList: ArrayList<NotifyItem> ) : RecyclerView.Adapter<TroubleshootingAdapter.NotifyViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotifyViewHolder {
        // Passing false leaves attaching the row to the RecyclerView, so parent only supplies
        // layout params.
        return NotifyViewHolder(LayoutInflater.from(context).inflate(R.layout.troublshooting_item, parent, false))
    }

    override fun getItemCount(): Int {
        return notifyItemList.size
    }

    override fun onBindViewHolder(holder: NotifyViewHolder, position: Int) {

        val rec: NotifyItem = notifyItemList[position]
        holder.txtDescription.text = rec.description
        holder.id = rec.id.toString()
    }

    inner class NotifyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var id =""

        var txtDescription: TextView =
            rootView.findViewById(R.id.txt_troubleshooting_item_description)
        var parent: RelativeLayout? = rootView.findViewById(R.id.rl_troubleshooting_item_parent)
    }
}
