/*
 * Shows a list of pump schedule entries, each as a card with its time, its pump value and a yellow
 * bar whose height grows with that value. addData swaps in a whole new list and redraws
 * everything; onBindViewHolder fills a card's text and then, once the card has been laid out,
 * sizes the bar from the card's measured height. NotifyViewHolder looks up the card's views once
 * so that binding can reuse them.
 */
package com.syvelix.lifeguard.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.models.PumpScheduleItem

class PumpScheduleAdapter  (
    var context: Context
) : RecyclerView.Adapter<PumpScheduleAdapter.NotifyViewHolder>() {

    var itemList : ArrayList<PumpScheduleItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PumpScheduleAdapter.NotifyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pumpscheduleitem, parent, false)
        return NotifyViewHolder(view)
    }

    /**
     * Replaces the current entries rather than appending, then asks for a full redraw, so each
     * call shows exactly the passed list.
     */
    fun addData(itemData: ArrayList<PumpScheduleItem>){
        itemList.clear()
        itemList.addAll(itemData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: PumpScheduleAdapter.NotifyViewHolder, position: Int) {
        val item = itemList[position]

        holder.tvPTime.text=item.time
        holder.tvPVal.text=""+item.pumpVal


        val layoutParams=holder.cardMain.layoutParams

        // The yellow bar height is the pump value in elevenths of the card height
        holder.rlYellow.post {
            // Runs inside post so that the card has already been measured; before layout its
            // height can still be zero, which would make every bar zero tall.
            val hy=holder.cardMain.height
            val unitY=hy/11
            var chY = 0

            // A value of 10 takes the full card height instead of 11 units, so the integer
            // division remainder is not left empty: a 115 px card gives unitY 10, value 3 gives 40
            // px, and value 10 gives 115 rather than 110.
            if (item.pumpVal==10)
                chY=holder.cardMain.height
            else
                chY=unitY+(item.pumpVal*unitY)

            val params: ViewGroup.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, chY)
            (params as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            holder.rlYellow.layoutParams=params

            // A value of 0 or below hides the bar, even though the formula above would still give
            // it one unit of height.
            holder.rlYellow.visibility=View.GONE
            if (item.pumpVal>0) {
                holder.rlYellow.visibility=View.VISIBLE
            }

        }


    }

    inner class NotifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        var id      :String=""
        var cardMain  : CardView
        var rlYellow  : RelativeLayout
        var tvPTime   : TextView
        var tvPVal    : TextView
        var parent  : RelativeLayout?

        init {
            cardMain  = itemView.findViewById(R.id.cardMain)
            rlYellow  = itemView.findViewById(R.id.rlYellow)
            tvPTime   = itemView.findViewById(R.id.tvPTime)
            tvPVal    = itemView.findViewById(R.id.tvPVal)
            // Nullable because the layout may not contain this view.
            parent        = itemView.findViewById(R.id.rl_troubleshooting_item_parent) as RelativeLayout?
        }
    }
}
