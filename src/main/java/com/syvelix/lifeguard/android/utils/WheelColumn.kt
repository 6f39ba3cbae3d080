/*
 * ListView-based picker wheel: the items are padded with two blank rows at each end, each row is a
 * fifth of the view's height, and the row two below the first visible one is styled as the
 * selection. Rows are a fixed array of TextViews built once in init and returned by the adapter,
 * so restyling them in onScroll changes what is on screen directly. The scroll listener records
 * the first visible position, resizes and recolours the rows around it and notifies the
 * WheelScrollListener. getVal maps that position back to an item.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug

class WheelColumn(context: Context?, val myitems: Array<String>) : ListView(context) {
    private var itms = myitems
    private val startIndex = 0;
    private val endIndex = myitems.size - 1

    fun getVal(): String {
        // Row i shows myitems[i-2], so with hfirst at the top the middle row hfirst+2 holds
        // myitems[hfirst]; e.g. hfirst 1 on the 0..100 labels gives "5".
        return myitems[hfirst];
    }


    /**
     * First visible adapter position, kept current by onScroll; 0 means the first item is
     * selected.
     */
    private var hfirst = 0;

    private var hCount = 0;
    // two empty padding rows before and after the items
    private var myCount = (endIndex - startIndex) + 5
    /**
     * One TextView per adapter row, created once; getView returns these same views and ignores the
     * recycled view argument. E.g. 21 items give 25 rows.
     */
    private var hLst = Array(myCount) { i -> TextView(context) }
    private var itemLst = Array(myCount) { "" }

    private var scrr: WheelScrollListener? = null



    /**
     * Delay in milliseconds before setVal starts its scroll.
     */
    var time = 100L;
    fun setVal(s:String){

        // idx is -1 when s is not among the items, which makes the target position 3.
        val idx = itms.indexOf(s)

        Debug.e("------","-idx-"+idx)
        Handler().postDelayed({

            try {
                // Target idx+4 is the bottom of the five-row window idx..idx+4 whose middle row
                // shows myitems[idx]; scrolling down until that row is visible leaves the item
                // centred. Exceptions are swallowed.
                this.smoothScrollToPosition(4+idx)
            }catch (e: Exception) {
            }


        }, time)
        // For the last item the list stacks from the bottom, where the final window puts that item
        // in the middle row.
        if (s==itms.last()){
            isStackFromBottom = true
        }
    }

    fun setScrol(s: WheelScrollListener?) {
        scrr = s

    }
    var `val`: String @JvmName("value") get() = getVal(); @JvmName("value") set(s) = setVal(s)
    var scrol: WheelScrollListener? get() = scrr; @JvmName("scrol") set(s) = setScrol(s)
    init {
        for (i in 0 until myCount) {
            hLst[i].gravity = Gravity.CENTER
            hLst[i].textSize = 15f
            hLst[i].setBackgroundColor(Color.TRANSPARENT)
            // Rows 2 to endIndex+2 hold the items; rows 0, 1 and the last two stay blank.
            if(i >= 2 && i <= endIndex+2) {
                hLst[i].text = myitems[i-2]
            }else{
                hLst[i].text = ""
            }

            itemLst[i] = hLst[i].text.toString()
        }
        // A generated id lets RelativeLayout rules in a parent refer to this view.
        id = View.generateViewId()
        dividerHeight = 0
        isVerticalScrollBarEnabled = false
        setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        // On reaching idle, it asks for a scroll to hfirst, the first visible
                        // position.
                        smoothScrollToPosition(hfirst)
                    }

                }
            }

            override fun onScroll(
                view: AbsListView, firstVisibleItem: Int,
                visibleItemCount: Int, totalItemCount: Int
            ) {
                // Styling goes by adapter position: rows hfirst..hfirst+4 get text sizes 12, 15,
                // 20, 15, 12 with grey, grey, highlight, grey, grey, so row hfirst+2 stands out.
                hfirst = firstVisibleItem
                hCount = visibleItemCount

                if (hLst[hfirst]!=null){
                    hLst[hfirst]?.setTextColor(ContextCompat.getColor(context!!, R.color.text_Grey3))
                    hLst[hfirst].textSize = 12f
                }

                if (hLst[hfirst+1]!=null) {
                    hLst[hfirst+1]?.setTextColor(ContextCompat.getColor(context!!, R.color.text_Grey1))
                    hLst[hfirst+1].textSize = 15f
                }

                if (hLst[hfirst+2]!=null) {
                    hLst[hfirst+2]?.setTextColor(ContextCompat.getColor(context!!, R.color.text_alt))
                    hLst[hfirst+2].textSize = 20f

                    scrr?.exec()
                }

                if (hLst[hfirst+3]!=null) {
                    hLst[hfirst+3]?.setTextColor(ContextCompat.getColor(context!!, R.color.text_Grey1))
                    hLst[hfirst+3].textSize = 15f
                }

                if (hLst[hfirst+4]!=null) {
                    hLst[hfirst+4]?.setTextColor(ContextCompat.getColor(context!!, R.color.text_Grey3))
                    hLst[hfirst+4].textSize =12f
                }


                // visibleItemCount above 5 means row hfirst+5 is itself visible, so the index
                // stays in range.
                if (visibleItemCount>5 && hLst[hfirst+5]!=null) {
                    hLst[hfirst+5]?.setTextColor(Color.LTGRAY)
                    hLst[hfirst+5].textSize = 12f
                }
            }
        })



        adapter = object : BaseAdapter() {

            override fun getCount(): Int {
                return myCount
            }

            override fun getItem(i: Int): Any {
                return i.toString() +""
            }

            override fun getItemId(i: Int): Long {
                return i.toLong()
            }

            override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
                // Each row is set to a fifth of the list's current height so five rows fill it;
                // before layout the height is 0 and so are the rows.
                hLst[i].height = height / 5
                 return hLst[i]
            }
        }
    }
}
